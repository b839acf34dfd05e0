/*
 * Builds a bottom popup showing the courier name and the tracking number and dims the activity
 * while it is open. Brightness is restored on every dismissal. The copy button puts the number on
 * the clipboard as plain text, shows a toast and closes the popup, while cancel only closes it.
 */
package com.misatia.mpsj.popwindow;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.misatia.mpsj.R;
import com.misatia.mpsj.bean.ExpressInfoBean;
import com.misatia.mpsj.utils.ToastUtils;
import com.misatia.mpsj.view.popwindow.PopwinToggleBright;

/** Shows the tracking number and copies it to the clipboard. */
public class CopyExpressPopwindow {
    /**
     * Returns a new object on each call; the class keeps no state between calls.
     */
    public static CopyExpressPopwindow getInsts() {
        return new CopyExpressPopwindow();
    }

    public void showPop(final Activity activity, ExpressInfoBean expressInfoBean) {
        // expressInfoBean and its getData() result must be non-null, because both are dereferenced
        // directly.
        final String sn = expressInfoBean.getData().getExpresssn();
        View view = LayoutInflater.from(activity).inflate(R.layout.popwindow_copyexpress, null);
        ((TextView) view.findViewById(R.id.tv_sn)).setText(expressInfoBean.getData().getExpresscom() + "：" + sn);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Restoring brightness in the dismiss listener covers every way the popup closes,
        // including copy, cancel and the back key on this focusable popup.
        pop.setOnDismissListener(() -> PopwinToggleBright.toggleBright(activity, true));
        view.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("expresssn", sn));
            ToastUtils.showToast(activity, "已复制单号");
            pop.dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> pop.dismiss());
        // Dimming happens just before showing; the decor view only anchors the window at the
        // bottom with zero offsets.
        PopwinToggleBright.toggleBright(activity, false);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
