/*
 * readValue gives defValue when the key is absent. writeValues puts all entries into one editor
 * and commits synchronously, so they are written together before it returns.
 */
package com.alipay.security.mobile.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** Private SharedPreferences files of the security module. */
public final class PrefsStore {
    public static String readValue(Context context, String name, String key, String defValue) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void writeValues(Context context, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }
}
