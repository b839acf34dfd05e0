package com.ta.utdid2.prefs;

import java.io.File;

/** Opens key-value stores kept as files in one directory. */
public class FilePreferences {
    private final File dir;

    public FilePreferences(String absoluteDirPath) {
        dir = new File(absoluteDirPath);
    }

    /** The store in the named file; mode 0 is private, the only mode there is. */
    public KeyValueStore open(String fileName, int mode) {
        return new FileStore(new File(dir, fileName));
    }
}
