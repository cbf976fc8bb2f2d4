package com.example.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import stubs.wechat.WeChatApp;

/**
 * The host's part of the APICloud engine, under Robolectric: it loads the modules that module.json
 * names, runs a calls file against them, and records every reply as one JSON line. Steps in the
 * same file do what the device and its user would.
 */
public final class ModuleHost {

    /** Longest wait for a call's replies to arrive. */
    private static final long SETTLE_MS = 20000;
    /** Rounds without a new reply, a pending main looper task or a busy background thread that end the wait. */
    private static final int QUIET_ROUNDS = 8;

    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JSONObject> specs = new LinkedHashMap<>();
    private final Map<String, UZModule> modules = new LinkedHashMap<>();
    private final List<Activity> started = new ArrayList<>();
    private final Set<Activity> finished = new HashSet<>();
    /** Modules waiting for the result of what they started, with their request codes. */
    private final Map<UZModule, Integer> awaiting = new LinkedHashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    public final WeChatApp weChat = new WeChatApp(app);
    private final Activity activity;
    private final RelativeLayout window;
    private final UZWebView webView;

    public ModuleHost() throws Exception {
        JSONArray list;
        try (InputStream in = ModuleHost.class.getResourceAsStream("/module.json")) {
            list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has its storage
        ShadowEnvironment.addExternalDir("sdcard");
        // All-files access is the user's to grant: until then the permission decides, and it is not granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        window = new RelativeLayout(activity);
        activity.setContentView(window);
        webView = new UZWebView(activity, window);
        AppInfo appInfo = new AppInfo();
        List<ApplicationDelegate> delegates = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject spec = list.getJSONObject(i);
            specs.put(spec.getString("name"), spec);
            if (spec.has("delegate")) {
                ApplicationDelegate delegate = (ApplicationDelegate) Class.forName(spec.getString("delegate"))
                        .getConstructor().newInstance();
                delegate.onApplicationCreate(app, appInfo);
                delegates.add(delegate);
            }
        }
        for (ApplicationDelegate delegate : delegates) {
            delegate.onActivityResume(activity, appInfo);
        }
    }

    public UZModule module(String name) {
        return modules.get(name);
    }

    public RelativeLayout window() {
        return window;
    }

    public List<Activity> startedActivities() {
        return started;
    }

    /** Runs each entry in order, letting its replies arrive before the next, and returns all lines so far. */
    public List<String> run(JSONArray calls) throws Exception {
        for (int i = 0; i < calls.length(); i++) {
            JSONObject entry = calls.getJSONObject(i);
            if (entry.has("step")) {
                step(entry);
            } else {
                call(entry.getString("module"), entry.getString("method"), entry.optJSONObject("param"));
            }
            settle();
        }
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    private void call(String name, String method, JSONObject param) throws Exception {
        invoke(name, method, param,
                (reply, last) -> record("module", name, "method", method, "final", last, "reply", reply));
    }

    /**
     * Calls jsmethod_<method> of the module, made once from its class, with a context that hands its
     * replies to callback; tests call it straight away for a script call that comes while others run.
     */
    public void invoke(String name, String method, JSONObject param, UZModuleContext.Callback callback) throws Exception {
        UZModule module = modules.get(name);
        if (module == null) {
            module = (UZModule) Class.forName(specs.get(name).getString("class"))
                    .getConstructor(UZWebView.class).newInstance(webView);
            modules.put(name, module);
        }
        UZModuleContext context = new UZModuleContext(param == null ? new JSONObject() : param, callback);
        try {
            module.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(module, context);
        } catch (InvocationTargetException e) {
            record("module", name, "method", method, "error", String.valueOf(e.getCause()));
        }
        ShadowActivity.IntentForResult asked;
        while ((asked = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            awaiting.put(module, asked.requestCode);
        }
    }

    private void step(JSONObject step) throws Exception {
        lines.add(step.toString());
        switch (step.getString("step")) {
            case "grant": // the user allows what the app asked for
                JSONArray permissions = step.getJSONArray("permissions");
                for (int i = 0; i < permissions.length(); i++) {
                    shadowOf(app).grantPermissions(permissions.getString(i));
                }
                break;
            case "setting":
                Settings.Global.putString(app.getContentResolver(), step.getString("name"), step.getString("value"));
                break;
            case "property":
                ShadowSystemProperties.override(step.getString("name"), step.getString("value"));
                break;
            case "startActivity": // the system starts what the app asked for, or what the step names
                if (step.has("class")) {
                    Intent named = new Intent().setClassName(app, step.getString("class"));
                    JSONObject extras = step.optJSONObject("extras");
                    if (extras != null) {
                        extras.keys().forEachRemaining(key -> named.putExtra(key, extras.optString(key)));
                    }
                    launch(named);
                }
                Intent intent;
                while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                    launch(intent);
                    settle();
                }
                break;
            case "back": // the user comes back from what was started; the engine hands each result on
                for (Map.Entry<UZModule, Integer> each : awaiting.entrySet()) {
                    each.getKey().onActivityResult(each.getValue(), Activity.RESULT_CANCELED, null);
                }
                awaiting.clear();
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Activities of this app start for real; WeChat's get the WeChat stand-in; others are noted. */
    private void launch(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        if (component != null && WeChatApp.PACKAGE.equals(component.getPackageName())) {
            record("handedTo", WeChatApp.PACKAGE);
            weChat.answer(intent);
        } else if (component != null && app.getPackageName().equals(component.getPackageName())) {
            record("started", component.getClassName());
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            started.add(Robolectric.buildActivity(type, intent).setup().get());
        } else {
            record("notStarted", intent.getAction());
        }
    }

    /** Lets asynchronous replies arrive: idles the main looper and waits on background threads, bounded in time. */
    private void settle() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + SETTLE_MS;
        int seen = -1;
        int quiet = 0;
        while (quiet < QUIET_ROUNDS && System.currentTimeMillis() < end) {
            main.idleFor(Duration.ofMillis(100));
            for (Activity each : started) {
                if (each.isFinishing() && finished.add(each)) {
                    record("finished", each.getClass().getName());
                }
            }
            boolean pending = !main.getNextScheduledTaskTime().isZero() || busy();
            quiet = lines.size() != seen || pending ? 0 : quiet + 1;
            seen = lines.size();
            Thread.sleep(50);
        }
    }

    /** A background thread at work: the modules and SDKs run their requests on non-daemon threads. */
    private static boolean busy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && !thread.isDaemon() && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Adds one line from key and value pairs. */
    private void record(Object... pairs) {
        JSONObject line = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                line.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        lines.add(line.toString());
    }

    /** The engine cleans every module up when the app closes. */
    public void close() throws Exception {
        Method onClean = UZModule.class.getDeclaredMethod("onClean");
        onClean.setAccessible(true);
        for (UZModule module : modules.values()) {
            onClean.invoke(module);
        }
    }
}
