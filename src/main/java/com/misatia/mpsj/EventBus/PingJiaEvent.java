package com.misatia.mpsj.EventBus;

/**
 * Carries one int, tabIndex; it is primitive, so never null.
 */
public class PingJiaEvent {
    public final int tabIndex;

    public PingJiaEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
