/*
 * Builds modal two-button alert dialogs whose button placement depends on the platform level,
 * which is read once into a static flag. createDialog assembles, configures and shows a dialog in
 * one call. createBuilder only prepares the buttons and leaves title, message, creation and
 * showing to the caller.
 */
package com.alipay.sdk.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public final class DialogUtils {
    /**
     * Evaluated once when the class loads; both methods branch on it to pick which text lands on
     * the positive button.
     */
    private static boolean isHoneycombOrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);

    // From API 11 on the two buttons swap their positive/negative roles.
    public static Dialog createDialog(Context context, String title, String message, String firstText, DialogInterface.OnClickListener firstListener, String secondText, DialogInterface.OnClickListener secondListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // With firstText "A" and secondText "B", API 10 makes A positive and B negative, while API
        // 11 and later make B positive and A negative.
        if (!isHoneycombOrLater) {
            // A null or empty text drops that button entirely; a null listener still gets its
            // button added here.
            if (!TextUtils.isEmpty(firstText)) {
                builder.setPositiveButton(firstText, firstListener);
            }
            if (!TextUtils.isEmpty(secondText)) {
                builder.setNegativeButton(secondText, secondListener);
            }
        } else {
            if (!TextUtils.isEmpty(secondText)) {
                builder.setPositiveButton(secondText, secondListener);
            }
            if (!TextUtils.isEmpty(firstText)) {
                builder.setNegativeButton(firstText, firstListener);
            }
        }
        builder.setTitle(title);
        builder.setMessage(message);
        Dialog dialog = builder.create();
        // Together with the back-key listener, this leaves the buttons or code as the only ways to
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new BackKeyListener());
        // A failing show is swallowed and the dialog is still returned, possibly not showing.
        try {
            dialog.show();
        } catch (Throwable e) {
        }
        return dialog;
    }

    /**
     * Unlike createDialog, a button is added only when its text is non-empty and its listener is
     * non-null.
     */
    private static AlertDialog.Builder createBuilder(Context context, String firstText, DialogInterface.OnClickListener firstListener, String secondText, DialogInterface.OnClickListener secondListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!isHoneycombOrLater) {
            if (!TextUtils.isEmpty(firstText) && firstListener != null) {
                builder.setPositiveButton(firstText, firstListener);
            }
            if (!TextUtils.isEmpty(secondText) && secondListener != null) {
                builder.setNegativeButton(secondText, secondListener);
            }
        } else {
            if (!TextUtils.isEmpty(secondText) && secondListener != null) {
                builder.setPositiveButton(secondText, secondListener);
            }
            if (!TextUtils.isEmpty(firstText) && firstListener != null) {
                builder.setNegativeButton(firstText, firstListener);
            }
        }
        return builder;
    }
}
