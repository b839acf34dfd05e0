package com.misatia.mpsj.utils;

/**
 * Guards against double taps.
 */
public class ClickUtils {
    private static final long MIN_DELAY = 500;
    private static long lastClickTime;

    /** True when the tap may go on: at least MIN_DELAY ms since the last tap that went on. */
    public static synchronized boolean isFastClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_DELAY) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
