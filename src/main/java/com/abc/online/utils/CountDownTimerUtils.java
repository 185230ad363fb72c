/*
 * Turns a TextView into a seconds countdown and keeps it unclickable while running. At the end it
 * either hides the view (flag 1) or restores it as a clickable retry label.
 */
package com.abc.online.utils;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private int mFlag;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval, int flag) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
        mFlag = flag;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division floors the value, so 59,999 ms remaining shows "59".
        mTextView.setText(millisUntilFinished / 1000 + "");
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        // Any flag other than 1 takes the else branch.
        if (mFlag == 1) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText("重获验证码");
            mTextView.setClickable(true);
        }
    }
}
