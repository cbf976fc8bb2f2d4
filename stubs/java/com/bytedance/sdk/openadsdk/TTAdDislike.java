// Stand-in for the ad SDK (stubs/, not the ad service): called members only; a load serves one
// placeholder ad that runs its whole course.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
