/*
 * Keeps process-wide state for the checksys module: the application context stored when the host
 * calls onApplicationCreate, which CheckApi reads for its system checks, and the activity most
 * recently resumed. The fields are static and shared by every caller, and getAppContext returns
 * null until the creation hook has run.
 */
package com.example.checksys;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class EasDelegate extends ApplicationDelegate{
    private static Context context;
    static  Activity curActivity;
    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
        EasDelegate.context = context;
    }

    public static Context getAppContext(){
        return context;
    }

    public static Activity getCurrentActivity() {
        return curActivity;
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
        // Holds the last resumed activity. Pause never clears it; its finish does.
        EasDelegate.curActivity=activity;
    }
    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
    }
    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        // Compared by identity, so finishing an older activity leaves a newer resumed one in
        // place.
        if (curActivity == activity) curActivity = null;
    }
    @Override
    public boolean supportMulti() {
        return false;//设置模块是否支持运行多个实例
    }
}
