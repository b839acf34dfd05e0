// Stand-in for the Baidu location SDK's file helper (obfuscated Baidu class, not served): the SDK's data directory.
package com.baidu.location.h;

import android.os.Environment;

import java.io.File;

public class j {
    public static String h() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "baidu";
    }
}
