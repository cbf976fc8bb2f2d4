/*
 * Shows a full-screen splash ad for the code id passed in the launching intent's "mediaId" extra,
 * and finishes itself when the ad is done or unavailable. onCreate inflates the layout, finds the
 * fl_content container and starts the request with a 3500 ms timeout. initListeners must run
 * first, because the request takes mCSJSplashAdListener. On render success the ad's view is moved
 * into the container and the interaction listener is attached. Load failure, render failure and
 * the close callback each call finish, and onDestroy releases the mediation manager of the
 * rendered ad, if there is one.
 */
package com.example.gromoreall.mediation.java;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.example.gromoreall.R;
import com.example.gromoreall.utils.UIUtils;

/**
 * 开屏广告
 */
public class MediationSplashActivity extends Activity {

    private FrameLayout mSplashContainer;
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;

    private CSJSplashAd mCsjSplashAd;

    public String mMediaId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mediation_activity_splash);

        mSplashContainer = findViewById(R.id.fl_content);

        // Read once per creation; if the extra is absent, the code id is null.
        mMediaId = getIntent().getStringExtra("mediaId");

        loadAndShowSplashAd();
    }

    private void loadAndShowSplashAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mMediaId)
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(this);

        initListeners();

        // 加载开屏广告
        ttAdNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }


    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {


            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Log.d("开屏广告", "splash render success");
                // Kept for onDestroy, which is the only place it is read.
                mCsjSplashAd = csjSplashAd;
                csjSplashAd.setSplashAdListener(mCSJSplashInteractionListener);

                View view = csjSplashAd.getSplashView();
                // addView throws IllegalStateException for a view that already has a parent, so
                // removeFromParent is called on the splash view first.
                UIUtils.removeFromParent(view);
                // Clears earlier content so the container holds only this splash view.
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                Log.d("开屏广告", "splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                finish();
            }

            public void onSplashLoadSuccess() {
                Log.d("开屏广告", "splash load success");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.d("开屏广告", "splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                finish();
            }

            // Does nothing, because the view is added only in onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {

            }
        };


        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                Log.d("开屏广告", "splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                Log.d("开屏广告", "splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                Log.d("开屏广告", "splash close");
                // Closing the ad, for any closeType, ends the activity.
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
    }
}
