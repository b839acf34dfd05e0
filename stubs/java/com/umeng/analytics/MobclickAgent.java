// Stand-in for Umeng's MobclickAgent (Umeng analytics SDK, not served): times sessions and page views locally; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.pro.g;
import com.umeng.analytics.pro.p;

public class MobclickAgent {
    public static void onResume(Context context) {
        p.a().b();
        b.a().a(context.getClass().getName());
    }

    public static void onPause(Context context) {
        p.a().c();
        g.a(context).a(b.a().b(context.getClass().getName()));
    }
}
