/*
 * Helpers for files under the external storage root, guarded by a check that the medium is
 * mounted.
 */
package com.alipay.security.mobile.module.storage;

import android.os.Environment;

import java.io.File;

public final class ExternalStorage {
    // Returns "" if the file existed and was deleted, null otherwise.
    public static String deleteFile(String path) {
        try {
            if (isMounted()) {
                String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = new File(absolutePath, path);
                if (file.exists()) {
                    // The boolean from delete is ignored, so "" is returned whenever the file
                    // existed, even if removal failed.
                    file.delete();
                    return "";
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static boolean isMounted() {
        String externalStorageState = Environment.getExternalStorageState();
        // Both read-write ("mounted") and read-only ("mounted_ro") states count as mounted; a null
        // or empty state, or a null directory, yields false.
        return externalStorageState != null && externalStorageState.length() > 0 && (externalStorageState.equals("mounted") || externalStorageState.equals("mounted_ro")) && Environment.getExternalStorageDirectory() != null;
    }
}
