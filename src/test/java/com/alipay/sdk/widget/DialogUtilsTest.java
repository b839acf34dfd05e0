/*
 * Checks dialog helpers inside an activity, idling the main looper so that posted work runs before
 * each check. One test builds a two-button dialog with createDialog and checks that it ignores
 * outside touches and the back key while both listeners fire. The other shows and dismisses the
 * progress dialog of ProgressHolder.
 */
package com.alipay.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {
    /**
     * Created and resumed afresh for each test, since JUnit makes a new instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void dialogWiresBothButtonsAndKeepsOutsideTouchAndBackOut() {
        final List<String> clicks = new ArrayList<>();
        AlertDialog dialog = (AlertDialog) DialogUtils.createDialog(activity, "T", "M",
                "first", (d, w) -> clicks.add("first"), "second", (d, w) -> clicks.add("second"));
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // The click order shows the first listener is bound to the negative button and the second
        // to the positive.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[first, second]", clicks.toString());
    }

    @Test
    public void progressTasksShowAndDismissTheDialog() {
        ProgressHolder holder = new ProgressHolder(activity, false);
        // show and dismiss post their work, so the looper must be idled before the dialog state is
        // checked.
        holder.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holder.dialog.isShowing());
        assertFalse(shadowOf(holder.dialog).isCancelable());
        holder.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(holder.dialog.isShowing());
    }
}
