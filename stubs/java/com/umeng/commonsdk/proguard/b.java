// Stand-in for Umeng's internal error reporter (obfuscated Umeng class, not served): logs the error and goes on.
package com.umeng.commonsdk.proguard;

import android.content.Context;
import android.util.Log;

public class b {
    public static void a(Context context, Throwable t) {
        Log.e("UMError", String.valueOf(t), t);
    }
}
