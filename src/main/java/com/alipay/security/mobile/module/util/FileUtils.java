/*
 * Reads a whole text file into one string.
 */
package com.alipay.security.mobile.module.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {
    // Returns null if the file is missing; on a read error returns what was read so far.
    public static String readFile(String dir, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            File file = new File(dir, fileName);
            if (!file.exists()) {
                return null;
            }
            // Decodes the file as UTF-8 whatever the platform default charset is.
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // readLine strips line terminators and none are added back, so a file holding
                // "ab\ncd\n" yields "abcd".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
        } finally {
            // Runs on every path, including the early null return, where the reader is still null
            // and skipped; close failures are ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable t) {
                }
            }
        }
        return stringBuilder.toString();
    }
}
