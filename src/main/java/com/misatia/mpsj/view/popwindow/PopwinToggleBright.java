package com.misatia.mpsj.view.popwindow;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the screen behind a popup (bright false) and brings it back (bright true).
 */
public class PopwinToggleBright {

    public static void toggleBright(Activity activity, boolean bright) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bright ? 1f : 0.5f;
        activity.getWindow().setAttributes(lp);
    }
}
