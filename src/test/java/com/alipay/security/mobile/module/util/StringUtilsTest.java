/*
 * Checks string utilities: gzip-plus-Base64 encodings decoded back with the JDK, digest helpers
 * whose results here are empty or null, and small helpers for blanks, nulls, defaults, system
 * properties, printability and stack traces.
 */
package com.alipay.security.mobile.module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.alipay.security.mobile.module.util.digest.DigestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /**
     * Inflates gzip data from the given offset, one byte at a time, and decodes the result as
     * UTF-8.
     */
    private static String gunzip(byte[] data, int offset) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data, offset, data.length - offset));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void gzipEncodingsAsWritten() throws Exception {
        // The URL-safe form puts the uncompressed length before the gzip stream as a 4-byte
        // little-endian int: 5 for hello.
        byte[] withLength = Base64.decode(StringUtils.gzipBase64WithLength("hello"), Base64.URL_SAFE);
        assertEquals(5, ByteBuffer.wrap(withLength, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        assertEquals("hello", gunzip(withLength, 4));
        // The plain form uses NO_WRAP Base64 with no prefix, and blank input gives an empty
        // string.
        assertEquals("hello", gunzip(Base64.decode(StringUtils.gzipBase64("hello"), Base64.NO_WRAP), 0));
        assertEquals("", StringUtils.gzipBase64(" "));
    }

    @Test
    public void blankedLiteralsDecideDigestsAndEnvironmentDir() {
        // The hex format and the Environment method name are blank in this copy.
        assertEquals("", StringUtils.sha1("abc"));
        assertEquals("", DigestUtils.sha1("abc"));
        // Blank input yields null rather than an empty string.
        assertNull(DigestUtils.sha1(" "));
        assertNull(StringUtils.getEnvironmentDir());
    }

    @Test
    public void textHelpers() {
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isNotBlank(null));
        assertTrue(StringUtils.isEqual(null, null));
        assertEquals("d", StringUtils.getOrDefault(Collections.<String, String>emptyMap(), "k", "d"));
        // An unknown system property falls back to the given default.
        assertEquals("x", StringUtils.getSystemProperty("no.such.property", "x"));
        assertTrue(StringUtils.isPrintable("abc"));
        // A newline makes a string count as not printable.
        assertFalse(StringUtils.isPrintable("a\nb"));
        assertEquals("", StringUtils.nullToEmpty(null));
        assertTrue(StringUtils.getStackTrace(new IllegalStateException("boom")).contains("boom"));
    }
}
