/*
 * Converts an int into four bytes for building binary identifiers.
 */
package com.ta.utdid2.util;

public class ByteConverter {
    // Big-endian byte representation of an int.
    public static byte[] getBytes(int src) {
        int tmp = src;
        byte[] ret = new byte[4];
        for (int i = 3; i >= 0; i--) {
            // For example 258 gives {0, 0, 1, 2}; negative inputs also work because the cast keeps
            // the low eight bits and the shift is arithmetic.
            ret[i] = (byte) (tmp % 256);
            tmp >>= 8;
        }
        return ret;
    }
}
