/*
 * Static string helpers: null-safe tests and lookups, reflective access to Android system values,
 * SHA-1 digesting, and gzip compression with Base64 output. Where a method catches exceptions, it
 * returns null, "" or the caller's default instead of throwing.
 */
package com.alipay.security.mobile.module.util;

import android.os.Environment;
import android.util.Base64;

import com.alipay.security.mobile.module.util.digest.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class StringUtils {
    // Invokes a static Environment method, looked up by reflection, that returns a File.
    public static File getEnvironmentDir() {
        try {
            // Any lookup or invocation failure returns null.
            return (File) Environment.class.getMethod(new String(StringDecoder.decode("")), new Class[0]).invoke(null, new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Captures the full trace text, including causes, without writing to standard error.
        throwable.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    public static String getOrDefault(Map<String, String> map, String key, String defaultValue) {
        // Returns the default for a null map, an absent key, or a key mapped to null.
        if (map != null) {
            String value = map.get(key);
            if (value != null) {
                return value;
            }
        }
        return defaultValue;
    }

    public static boolean isBlank(String text) {
        // Null, "" and whitespace-only strings such as " \t\n" count as blank; the first
        // non-whitespace char returns false at once.
        if (text != null && text.length() != 0) {
            int length = text.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isEqual(String first, String second) {
        // Null-safe: two nulls are equal, while a null and a non-null are not.
        return first != null ? first.equals(second) : second == null;
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            // android.os.SystemProperties is reached by reflection, and the default is returned
            // both when the property is unset and when reflection fails.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class, String.class}).invoke(null, new Object[]{key, defaultValue});
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isPrintable(String text) {
        // getBytes uses the platform default charset. Java bytes are signed, so b >=
        // Byte.MAX_VALUE matches only 127: "A" (65) passes, while tab (9) and DEL (127) fail.
        // Bytes above 127 read as negative and pass.
        for (byte b : text.getBytes()) {
            if ((b >= 0 && b <= 31) || b >= Byte.MAX_VALUE) {
                return false;
            }
        }
        return true;
    }

    public static String nullToEmpty(String text) {
        return text != null ? text : "";
    }

    public static String sha1(String text) {
        try {
            // Blank input and any exception both yield null; otherwise one formatted piece is
            // appended for each byte of the 20-byte SHA-1 digest.
            if (!isBlank(text)) {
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

    // Gzips the text and prefixes it with the text length as a little-endian int.
    public static String gzipBase64WithLength(String text) {
        try {
            // The prefix holds text.length(), the UTF-16 char count, not the UTF-8 byte count:
            // "héllo" stores 5 while 6 bytes are gzipped.
            byte[] lengthPrefix = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(text.length()).array();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(text.length());
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(text.getBytes("UTF-8"));
            // Closing writes the gzip trailer, so the stream must be closed before the bytes are
            // read out below.
            gZIPOutputStream.close();
            byteArrayOutputStream.close();
            byte[] bytes = new byte[(byteArrayOutputStream.toByteArray().length + 4)];
            System.arraycopy(lengthPrefix, 0, bytes, 0, 4);
            System.arraycopy(byteArrayOutputStream.toByteArray(), 0, bytes, 4, byteArrayOutputStream.toByteArray().length);
            // URL_SAFE without NO_WRAP uses '-' and '_' in place of '+' and '/', and keeps
            // Android's line breaks and trailing newline. Any exception, including one from a null
            // text, returns "".
            return Base64.encodeToString(bytes, Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }

    public static String gzipBase64(String text) {
        String result = "";
        // Blank input returns "" without compressing.
        if (!isBlank(text)) {
            try {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(text.getBytes("utf-8"));
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = byteArrayInputStream.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    gZIPOutputStream.write(buffer, 0, read);
                }
                gZIPOutputStream.flush();
                // Must close before toByteArray so the compressed data includes the gzip trailer.
                gZIPOutputStream.close();
                byte[] compressed = byteArrayOutputStream.toByteArray();
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();
                byteArrayInputStream.close();
                // NO_WRAP gives a single-line standard Base64 string; on an exception, result
                // stays "".
                result = new String(Base64.encode(compressed, Base64.NO_WRAP));
            } catch (Exception e) {
            }
            return result;
        }
        return "";
    }
}
