// Stand-in for LitePal (not served): the app makes no LitePal database calls, so
// initialising has nothing to set up.
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    public static void initialize(Context context) {
    }
}
