/*
 * Callback interface whose single method takes no arguments and returns nothing, so the call
 * itself is the only signal.
 */
package com.example.checksys;

public interface VirtualCheckCallback {
    void findSuspect();
}
