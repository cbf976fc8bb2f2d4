package com.example.gromoreall;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class EasDelegate extends ApplicationDelegate {
    /**
     * Static, so every instance shares the value last set in onApplicationCreate.
     */
    private static Context context;
    static Activity curActivity;

    @Override
    public boolean supportMulti() {
        return false;
    }

    @Override
    public void onApplicationCreate(Context context, AppInfo appinfo) {
        EasDelegate.context = context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return curActivity;
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
        // Set on resume and cleared when that activity finishes, so it can still point to a paused
        // activity but not to a finished one.
        curActivity = activity;
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {

    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        if (curActivity == activity) curActivity = null;

    }
}
