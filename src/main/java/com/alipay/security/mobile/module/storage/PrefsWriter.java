/*
 * Writes one encrypted string value into a named preference file, doing the same work as
 * EncryptedPrefs.putValue.
 */
package com.alipay.security.mobile.module.storage;

import android.content.Context;

import com.alipay.security.mobile.module.util.StringUtils;
import com.alipay.security.mobile.module.util.digest.TextCipher;

import java.util.HashMap;
import java.util.Map;

public final class PrefsWriter {
    /**
     * Being static synchronized, this locks PrefsWriter.class rather than EncryptedPrefs.class, so
     * its writes are not excluded by calls through EncryptedPrefs. A blank name or key, or a null
     * context, returns silently.
     */
    public static synchronized void writeValue(Context context, String name, String key, String value) {
        if (StringUtils.isBlank(name) || StringUtils.isBlank(key) || context == null) {
            return;
        }
        try {
            String encrypted = TextCipher.encrypt(TextCipher.getKey(), value);
            Map<String, String> values = new HashMap<>();
            values.put(key, encrypted);
            PrefsStore.writeValues(context, name, values);
        } catch (Throwable th) {
        }
    }
}
