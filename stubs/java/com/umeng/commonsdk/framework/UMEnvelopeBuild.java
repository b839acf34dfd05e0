// Stand-in for Umeng's UMEnvelopeBuild (Umeng SDK, not served): imprint values are the server-pushed settings the SDK keeps in its "umeng_imprint" preferences.
package com.umeng.commonsdk.framework;

import android.content.Context;

public class UMEnvelopeBuild {
    public static String imprintProperty(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("umeng_imprint", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
