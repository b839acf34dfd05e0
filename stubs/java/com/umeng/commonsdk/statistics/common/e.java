// Stand-in for Umeng's debug logger (obfuscated Umeng class, not served).
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public class e {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
