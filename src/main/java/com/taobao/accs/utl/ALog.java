package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    /** Logs an error with its key/value pairs. */
    public static void e(String tag, String msg, Throwable t, Object... kv) {
        StringBuilder b = new StringBuilder(msg);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            b.append(' ').append(kv[i]).append(':').append(kv[i + 1]);
        }
        Log.e(tag, b.toString(), t);
    }
}
