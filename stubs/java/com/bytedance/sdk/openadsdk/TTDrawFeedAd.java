// Stand-in for the ad SDK (stubs/, not the ad service): called members only; a load serves one
// placeholder ad that runs its whole course.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(View view, String codeId) {
        super(view, codeId);
    }
}
