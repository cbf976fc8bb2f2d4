/*
 * Extends IDJXDramaListener and keeps an optional inner listener, which the no-argument
 * constructor leaves null; no callback is overridden here.
 */
package com.example.gromoreall.utils;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;

public class DefaultDramaListener extends IDJXDramaListener {

    private IDJXDramaListener innerListener;

    public DefaultDramaListener() {
        this.innerListener = null;
    }

    public DefaultDramaListener(IDJXDramaListener innerListener) {
        this.innerListener = innerListener;
    }

}
