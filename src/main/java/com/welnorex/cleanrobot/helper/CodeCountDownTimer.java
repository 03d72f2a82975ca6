/*
 * Runs a 91-second countdown on a get-code button. Each one-second tick disables the TextView and
 * shows the remaining seconds with the retry text and shadow colour. onFinish restores the
 * get-code text, the blue colour and clickability.
 */
package com.welnorex.cleanrobot.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.irobotix.fmart.R;

/**
 * 类: 获取验证码按钮的倒计时
 */
public final class CodeCountDownTimer extends CountDownTimer {
    private TextView codeView;
    private Context context;

    public CodeCountDownTimer(Context context, TextView codeView) {
        super(91*1000, 1000);
        this.codeView = codeView;
        this.context = context;

    }

    @Override
    public final void onFinish() {
        codeView.setText(R.string.get_code);
        codeView.setClickable(true);
        codeView.setBackgroundColor(context.getResources().getColor(R.color.color_text_blue));
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        codeView.setClickable(false);
        // Integer division floors, so 90500 ms left shows 90s.
        codeView.setText(millisUntilFinished / 1000 + "s" + context.getResources().getString(R.string.get_code_again));
        codeView.setBackgroundColor(context.getResources().getColor(R.color.color_text_shadow));
    }
}
