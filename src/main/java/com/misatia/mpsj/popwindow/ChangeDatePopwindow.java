package com.misatia.mpsj.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Bottom popup to pick a date with year, month and day wheels. 完成 hands the date to the listener
 * as plain numbers (month 1-12) and closes; 取消 just closes.
 */
public class ChangeDatePopwindow extends PopupWindow {
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private OnBirthListener listener;

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }

    public ChangeDatePopwindow(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        button(bar, "取消").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        button(bar, "完成").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick("" + year.getValue(), "" + month.getValue(), "" + day.getValue());
                }
                dismiss();
            }
        });
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(activity);
        year = wheel(wheels, 1900, Calendar.getInstance().get(Calendar.YEAR));
        month = wheel(wheels, 1, 12);
        day = wheel(wheels, 1, 31);
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        root.addView(wheels);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static TextView button(LinearLayout bar, String text) {
        TextView b = new TextView(bar.getContext());
        b.setText(text);
        b.setTextSize(16);
        b.setPadding(40, 30, 40, 30);
        b.setGravity(Gravity.CENTER);
        bar.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    private static NumberPicker wheel(LinearLayout wheels, int min, int max) {
        NumberPicker p = new NumberPicker(wheels.getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** Shows this date (plain numbers, month 1-12) on the wheels. */
    public void setDate(String y, String m, String d) {
        year.setValue(Integer.parseInt(y));
        month.setValue(Integer.parseInt(m));
        fitDays();
        day.setValue(Integer.parseInt(d));
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }
}
