/*
 * Writes the HTTPDNS SDK's debug, warning and error lines under one tag; error lines carry the
 * throwable's stack trace.
 */
package com.alibaba.sdk.android.httpdns;

import android.util.Log;

class HttpDnsLogger {
    private static final String TAG = "HttpDnsSDK";

    static void debug(String msg) {
        Log.d(TAG, msg);
    }

    static void warn(String msg) {
        Log.w(TAG, msg);
    }

    static void logError(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
