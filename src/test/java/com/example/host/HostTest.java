package com.example.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs calls through the module host, as the start does, and reads back what they printed. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected ModuleHost host;
    private int printed;

    @Before
    public void startHost() throws Exception {
        host = new ModuleHost();
    }

    @After
    public void stopHost() throws Exception {
        host.close();
    }

    /** The lines that these entries printed. */
    protected List<JSONObject> run(JSONObject... entries) throws Exception {
        JSONArray calls = new JSONArray();
        for (JSONObject entry : entries) {
            calls.put(entry);
        }
        List<String> lines = host.run(calls);
        List<JSONObject> out = new ArrayList<>();
        for (String line : lines.subList(printed, lines.size())) {
            out.add(new JSONObject(line));
        }
        printed = lines.size();
        return out;
    }

    /**
     * Calls a module straight away, with a context of its own, as the engine does for a script call
     * that comes while earlier ones still run; its replies are added to into as lines.
     */
    protected void callNow(List<JSONObject> into, String module, String method, Object... param) throws Exception {
        host.invoke(module, method, pairs(param),
                (reply, last) -> into.add(new JSONObject(Collections.singletonMap("reply", reply))));
    }

    /** Lets the main looper and background threads run until done, for ten seconds at most. */
    protected static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    protected static JSONObject call(String module, String method, Object... param) throws JSONException {
        return new JSONObject().put("module", module).put("method", method).put("param", pairs(param));
    }

    protected static JSONObject step(String step, Object... fields) throws JSONException {
        return pairs(fields).put("step", step);
    }

    private static JSONObject pairs(Object... pairs) throws JSONException {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }

    /** The replies among the lines. */
    protected static List<JSONObject> replies(List<JSONObject> lines) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject line : lines) {
            if (line.has("reply")) {
                out.add(line.optJSONObject("reply"));
            }
        }
        return out;
    }

    /** Each reply as code:msg. */
    protected static List<String> msgs(List<JSONObject> lines) {
        List<String> out = new ArrayList<>();
        for (JSONObject reply : replies(lines)) {
            out.add(reply.optInt("code") + ":" + reply.optString("msg"));
        }
        return out;
    }

    protected static JSONObject last(List<JSONObject> lines) {
        List<JSONObject> all = replies(lines);
        return all.get(all.size() - 1);
    }
}
