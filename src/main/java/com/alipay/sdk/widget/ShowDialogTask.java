/*
 * Runnable that lazily creates the holder's progress dialog and shows it unless it is already
 * visible, swallowing show failures.
 */
package com.alipay.sdk.widget;

class ShowDialogTask implements Runnable {
    final ProgressHolder holder;

    ShowDialogTask(ProgressHolder progressHolder) {
        this.holder = progressHolder;
    }

    @Override
    public final void run() {
        // Created only on the first run and stored back in the holder, so cancelable is applied
        // once; later changes to holder.cancelable do not reach an existing dialog.
        if (this.holder.dialog == null) {
            this.holder.dialog = this.holder.new ProgressDialog(this.holder.context);
            this.holder.dialog.setCancelable(this.holder.cancelable);
        }
        try {
            if (!this.holder.dialog.isShowing()) {
                this.holder.dialog.show();
            }
        } catch (Exception e) {
        }
    }
}
