/*
 * Runs a countdown on a verification-code control. Each tick shows the seconds left in the text
 * and blocks clicks on the layout. When the countdown finishes, the send text, the colour and
 * clickability are restored. Nothing runs until the caller invokes CountDownTimer.start().
 */
package com.misatia.mpsj.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView tvCode;
    private final RelativeLayout rl;

    public TimeCount(long millisInFuture, long countDownInterval, TextView tvGetcode,RelativeLayout rlrl) {
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.tvCode = tvGetcode;
        this.rl=rlrl;
    }

    @Override
    public void onTick(long millisUntilFinished) {//计时过程显示
        // Integer division truncates, so 59500 ms left shows as 59s.
        tvCode.setText(millisUntilFinished / 1000 + "s后可重试");
        tvCode.setTextColor(Color.parseColor("#ff7d7d7d"));

        rl.setClickable(false);
        rl.setFocusable(false);
    }

    @Override
    public void onFinish() {//计时完毕时触发
        tvCode.setText("发送验证码");
        tvCode.setTextColor(Color.parseColor("#6293bf"));
        rl.setClickable(true);
        rl.setFocusable(true);
    }
}
