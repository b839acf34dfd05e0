package com.misatia.mpsj.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request time stamps and the date texts of the screens. Server times are unix seconds.
 */
public class TimeUtils {

    /** The current time in milliseconds, as sent with each request. */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** Server seconds as "yyyy-MM-dd HH:mm". */
    public static String times(String seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /** Server seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String timet(String seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    /** A span of milliseconds as "HH:mm:ss" (hours may pass 24). */
    public static String secToTime(long millis) {
        long s = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static String format(String pattern, String seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000L));
    }
}
