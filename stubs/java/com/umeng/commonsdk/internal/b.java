// Stand-in for Umeng's internal event handler (obfuscated Umeng class, not served): keeps the latest payload of each internal event in the "umeng_internal" preferences for the next report.
package com.umeng.commonsdk.internal;

import android.content.Context;

import com.umeng.commonsdk.framework.UMLogDataProtocol;

public class b implements UMLogDataProtocol {
    private static b instance;
    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b(context.getApplicationContext());
        }
        return instance;
    }

    public UMLogDataProtocol a() {
        return this;
    }

    @Override
    public void workEvent(Object data, int what) {
        context.getSharedPreferences("umeng_internal", Context.MODE_PRIVATE).edit().putString(String.valueOf(what), String.valueOf(data)).commit();
    }
}
