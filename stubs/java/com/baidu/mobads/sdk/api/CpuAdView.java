// Stand-in for the Baidu content SDK (stubs/, not the content service): called members only.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.Map;

/** The video list: a placeholder block that reports its content as seen once data is requested. */
public class CpuAdView extends FrameLayout {

    public interface CpuAdViewInternalStatusListener {
        void loadDataError(String message);

        void onAdClick();

        void onAdImpression(String impressionAdNums);

        void onContentClick();

        void onContentImpression(String impressionContentNums);

        void onLpContentStatus(Map<String, Object> data);

        void onExitLp();
    }

    private final String appId;
    private final CpuAdViewInternalStatusListener listener;

    public CpuAdView(Context context, String appId, int channelId, CPUWebAdRequestParam param,
                     CpuAdViewInternalStatusListener listener) {
        super(context);
        this.appId = appId;
        this.listener = listener;
        setBackgroundColor(Color.rgb(20, 60, 120));
    }

    public void requestData() {
        if (appId == null || appId.isEmpty()) {
            listener.loadDataError("appid is empty");
        } else {
            listener.onContentImpression("1");
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The list has no detail page open to go back from. */
    public boolean onKeyBackDown(int keyCode, KeyEvent event) {
        return false;
    }
}
