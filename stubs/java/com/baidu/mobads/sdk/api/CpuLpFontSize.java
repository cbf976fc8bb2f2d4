// Stand-in for the Baidu content SDK (stubs/, not the content service): called members only.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
