package com.misatia.mpsj.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Picks a year, month and day; confirming hands them on as plain digits.
 */
public class ChangeDatePopwindow extends PopupWindow {
    private final NumberPicker year, month, day;
    private OnBirthListener listener;

    public ChangeDatePopwindow(final Activity activity) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        TextView ok = new TextView(activity);
        ok.setText("确定");
        ok.setGravity(Gravity.END);
        ok.setPadding(30, 20, 30, 20);
        root.addView(ok);
        LinearLayout row = new LinearLayout(activity);
        root.addView(row);
        year = picker(activity, row, 1970, 2100);
        month = picker(activity, row, 1, 12);
        day = picker(activity, row, 1, 31);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(year.getValue() + "", month.getValue() + "", day.getValue() + "");
                }
                dismiss();
            }
        });
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private static NumberPicker picker(Activity activity, LinearLayout row, int min, int max) {
        NumberPicker p = new NumberPicker(activity);
        p.setMinValue(min);
        p.setMaxValue(max);
        row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    public void setDate(String y, String m, String d) {
        year.setValue(Integer.parseInt(y));
        month.setValue(Integer.parseInt(m));
        day.setValue(Integer.parseInt(d));
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
