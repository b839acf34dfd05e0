package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    /** Logs an error with its key/value pairs. */
    public static void e(String tag, String msg, Throwable t, Object... kv) {
        Log.e(tag, anet.channel.util.ALog.format(msg, null, kv), t);
    }
}
