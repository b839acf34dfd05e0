/*
 * Reads and writes the app's settings in the private SharedPreferences file named config, and
 * every call opens that file through prefs. Writes use apply, so a value can be read back at once
 * and is saved to disk later.
 */
package com.misatia.mpsj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login state, in one preferences file that PreUtils shares.
 */
public class PrefUtils {
    /**
     * This is package-private, and PreUtils in the same package calls it for its long values.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
