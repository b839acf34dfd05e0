// Stand-in for Umeng's local analytics cache (obfuscated Umeng class, not served): page views waiting to be reported, until purged.
package com.umeng.analytics.pro;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class g {
    private static final g instance = new g();
    private final List<JSONObject> pageViews = new ArrayList<>();

    public static g a(Context context) {
        return instance;
    }

    public synchronized void addPageView(JSONObject pageView) {
        pageViews.add(pageView);
    }

    /** Purges the cached event data. */
    public synchronized void f() {
        pageViews.clear();
    }

    /** Purges the cached session data and/or the event key-values. */
    public synchronized void a(boolean sessions, boolean ekv) {
        if (sessions || ekv) {
            pageViews.clear();
        }
    }
}
