/*
 * Builds a six-digit PIN pad entirely in code: a close icon on top, a row of six framed boxes and
 * four rows of three keys. Each key tap goes to press, which edits the digits held in password,
 * redraws the dots and tells the listener once the sixth digit arrives. Callers read the digits
 * with getStrPassword and attach their own action to the close icon through getCancelImageView.
 */
package com.misatia.mpsj.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misatia.mpsj.listener.OnPasswordInputFinish;

/**
 * A six-digit password entry with its own number keypad: a close icon, six boxes showing a dot
 * for each digit, and the keys 1-9, 0 and 删除. The listener hears when the sixth digit is typed.
 */
public class PasswordView extends LinearLayout {
    private static final String DELETE = "删除";
    private final TextView[] boxes = new TextView[6];
    private final StringBuilder password = new StringBuilder();
    private final ImageView cancel;
    private OnPasswordInputFinish onFinish;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // The screen density is cut to a whole number and used to size everything, so a density of
        // 2.75 gives 2 and boxes 96 px tall.
        int dp = (int) getResources().getDisplayMetrics().density;
        cancel = new ImageView(context);
        cancel.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(cancel, new LayoutParams(40 * dp, 40 * dp));
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < boxes.length; i++) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(dp, Color.GRAY);
            boxes[i] = key(row, "", 48 * dp);
            boxes[i].setBackground(frame);
        }
        addView(row);
        // The twelve labels are read row by row. Index r*3+c puts 1-9 in the first three rows and
        // blank, 0 and delete in the last row; the blank key still gets a listener, but press
        // ignores it.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int r = 0; r < 4; r++) {
            row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                final String label = keys[r * 3 + c];
                key(row, label, 52 * dp).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        press(label);
                    }
                });
            }
            addView(row);
        }
    }

    private TextView key(LinearLayout row, String label, int height) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setTextSize(20);
        key.setTextColor(Color.BLACK);
        key.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits each row into equal columns.
        row.addView(key, new LayoutParams(0, height, 1));
        return key;
    }

    private void press(String key) {
        // Delete on an empty entry changes nothing but still falls through to the redraw.
        if (key.equals(DELETE)) {
            if (password.length() > 0) {
                password.setLength(password.length() - 1);
            }
        } else if (!key.isEmpty() && password.length() < boxes.length) {
            password.append(key);
        } else {
            // A blank key, or a digit once six are typed, returns before the redraw and the
            // listener, so a seventh digit is dropped silently.
            return;
        }
        for (int i = 0; i < boxes.length; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        // The listener fires only on the tap that brings the count to six. Typing 1-2-3-4-5-6
        // calls inputFinish once, and deleting and retyping the sixth digit calls it again.
        if (password.length() == boxes.length && !key.equals(DELETE) && onFinish != null) {
            onFinish.inputFinish();
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinish) {
        this.onFinish = onFinish;
    }

    public String getStrPassword() {
        return password.toString();
    }

    public ImageView getCancelImageView() {
        return cancel;
    }
}
