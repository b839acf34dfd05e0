// Stand-in for Umeng's MobclickAgent (Umeng analytics SDK, not served): times sessions and page views locally; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.pro.g;
import com.umeng.analytics.pro.p;

public class MobclickAgent {
    public static void onResume(Context context) {
        p.a().resume();
        b.a().startPage(context.getClass().getName());
    }

    public static void onPause(Context context) {
        p.a().pause();
        g.a(context).addPageView(b.a().endPage(context.getClass().getName()));
    }
}
