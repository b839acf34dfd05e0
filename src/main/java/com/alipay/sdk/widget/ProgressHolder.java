/*
 * Posts show and dismiss to a handler on the main looper, so either can be called from any thread.
 * Posted tasks run in call order, so a dismiss runs after an earlier show.
 */
package com.alipay.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** The SDK's loading dialog: show and dismiss run on the UI thread. */
public class ProgressHolder {
    final Context context;
    final boolean cancelable;
    ProgressDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressHolder(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public void show() {
        handler.post(new ShowDialogTask(this));
    }

    public void dismiss() {
        handler.post(new DismissDialogTask(this));
    }

    /**
     * A subclass of the platform progress dialog, built with the holder's context.
     */
    class ProgressDialog extends android.app.ProgressDialog {
        ProgressDialog(Context context) {
            super(context);
        }
    }
}
