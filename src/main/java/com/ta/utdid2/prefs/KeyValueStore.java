/*
 * Key/value storage contract shaped like SharedPreferences: reads through getAll, getLong and
 * getString with defaults, writes batched on an Editor until commit. DualPreferences commits
 * pending edits whenever isReady returns false.
 */
package com.ta.utdid2.prefs;

import java.util.Map;

public interface KeyValueStore {

    public static interface ChangeListener {
        void onChanged(KeyValueStore store, String key);
    }

    public static interface Editor {
        Editor clear();

        boolean commit();

        Editor putBoolean(String key, boolean value);

        Editor putFloat(String key, float value);

        Editor putInt(String key, int value);

        Editor putLong(String key, long value);

        Editor putString(String key, String value);

        Editor remove(String key);
    }

    Map<String, ?> getAll();

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    boolean isReady();

    Editor edit();
}
