// Stand-in for the short drama content SDK (stubs/, not the content or sign-in service): called members only.
package com.bytedance.sdk.djx;

import java.util.Map;

public class DJXRewardAdResult {

    final boolean isVerify;

    public DJXRewardAdResult(boolean isVerify, Map<String, Object> extra) {
        this.isVerify = isVerify;
    }
}
