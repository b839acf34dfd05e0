/*
 * Null-tolerant emptiness check and a polynomial string hash.
 */
package com.ta.utdid2.util;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    public static int stringHash(String key) {
        int h = 0;
        if (key.length() > 0) {
            char[] val = key.toCharArray();
            for (char c : val) {
                // Same recurrence as String.hashCode with wrapping overflow: "ab" gives 97*31+98 =
                // 3105; a null key throws.
                h = (h * 31) + c;
            }
        }
        return h;
    }
}
