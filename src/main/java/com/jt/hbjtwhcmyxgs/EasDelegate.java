/*
 * Holds the application context and the last resumed activity in static fields for the module
 * classes of this package. The context is stored when the application is created. The activity is
 * set on every resume and cleared only when that same activity finishes.
 */
package com.jt.hbjtwhcmyxgs;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class EasDelegate extends ApplicationDelegate {

    // 在onApplicationCreate中获得
    private static Context context;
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
        // Pause leaves this untouched, so a paused activity stays current until another resumes.
        curActivity = activity;
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        // The identity check stops an older activity that finishes late from clearing a newer
        // current one.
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
