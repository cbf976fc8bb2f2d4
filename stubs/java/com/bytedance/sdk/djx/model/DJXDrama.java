// Stand-in for the short drama content SDK (stubs/, not the content or sign-in service): called members only.
package com.bytedance.sdk.djx.model;

public class DJXDrama {
    public long id;
    public int index;
    public String title;
    public String coverImage;
}
