/*
 * Stores and reads single encrypted string values in named preference files. Writes encrypt with
 * TextCipher under TextCipher.getKey(), and reads decrypt with the same key. Both methods lock on
 * EncryptedPrefs.class, so reads and writes made through this class do not interleave.
 */
package com.alipay.security.mobile.module.storage;

import android.content.Context;

import com.alipay.security.mobile.module.util.StringUtils;
import com.alipay.security.mobile.module.util.digest.TextCipher;

import java.util.HashMap;
import java.util.Map;

public class EncryptedPrefs {
    public static String getValue(Context context, String name, String key) {
        synchronized (EncryptedPrefs.class) {
            String decrypted = null;
            // A null context, or a blank file name or key, yields null without touching storage.
            if (context == null || StringUtils.isBlank(name) || StringUtils.isBlank(key)) {
                return null;
            }
            try {
                String stored = PrefsStore.readValue(context, name, key, "");
                // A missing or blank stored value falls through to the final return null.
                if (!StringUtils.isBlank(stored)) {
                    decrypted = TextCipher.decrypt(TextCipher.getKey(), stored);
                    return decrypted;
                }
            } catch (Throwable th) {
                // If decryption throws, decrypted was never assigned, so this also returns null.
                return decrypted;
            }
        }
        return null;
    }

    public static void putValue(Context context, String name, String key, String value) {
        synchronized (EncryptedPrefs.class) {
            if (StringUtils.isBlank(name) || StringUtils.isBlank(key) || context == null) {
                return;
            }
            try {
                // Only one key is written per call; encryption or write failures are swallowed.
                String encrypted = TextCipher.encrypt(TextCipher.getKey(), value);
                Map<String, String> values = new HashMap<>();
                values.put(key, encrypted);
                PrefsStore.writeValues(context, name, values);
            } catch (Throwable th) {
            }
        }
    }
}
