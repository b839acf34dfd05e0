/*
 * Computes a SHA-1 digest of a string's UTF-8 bytes and builds a string from it, one formatted
 * piece per digest byte, the same way StringUtils.sha1 does.
 */
package com.alipay.security.mobile.module.util.digest;

import com.alipay.security.mobile.module.util.StringUtils;

import java.security.MessageDigest;

public final class DigestUtils {
    public static String sha1(String text) {
        try {
            // Blank input and any exception return null instead of a digest string.
            if (!StringUtils.isBlank(text)) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                messageDigest.update(text.getBytes("UTF-8"));
                byte[] digest = messageDigest.digest();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < digest.length; i++) {
                    stringBuilder.append(String.format("", Byte.valueOf(digest[i])));
                }
                return stringBuilder.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
