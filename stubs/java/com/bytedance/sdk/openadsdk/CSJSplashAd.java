// Stand-in for the ad SDK (stubs/, not the ad service): called members only; a load serves one
// placeholder ad that runs its whole course.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {

    /** How long the splash counts down before it closes by itself. */
    static final long COUNTDOWN_MS = 3000;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final View view;
    private final MediationBaseManager manager;
    private SplashAdListener listener;

    CSJSplashAd(View view, String codeId) {
        this.view = view;
        this.manager = new MediationBaseManager(codeId);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    /** Shows once rendered, then closes when the countdown ends (close type 1). */
    void show() {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            listener.onSplashAdShow(this);
            main.postDelayed(() -> listener.onSplashAdClose(this, 1), COUNTDOWN_MS);
        });
    }
}
