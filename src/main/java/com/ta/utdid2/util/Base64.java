package com.ta.utdid2.util;

/** Base64 with android.util.Base64's flags (2 = NO_WRAP). */
public class Base64 {
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
