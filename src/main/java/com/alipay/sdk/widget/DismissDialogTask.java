/*
 * Runnable that dismisses the holder's dialog if one was created, ignoring any exception from
 * dismiss.
 */
package com.alipay.sdk.widget;

class DismissDialogTask implements Runnable {
    final ProgressHolder holder;

    DismissDialogTask(ProgressHolder progressHolder) {
        this.holder = progressHolder;
    }

    @Override
    public final void run() {
        // Null until ShowDialogTask has run; the field is never cleared here.
        if (this.holder.dialog != null) {
            try {
                this.holder.dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
