/*
 * Holds one count string; the field is not final and can change later.
 */
package com.misatia.mpsj.EventBus;

public class MsgCountEvent {
    public String count;

    public MsgCountEvent(String count) {
        this.count = count;
    }
}
