// Stand-in for the short drama content SDK (stubs/, not the content or sign-in service): called members only.
package com.bytedance.sdk.djx;

public class DJXSdkConfig {

    public static class Builder {
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder newUser(boolean newUser) {
            return this;
        }

        public Builder privacyController(IDJXPrivacyController controller) {
            return this;
        }

        public DJXSdkConfig build() {
            return new DJXSdkConfig();
        }
    }
}
