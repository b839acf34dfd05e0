package com.misatia.mpsj.custom;

import com.misatia.mpsj.base.GlobalApplication;

import java.io.File;

/**
 * Where the camera writes a new avatar picture: a new file in the app's picture folder.
 */
public class FileStorage {

    public File createIconFile() {
        File dir = new File(GlobalApplication.getContext().getExternalCacheDir(), "icon");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }
}
