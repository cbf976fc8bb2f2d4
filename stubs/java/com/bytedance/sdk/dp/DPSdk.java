// Stand-in for the short video content SDK (stubs/, not the content service): called members only.
package com.bytedance.sdk.dp;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

public class DPSdk {

    public interface StartListener {
        void onStartComplete(boolean isSuccess, String message);
    }

    private static JSONObject settings;
    private static boolean started;

    /** Reads the settings file from the app's assets; a missing or malformed one leaves the SDK unable to start. */
    public static void init(Context context, String settingsFile, DPSdkConfig config) {
        try (InputStream in = context.getAssets().open(settingsFile)) {
            settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            settings = null;
        }
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static void start(StartListener listener) {
        started = settings != null;
        listener.onStartComplete(started, started ? "" : "settings not read");
    }

    public static IDPWidgetFactory factory() {
        return params -> new DrawWidget(params.listener);
    }

    /** The feed: its fragment shows a placeholder and reports a request and a play when it appears. */
    static class DrawWidget implements IDPWidget {
        private final IDPDrawListener listener;

        DrawWidget(IDPDrawListener listener) {
            this.listener = listener;
        }

        @Override
        public android.app.Fragment getFragment2() {
            return new DrawFragment(listener);
        }

        @Override
        public void destroy() {
        }
    }
}
