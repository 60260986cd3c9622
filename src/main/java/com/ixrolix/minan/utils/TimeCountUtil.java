/*
 * A countdown that keeps a TextView disabled and showing the seconds left on each tick, then
 * enables it again with a retry label when the time runs out. Callers begin it with start, which
 * it inherits from CountDownTimer.
 */
package com.ixrolix.minan.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码倒计时
 */
public class TimeCountUtil extends CountDownTimer {
    private final TextView textView;

    public TimeCountUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division drops the fraction, so 59,500 ms left shows 59.
        textView.setText(String.format("%ds后重新获取", millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
