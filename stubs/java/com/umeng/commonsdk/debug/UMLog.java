// Stand-in for Umeng's UMLog (Umeng SDK, not served): writes SDK messages to the Android log.
package com.umeng.commonsdk.debug;

import android.text.TextUtils;
import android.util.Log;

public class UMLog {
    /** Level 0 error, 1 warning, 2 info, else debug. */
    public void mutlInfo(String className, int level, String[] msgs) {
        int priority = level == 0 ? Log.ERROR : level == 1 ? Log.WARN : level == 2 ? Log.INFO : Log.DEBUG;
        Log.println(priority, "UMLog", className + ": " + TextUtils.join(" ", msgs));
    }
}
