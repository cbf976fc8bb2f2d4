/*
 * Requests a portrait reward video for a caller-given code id and shows it as soon as the ad SDK
 * hands it back. Both the ad loader and the show use the activity from
 * EasDelegate.getCurrentActivity(), not this one. loadRewardVideoAd rebuilds both listeners and
 * then starts the request. The load callback stores the ad in mTTRewardVideoAd and calls
 * showRewardVideoAd, which attaches the interaction listener before showing. The cached callback
 * shows again only when it delivers a different ad object; every interaction callback only logs,
 * and onDestroy releases the mediation manager of whichever ad was stored last.
 */
package com.example.gromoreall.mediation.java;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.example.gromoreall.EasDelegate;

/**
 * 激励广告
 */
public class MediationRewardActivity extends Activity {

    /**
     * Last ad received from a load or cached callback. It is null until the first one arrives and
     * is read by showRewardVideoAd and onDestroy.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    private TTAdNative.RewardVideoAdListener mRewardVideoListener;
    private TTRewardVideoAd.RewardAdInteractionListener mRewardVideoAdInteractionListener;

    /**
     * Loads a reward video for the given code id and shows it once, as soon as the SDK reports it
     * loaded or cached.
     */
    public void loadRewardVideoAd(String mediaId) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(EasDelegate.getCurrentActivity());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mediaId)
                // 竖屏
                .setOrientation(1)
                .build();

        // Runs before the request so that mRewardVideoListener is already set when it is handed to
        // the SDK. Each load replaces both listeners with new instances.
        initListeners();

        ttAdNative.loadRewardVideoAd(adSlot, mRewardVideoListener);
    }

    public void showRewardVideoAd() {
        // Guards against a show before any ad has arrived; it only logs, so the caller gets no
        // other signal.
        if (mTTRewardVideoAd == null) {
            Log.i("激励广告", "请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // Set on every show, so the ad about to appear reports to the current interaction
        // listener.
        mTTRewardVideoAd.setRewardAdInteractionListener(mRewardVideoAdInteractionListener);
        mTTRewardVideoAd.showRewardVideoAd(EasDelegate.getCurrentActivity());
    }

    private void initListeners() {
        mRewardVideoListener = new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("激励广告", "reward load fail: errCode: " + code + ", errMsg: " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.i("激励广告", "reward load success");
                // Stored before the show so that the null guard in showRewardVideoAd passes for
                // this ad.
                mTTRewardVideoAd = ttRewardVideoAd;
                showRewardVideoAd();
            }

            @Override
            public void onRewardVideoCached() {
                Log.i("激励广告", "reward cached success");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.i("激励广告", "reward cached success 2");
                // The ad that the load callback already showed is not shown again.
                if (mTTRewardVideoAd != ttRewardVideoAd) {
                    mTTRewardVideoAd = ttRewardVideoAd;
                    showRewardVideoAd();
                }
            }
        };

        mRewardVideoAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.i("激励广告", "reward show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("激励广告", "reward click");
            }

            @Override
            public void onAdClose() {
                Log.i("激励广告", "reward close");
            }

            @Override
            public void onVideoComplete() {
                Log.i("激励广告", "reward onVideoComplete");
            }

            @Override
            public void onVideoError() {
                Log.i("激励广告", "reward onVideoError");
            }

            @Override
            public void onRewardVerify(
                    boolean rewardVerify,
                    int rewardAmount,
                    String rewardName,
                    int code,
                    String msg) {
                Log.i("激励广告", "reward onRewardVerify");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                Log.i("激励广告", "reward onRewardArrived");
            }

            @Override
            public void onSkippedVideo() {
                Log.i("激励广告", "reward onSkippedVideo");
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The mediation manager can be null, so both it and the ad are checked; only the most
        // recently stored ad is released.
        if (mTTRewardVideoAd != null && mTTRewardVideoAd.getMediationManager() != null) {
            mTTRewardVideoAd.getMediationManager().destroy();
        }
    }
}
