/*
 * Keeps one set of key/value pairs in two places: a private SharedPreferences file and a
 * KeyValueStore opened through FilePreferences on external storage. The constructor reads the
 * external storage state, opens the external copy and reconciles the two by their stored
 * timestamps, overwriting one side with the other. putString and remove stage edits on editors for
 * both sides; nothing persists until commit, which writes both, refreshes the handles and can
 * create the external copy late if storage has become mounted. getString reads the local value
 * first and falls back to the external one.
 */
package com.ta.utdid2.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ta.utdid2.util.StringUtils;

import java.io.File;
import java.util.Map;

public class DualPreferences {
    private String prefName = "";
    private String dirName = "";
    private boolean primary = false;
    /**
     * readable and writable are assigned only in the constructor, from the storage state at that
     * moment; writable alone later decides whether prepareEditors creates an external editor.
     */
    private boolean readable = false;
    private boolean writable = false;
    private SharedPreferences localPrefs = null;
    private KeyValueStore externalStore = null;
    /**
     * Editors are created on first write and reused across commits; only commit replaces the
     * external one, when it creates the external store late.
     */
    private SharedPreferences.Editor localEditor = null;
    private KeyValueStore.Editor externalEditor = null;
    private Context mContext = null;
    private FilePreferences fileStore = null;
    /**
     * Chooses the reconcile branch and restamping rule in the constructor, whether commit stamps
     * the local timestamp, and the copy direction when commit creates the external store.
     */
    private boolean preferLocal = false;

    /**
     * Returns null when there is no external storage directory; otherwise it also stores the new
     * FilePreferences in fileStore, which commit reopens from.
     */
    private FilePreferences createStore(String dirName) {
        File fileObj = getStorageDir(dirName);
        if (fileObj == null) {
            return null;
        }
        this.fileStore = new FilePreferences(fileObj.getAbsolutePath());
        return this.fileStore;
    }

    private File getStorageDir(String dirName) {
        File descDirObj = Environment.getExternalStorageDirectory();
        if (descDirObj == null) {
            return null;
        }
        File fileObj = new File(String.format("", descDirObj.getAbsolutePath(), File.separator, dirName));
        // The result of mkdirs is not checked, so the returned directory may still be absent.
        if (fileObj != null && !fileObj.exists()) {
            fileObj.mkdirs();
        }
        return fileObj;
    }

    /**
     * Replaces the whole destination: it is cleared, then only String, Integer, Long, Float and
     * Boolean values are copied, so entries of other types are lost. The timestamp entry is copied
     * too, leaving both sides with the same timestamp. Does nothing if either side or the editor
     * is null.
     */
    private void copyLocalToStore(SharedPreferences src, KeyValueStore dest) {
        if (src != null && dest != null) {
            KeyValueStore.Editor editor = dest.edit();
            if (editor != null) {
                editor.clear();
                for (Map.Entry<String, ?> entry : src.getAll().entrySet()) {
                    String key = entry.getKey();
                    Object val = entry.getValue();
                    if (val instanceof String) {
                        editor.putString(key, (String) val);
                    } else if (val instanceof Integer) {
                        editor.putInt(key, ((Integer) val).intValue());
                    } else if (val instanceof Long) {
                        editor.putLong(key, ((Long) val).longValue());
                    } else if (val instanceof Float) {
                        editor.putFloat(key, ((Float) val).floatValue());
                    } else if (val instanceof Boolean) {
                        editor.putBoolean(key, ((Boolean) val).booleanValue());
                    }
                }
                editor.commit();
            }
        }
    }

    private void copyStoreToLocal(KeyValueStore src, SharedPreferences dest) {
        if (src != null && dest != null) {
            SharedPreferences.Editor editor = dest.edit();
            if (editor != null) {
                editor.clear();
                for (Map.Entry<String, ?> entry : src.getAll().entrySet()) {
                    String key = entry.getKey();
                    Object val = entry.getValue();
                    if (val instanceof String) {
                        editor.putString(key, (String) val);
                    } else if (val instanceof Integer) {
                        editor.putInt(key, ((Integer) val).intValue());
                    } else if (val instanceof Long) {
                        editor.putLong(key, ((Long) val).longValue());
                    } else if (val instanceof Float) {
                        editor.putFloat(key, ((Float) val).floatValue());
                    } else if (val instanceof Boolean) {
                        editor.putBoolean(key, ((Boolean) val).booleanValue());
                    }
                }
                editor.commit();
            }
        }
    }

