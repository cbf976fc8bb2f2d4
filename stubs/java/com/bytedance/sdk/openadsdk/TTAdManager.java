// Stand-in for the ad SDK (stubs/, not the ad service): called members only; a load serves one
// placeholder ad that runs its whole course.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
