// Stand-in for the short video content SDK (stubs/, not the content service): called members only.
package com.bytedance.sdk.dp;

import android.app.Fragment;

public interface IDPWidget {
    Fragment getFragment2();

    void destroy();
}
