/*
 * Keeps a key-value map in one file as a serialized Java object. The constructor loads the map,
 * and readers look into it in memory. An editor works on a copy, which commit writes whole to the
 * file before swapping it in.
 */
package com.ta.utdid2.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/** A KeyValueStore read from a file at open; an editor rewrites the whole file on commit. */
class FileStore implements KeyValueStore {
    private final File file;
    /**
     * The field is volatile so a map swapped in by commit is seen on other threads; the map is
     * replaced, never changed in place.
     */
    private volatile Map<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    FileStore(File file) {
        this.file = file;
        // A missing, unreadable or non-map file leaves the store empty rather than failing.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            values = (Map<String, Object>) in.readObject();
        } catch (Exception ignored) {
        }
    }

    @Override
    public Map<String, ?> getAll() {
        return new HashMap<>(values);
    }

    @Override
    public long getLong(String key, long defValue) {
        Object v = values.get(key);
        // Only a stored Long counts, so a value put with putInt comes back as the default.
        return v instanceof Long ? (Long) v : defValue;
    }

    @Override
    public String getString(String key, String defValue) {
        Object v = values.get(key);
        // A null put with putString also reads back as the default.
        return v instanceof String ? (String) v : defValue;
    }

    @Override
    public boolean isReady() {
        // This is true only once the file exists, for example after a first successful commit.
        return file.isFile();
    }

    @Override
    public Editor edit() {
        return new FileEditor();
    }

    private class FileEditor implements Editor {
        /**
         * The editor starts from the values at edit time. If two editors are opened together, the
         * later commit replaces the whole map, including the earlier one's changes.
         */
        private final HashMap<String, Object> pending = new HashMap<>(values);

        @Override
        public Editor clear() {
            pending.clear();
            return this;
        }

        @Override
        public boolean commit() {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                out.writeObject(pending);
                // The live map changes only after the write succeeds. On any failure commit
                // returns false and readers keep the old values.
                values = new HashMap<>(pending);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            return put(key, value);
        }

        @Override
        public Editor putFloat(String key, float value) {
            return put(key, value);
        }

        @Override
        public Editor putInt(String key, int value) {
            return put(key, value);
        }

        @Override
        public Editor putLong(String key, long value) {
            return put(key, value);
        }

        @Override
        public Editor putString(String key, String value) {
            return put(key, value);
        }

        @Override
        public Editor remove(String key) {
            pending.remove(key);
            return this;
        }

        private Editor put(String key, Object value) {
            pending.put(key, value);
            return this;
        }
    }
}
