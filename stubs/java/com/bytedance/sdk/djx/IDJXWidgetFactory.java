// Stand-in for the short drama content SDK (stubs/, not the content or sign-in service): called members only.
package com.bytedance.sdk.djx;

import android.app.Fragment;

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public class IDJXWidgetFactory {

    public IDJXWidget createDramaDetail(DJXWidgetDramaDetailParams params) {
        return widget(params.dramaId, params.index, params.config.freeSet, params.config);
    }

    /** The feed opens on the top drama, if one is given, at its first episode. */
    public IDJXWidget createDraw(DJXWidgetDrawParams params) {
        return widget(params.topDramaId, 1, params.dramaFree, params.config);
    }

    private static IDJXWidget widget(long dramaId, int index, int freeSet, DJXDramaDetailConfig config) {
        return new IDJXWidget() {
            @Override
            public Fragment getFragment2() {
                return new DramaFragment(dramaId, index, freeSet, config == null ? null : config.unlockListener);
            }

            @Override
            public void destroy() {
            }
        };
    }
}
