package com.example.gromoreall.base;

import android.util.Log;

/**
 * The module's event bus. Nothing in the module subscribes yet, so a sent event is only logged.
 */
public class Bus {

    private static final Bus INSTANCE = new Bus();

    public static Bus getInstance() {
        return INSTANCE;
    }

    public void sendEvent(Object event) {
        Log.d("Bus", "event " + event);
    }
}
