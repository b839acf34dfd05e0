// Stand-in for Umeng's session tracker (obfuscated Umeng class, not served): a resume more than 30 s after the last pause starts a new session id.
package com.umeng.analytics.pro;

import java.util.UUID;

public class p {
    private static final p instance = new p();
    private String sessionId;
    private long pausedAt;

    public static p a() {
        return instance;
    }

    public synchronized void resume() {
        if (sessionId == null || System.currentTimeMillis() - pausedAt > 30000) {
            sessionId = UUID.randomUUID().toString();
        }
    }

    public synchronized void pause() {
        pausedAt = System.currentTimeMillis();
    }

    /** The current session id, starting one when there is none. */
    public synchronized String d() {
        if (sessionId == null) {
            resume();
        }
        return sessionId;
    }
}
