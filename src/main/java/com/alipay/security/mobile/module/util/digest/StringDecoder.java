package com.alipay.security.mobile.module.util.digest;

/** The encoding of the module's hidden names is not part of this copy: the text passes through unchanged. */
public final class StringDecoder {
    public static byte[] decode(String text) {
        return text.getBytes();
    }
}
