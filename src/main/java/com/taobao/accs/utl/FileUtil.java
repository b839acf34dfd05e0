/*
 * Overwrites a file with the given bytes, through a stream that try-with-resources closes even
 * when writing fails.
 */
package com.taobao.accs.utl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /** Replaces the file's content with data. */
    public static void writeFile(byte[] data, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
