package com.example.minio;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class EasDelegate extends ApplicationDelegate {

    /**
     * Null until onApplicationCreate has run.
     */
    private static Context context;
    /**
     * Set on every resume and cleared when that activity finishes, never on pause, so it is the
     * last resumed activity, or null before any resume or after its finish.
     */
    static Activity curActivity;

    @Override
    public void onApplicationCreate(Context ctx, AppInfo info) {
        context = ctx;

    }

    public static Context getAppContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return curActivity;
    }


    @Override
    public void onActivityFinish(Activity ctx, AppInfo info) {
        if (curActivity == ctx) curActivity = null;

    }


    @Override
    public void onActivityPause(Activity ctx, AppInfo info) {
    }

    @Override
    public void onActivityResume(Activity ctx, AppInfo info) {
        curActivity = ctx;
    }


    @Override
    public boolean supportMulti() {
        return false;
    }

}
