/*
 * Extends IDJXAdListener and keeps an optional inner listener, which the no-argument constructor
 * leaves null; no callback is overridden.
 */
package com.example.gromoreall.utils;

import com.bytedance.sdk.djx.interfaces.listener.IDJXAdListener;

public class DefaultAdListener extends IDJXAdListener {

    private IDJXAdListener innerListener;

    public DefaultAdListener() {
        this.innerListener = null;
    }

    public DefaultAdListener(IDJXAdListener innerListener) {
        this.innerListener = innerListener;
    }

}
