// Stand-in for LitePal (not served): keeps the application context; the app makes no LitePal database calls.
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