    /**
     * A null context leaves localPrefs null and skips the external store, since the reconcile
     * block requires a context.
     */
    public DualPreferences(Context context, String dirName, String fileName, boolean isPrimary, boolean preferLocal) {
        this.primary = isPrimary;
        this.preferLocal = preferLocal;
        this.prefName = fileName;
        this.dirName = dirName;
        this.mContext = context;
        long storeTS = 0;
        long localTS = 0;
        if (context != null) {
            this.localPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            localTS = this.localPrefs.getLong("", 0);
        }
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The two states are Environment.MEDIA_MOUNTED (read and write) and
        // MEDIA_MOUNTED_READ_ONLY (read only); an empty state, a failed query or any other state
        // disables both.
        if (StringUtils.isEmpty(state)) {
            this.writable = false;
            this.readable = false;
        } else if (state.equals("mounted")) {
            this.writable = true;
            this.readable = true;
        } else if (state.equals("mounted_ro")) {
            this.readable = true;
            this.writable = false;
        } else {
            this.writable = false;
            this.readable = false;
        }
        // Reconcile the local and external copies by their stored timestamps.
        if ((this.readable || this.writable) && context != null && !StringUtils.isEmpty(dirName)) {
            // Opened only when storage is at least readable and dirName is non-empty; any
            // exception while opening or copying is swallowed, leaving externalStore as far as it
            // got.
            this.fileStore = createStore(dirName);
            if (this.fileStore != null) {
                try {
                    this.externalStore = this.fileStore.open(fileName, 0);
                    storeTS = this.externalStore.getLong("", 0);
                    if (preferLocal) {
                        localTS = this.localPrefs.getLong("", 0);
                        storeTS = this.externalStore.getLong("", 0);
                        // With preferLocal: local 100, store 200 copies local over the store;
                        // local 300, store 200 copies the store over local; a zero on one side
                        // copies from the nonzero side; equal values copy local over the store.
                        if (localTS < storeTS && localTS > 0) {
                            copyLocalToStore(this.localPrefs, this.externalStore);
                            // Reopened so externalStore is a fresh handle onto the rewritten
                            // store; localPrefs is refetched the same way after copies into it.
                            this.externalStore = this.fileStore.open(fileName, 0);
                        } else if (localTS > storeTS && storeTS > 0) {
                            copyStoreToLocal(this.externalStore, this.localPrefs);
                            this.localPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                        } else if (localTS == 0 && storeTS > 0) {
                            copyStoreToLocal(this.externalStore, this.localPrefs);
                            this.localPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                        } else if (storeTS == 0 && localTS > 0) {
                            copyLocalToStore(this.localPrefs, this.externalStore);
                            this.externalStore = this.fileStore.open(fileName, 0);
                        } else if (localTS == storeTS) {
                            copyLocalToStore(this.localPrefs, this.externalStore);
                            this.externalStore = this.fileStore.open(fileName, 0);
                        }
                    } else if (localTS > storeTS) {
                        // Without preferLocal the larger timestamp wins: local 300, store 200
                        // copies local over the store, the reverse copies the store over local,
                        // and a tie, including both zero, copies local over the store.
                        copyLocalToStore(this.localPrefs, this.externalStore);
                        this.externalStore = this.fileStore.open(fileName, 0);
                    } else if (localTS < storeTS) {
                        copyStoreToLocal(this.externalStore, this.localPrefs);
                        this.localPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                    } else if (localTS == storeTS) {
                        copyLocalToStore(this.localPrefs, this.externalStore);
                        this.externalStore = this.fileStore.open(fileName, 0);
                    }
                } catch (Exception e2) {
                }
            }
        }
        // localTS and storeTS still hold the values read before any copy. Without preferLocal both
        // sides are stamped with the current time when those differed or were both zero; with
        // preferLocal only when both were zero.
        if (localTS != storeTS || (localTS == 0 && storeTS == 0)) {
            long ts = System.currentTimeMillis();
            if (!this.preferLocal || (this.preferLocal && localTS == 0 && storeTS == 0)) {
                if (this.localPrefs != null) {
                    SharedPreferences.Editor editor = this.localPrefs.edit();
                    editor.putLong("", ts);
                    editor.commit();
                }
                try {
                    if (this.externalStore != null) {
                        KeyValueStore.Editor editor2 = this.externalStore.edit();
                        editor2.putLong("", ts);
                        editor2.commit();
                    }
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * Returns false when there is no external store. If the store reports not ready, every staged
     * edit is flushed through commit, which may reopen or recreate the external store, and false
     * is returned.
     */
    private boolean commitIfNotReady() {
        if (this.externalStore == null) {
            return false;
        }
        boolean isReady = this.externalStore.isReady();
        if (!isReady) {
            commit();
        }
        return isReady;
    }

    /**
     * Runs before each staged write; on storage that was read-only or missing at construction no
     * external editor exists, so edits reach only the local file.
     */
    private void prepareEditors() {
        if (this.localEditor == null && this.localPrefs != null) {
            this.localEditor = this.localPrefs.edit();
        }
        if (this.writable && this.externalEditor == null && this.externalStore != null) {
            this.externalEditor = this.externalStore.edit();
        }
        commitIfNotReady();
    }

    /**
     * Null or empty keys are ignored; the value is only staged on both editors and is persisted by
     * a later commit.
     */
    public void putString(String key, String value) {
        if (!StringUtils.isEmpty(key) && !key.equals("")) {
            prepareEditors();
            if (this.localEditor != null) {
                this.localEditor.putString(key, value);
            }
            if (this.externalEditor != null) {
                this.externalEditor.putString(key, value);
            }
        }
    }

    public void remove(String key) {
        if (!StringUtils.isEmpty(key) && !key.equals("")) {
            prepareEditors();
            if (this.localEditor != null) {
                this.localEditor.remove(key);
            }
            if (this.externalEditor != null) {
                this.externalEditor.remove(key);
            }
        }
    }

    /**
     * Starts from the local commit result; the external result replaces it only when the local one
     * succeeded, so a failure on either side returns false. The external side is written only
     * while storage is mounted read-write.
     */
    public boolean commit() {
        boolean result = true;
        long curTs = System.currentTimeMillis();
        if (this.localEditor != null) {
            // Every commit refreshes the local timestamp unless preferLocal is set; the external
            // copy is not stamped here.
            if (!this.preferLocal && this.localPrefs != null) {
                this.localEditor.putLong("", curTs);
            }
            result = this.localEditor.commit();
        }
        if (this.localPrefs != null && this.mContext != null) {
            this.localPrefs = this.mContext.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        }
        String state = null;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!StringUtils.isEmpty(state)) {
            boolean bResult;
            if (state.equals("mounted")) {
                if (this.externalStore != null) {
                    if (this.externalEditor != null) {
                        bResult = this.externalEditor.commit();
                        if (result) {
                            result = bResult;
                        }
                    }
                } else {
                    // Storage is mounted but no external store exists yet: it is created, filled
                    // by a full copy in the direction preferLocal picks, and given an editor.
                    // External edits staged earlier had no editor, so they are not in it.
                    FilePreferences filePrefs = createStore(this.dirName);
                    if (filePrefs != null) {
                        this.externalStore = filePrefs.open(this.prefName, 0);
                        if (this.preferLocal) {
                            copyStoreToLocal(this.externalStore, this.localPrefs);
                        } else {
                            copyLocalToStore(this.localPrefs, this.externalStore);
                        }
                        this.externalEditor = this.externalStore.edit();
                    }
                }
            }
            if (state.equals("mounted") || (state.equals("mounted_ro") && this.externalStore != null)) {
                try {
                    // Reopens the store from fileStore after writing so later reads see the
                    // committed data; failures are ignored.
                    if (this.fileStore != null) {
                        this.externalStore = this.fileStore.open(this.prefName, 0);
                    }
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }

    /**
     * May flush pending edits first. An empty local value counts as missing, so the external copy
     * is consulted, and an empty string comes back when neither has the key.
     */
    public String getString(String key) {
        commitIfNotReady();
        String result;
        if (this.localPrefs != null) {
            result = this.localPrefs.getString(key, "");
            if (!StringUtils.isEmpty(result)) {
                return result;
            }
        }
        if (this.externalStore == null) {
            return "";
        }
        return this.externalStore.getString(key, "");
    }
}
