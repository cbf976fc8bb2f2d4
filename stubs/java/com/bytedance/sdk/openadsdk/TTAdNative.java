// Stand-in for the ad SDK (stubs/, not the ad service): called members only; a load serves one
// placeholder ad that runs its whole course.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    /** Error code for a load without a code id. */
    static final int NO_CODE_ID = 40006;

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Null or empty code id is the only failure here; the SDK also fails on network errors or no
     * fill.
     */
    private static boolean missing(AdSlot slot) {
        return slot.codeId == null || slot.codeId.isEmpty();
    }

    /** The ad's creative: a solid block with a label, so it shows where it is put. */
    View placeholder(String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    /**
     * Ignores timeout and calls back before returning, then shows the ad itself; the SDK loads
     * over the network and answers later.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        if (missing(slot)) {
            listener.onSplashLoadFail(new CSJAdError(NO_CODE_ID, "code id is empty"));
            return;
        }
        CSJSplashAd ad = new CSJSplashAd(placeholder("Splash Ad", Color.rgb(0, 90, 160)), slot.codeId);
        listener.onSplashLoadSuccess(ad);
        listener.onSplashRenderSuccess(ad);
        ad.show();
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (missing(slot)) {
            listener.onError(NO_CODE_ID, "code id is empty");
            return;
        }
        // Both cached callbacks follow at once, as nothing is downloaded.
        TTRewardVideoAd ad = new TTRewardVideoAd(slot.codeId);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (missing(slot)) {
            listener.onError(NO_CODE_ID, "code id is empty");
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot.codeId);
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached();
        listener.onFullScreenVideoCached(ad);
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (missing(slot)) {
            listener.onError(NO_CODE_ID, "code id is empty");
            return;
        }
        TTFeedAd ad = new TTFeedAd(placeholder("Feed Ad", Color.rgb(0, 120, 60)), slot.codeId);
        // Always a single ad, whatever setAdCount asked, delivered before this method returns,
        // where the SDK may return up to that count.
        listener.onFeedAdLoad(Collections.singletonList(ad));
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        if (missing(slot)) {
            listener.onError(NO_CODE_ID, "code id is empty");
            return;
        }
        TTDrawFeedAd ad = new TTDrawFeedAd(placeholder("Draw Ad", Color.rgb(120, 40, 140)), slot.codeId);
        listener.onDrawFeedAdLoad(Collections.singletonList(ad));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (missing(slot)) {
            listener.onError(NO_CODE_ID, "code id is empty");
            return;
        }
        TTNativeExpressAd ad = new TTNativeExpressAd(placeholder("Banner Ad", Color.rgb(170, 60, 0)), slot.codeId);
        listener.onNativeExpressAdLoad(Collections.singletonList(ad));
    }
}
