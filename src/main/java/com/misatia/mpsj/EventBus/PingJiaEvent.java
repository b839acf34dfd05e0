package com.misatia.mpsj.EventBus;

/**
 * Carries one int, cancelWxBean; it is primitive, so never null.
 */
public class PingJiaEvent {
    public final int cancelWxBean;

    public PingJiaEvent(int cancelWxBean) {
        this.cancelWxBean = cancelWxBean;
    }
}
