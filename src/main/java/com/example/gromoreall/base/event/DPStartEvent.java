package com.example.gromoreall.base.event;

/**
 * Sent once the short video SDK has started, carrying whether the start succeeded.
 */
public class DPStartEvent {

    public final boolean isSuccess;

    public DPStartEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public String toString() {
        return "DPStartEvent{isSuccess=" + isSuccess + "}";
    }
}
