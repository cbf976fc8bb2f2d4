package com.example.checksys;

/**
 * Callback that receives the name of a detected emulator.
 */
public interface EmulatorCheckCallback {

    /**
     * @param emulatorName emulator name
     */
    void findEmulator(final String emulatorName);
}
