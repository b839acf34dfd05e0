/*
 * Context-free shortcuts to the same config preferences that PrefUtils opens, with the context
 * taken from GlobalApplication. Strings go through PrefUtils' methods, while longs go straight to
 * the SharedPreferences that prefs returns.
 */
package com.misatia.mpsj.utils;

import com.misatia.mpsj.base.GlobalApplication;

/**
 * PrefUtils without a context argument; reads and writes the same preferences file.
 */
public class PreUtils {

    public static String getString(String key, String defValue) {
        return PrefUtils.getString(GlobalApplication.getContext(), key, defValue);
    }

    public static void putString(String key, String value) {
        PrefUtils.putString(GlobalApplication.getContext(), key, value);
    }

    public static long getLong(String key, long defValue) {
        return PrefUtils.prefs(GlobalApplication.getContext()).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        PrefUtils.prefs(GlobalApplication.getContext()).edit().putLong(key, value).apply();
    }
}
