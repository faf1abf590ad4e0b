package com.talsadex.app.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.talsadex.app.R;

/**
 * Counts down on a resend TextView ("Resend in 59s"), keeping it disabled, and re-enables it with
 * the resend text when time is up or onFinish is called early.
 */
public class MyCountDownTimer extends CountDownTimer {
    private final long millis;
    private final TextView textView;

    public MyCountDownTimer(long millis, TextView textView) {
        super(millis, 1000);
        this.millis = millis;
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(textView.getContext().getString(R.string.helper_resend_in, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        cancel();
        textView.setEnabled(true);
        textView.setText(R.string.helper_resend_code);
    }

    /**
     * Stops this timer and returns a fresh one of the same length for the same TextView.
     */
    public MyCountDownTimer onRestart() {
        cancel();
        return new MyCountDownTimer(millis, textView);
    }
}
