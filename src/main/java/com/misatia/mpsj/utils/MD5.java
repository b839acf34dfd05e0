/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the 32-character lower-case hex string;
 * any failure is rethrown as IllegalStateException.
 */
package com.misatia.mpsj.utils;

import java.security.MessageDigest;

public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String encrypt(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // b & 0xff gives the byte as 0-255 and %02x pads it to two digits, so 10 prints as
                // 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
