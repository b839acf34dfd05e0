/*
 * A bottom popup with three number wheels for year (1900–2100), month and day. Changing the year
 * or month trims the day wheel to that month's length through fitDays, and setDate does the same
 * before placing the day. The sure button passes the three values as decimal strings to the
 * listener, if one is set, and then closes the popup.
 */
package com.misatia.mpsj.popwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.misatia.mpsj.R;

import java.util.Calendar;

/**
 * Bottom popup to pick a date; the listener gets year, month (1-12) and day as plain digits.
 */
public class ChangeDatePopwindow extends PopupWindow {
    private final NumberPicker npYear;
    private final NumberPicker npMonth;
    private final NumberPicker npDay;
    private OnBirthListener listener;

    public ChangeDatePopwindow(Activity context) {
        super(LayoutInflater.from(context).inflate(R.layout.popwindow_changedate, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        npYear = view.findViewById(R.id.np_year);
        npMonth = view.findViewById(R.id.np_month);
        npDay = view.findViewById(R.id.np_day);
        npYear.setMinValue(1900);
        npYear.setMaxValue(2100);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        // The day wheel's upper bound is set only by fitDays, which runs from setDate or after a
        // year or month change.
        npDay.setMinValue(1);
        // The day wheel has no listener because only the year and month decide the month's length,
        // for example February 2024 has 29 days and February 2023 has 28.
        NumberPicker.OnValueChangeListener fit = (picker, oldVal, newVal) -> fitDays();
        npYear.setOnValueChangedListener(fit);
        npMonth.setOnValueChangedListener(fit);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (listener != null) {
                // The ints become strings without zero padding, so March 5 arrives as "3" and "5".
                listener.onClick("" + npYear.getValue(), "" + npMonth.getValue(), "" + npDay.getValue());
            }
            dismiss();
        });
        // Focusable so the wheels can take touch and key input while the popup is shown.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Each argument must parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    public void setDate(String year, String month, String day) {
        npYear.setValue(Integer.parseInt(year));
        npMonth.setValue(Integer.parseInt(month));
        // fitDays runs before the day is set so that a day such as 31 is placed against the new
        // month's length rather than the previous bound.
        fitDays();
        npDay.setValue(Integer.parseInt(day));
    }

    /** The day wheel ends at the last day of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        // Calendar months are 0-based, hence the -1. Day 1 is set so the current date cannot roll
        // the value into the next month, for example (2024, 2) becomes set(2024, 1, 1), whose
        // actual maximum is 29.
        c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setBirthdayListener(OnBirthListener listener) {
        this.listener = listener;
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
