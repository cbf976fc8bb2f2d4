// Stand-in for the short drama content SDK (stubs/, not the content or sign-in service): called members only.
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.djx.model.DJXError;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class DJXSdk {

    public interface StartListener {
        void onStartComplete(boolean success, String msg, DJXError error);
    }

    private static JSONObject settings;
    private static final IDJXService SERVICE = new DramaService();

    /** Reads the settings file from the app's assets; a missing or malformed one leaves the SDK unable to start. */
    public static void init(Context context, String settingsFile, DJXSdkConfig config) {
        try (InputStream in = context.getAssets().open(settingsFile)) {
            settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            settings = null;
        }
    }

    public static void start(StartListener listener) {
        if (settings != null) {
            listener.onStartComplete(true, "", null);
        } else {
            listener.onStartComplete(false, "settings not read", new DJXError(-1, "settings not read"));
        }
    }

    public static IDJXWidgetFactory factory() {
        return new IDJXWidgetFactory();
    }

    public static IDJXService service() {
        return SERVICE;
    }
}
