package com.misatia.mpsj.custom;

import java.io.File;
import java.io.IOException;

public class MyImageUtils {

    /** The file at path, made with its folders; an old one is replaced when replace is true. */
    public static File createFile(String path, boolean replace) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        if (replace) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }
}
