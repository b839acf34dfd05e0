package com.alibaba.sdk.android.httpdns.cache;

public class TimeUtils2 {
    /** The decimal value, or 0 for null or bad text. */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
