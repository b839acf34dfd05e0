/*
 * A shared instance that returns one fixed path, image.jpg at the root of external storage.
 */
package com.misatia.mpsj.custom;

import android.os.Environment;

import java.io.File;

public class MyFileUtils {
    /**
     * Created eagerly when the class loads, so getInst always returns this one object.
     */
    private static final MyFileUtils inst = new MyFileUtils();

    public static MyFileUtils getInst() {
        return inst;
    }

    /** The picture file of older devices' camera shots. */
    public String getPhotoPathForLockWallPaper() {
        return new File(Environment.getExternalStorageDirectory(), "image.jpg").getPath();
    }
}
