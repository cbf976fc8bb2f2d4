/*
 * Keeps the application context and the most recently resumed activity in static fields, so module
 * code can reach them without holding its own reference. The context is stored once, when the
 * application is created. The activity is replaced on each resume.
 */
package com.example.readwrite;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class EasDelegate extends ApplicationDelegate {

    // 在onApplicationCreate中获得
    private static Context context;
    /**
     * Package-private, so other classes in this package can also write it directly.
     */
    static Activity curActivity;

    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
        EasDelegate.context = context;
    }

    public  static Context getAppContext() {
        return EasDelegate.context;
    }
    public static Activity getCurrentActivity(){
        return curActivity;
    }
    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
        // Set on every resume; cleared when that activity finishes, never on pause.
        curActivity = activity;
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        // The identity check stops a finishing background activity from clearing a newer activity
        // that has already resumed.
        if (curActivity == activity) curActivity = null;
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
    }

    @Override
    public boolean supportMulti() {
        return false;
    }
}
