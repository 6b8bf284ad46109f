/*
 * Runs a countdown on a view: start disables it and the timer shows the remaining seconds after
 * the given text. When the count ends, the text is restored, the view re-enabled and an optional
 * listener notified; stop re-enables and cancels without notifying. It also creates six-digit
 * numeric codes cached application-wide under "vcode".
 */
package com.pellaDex.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cymevo.yd.MyApplication;

import java.security.SecureRandom;

public class CountDownButtonUtils {
    private CountDownTimer countDownTimer;
    private View view;
    private OnFinishListener listener;

    /**
     * @param view
     * @param defaultString
     * @param max      秒
     * @param interval 秒
     */
    public CountDownButtonUtils(View view, final String defaultString, int max, int interval) {
        this.view = view;
        // max and interval are seconds; both are converted to milliseconds, and the tick interval
        // is shortened by 10 ms.
        countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
            @Override
            public void onTick(long time) {

                // Button extends TextView, so for a Button both branches run and set the same
                // text.
                if (view instanceof Button)
                    ((Button) view).setText(defaultString + "(" + (time + 15) / 1000 + "秒)");

                if (view instanceof TextView)
                    ((TextView) view).setText(defaultString + "(" + (time + 15) / 1000 + "秒)");

                LogUtils.logE("CountDownButtonHelper", "time = " + time + " text = " + (time + 15) / 1000);
            }

            @Override
            public void onFinish() {
                view.setEnabled(true);
                if (view instanceof Button)
                    ((Button) view).setText(defaultString);

                if (view instanceof TextView)
                    ((TextView) view).setText(defaultString);

                if (listener != null)
                    listener.finish();
            }
        };
    }

    public void start() {
        view.setEnabled(false);
        countDownTimer.start();
    }

    public void stop() {
        view.setEnabled(true);
        countDownTimer.cancel();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Six independent digits 0–9 are concatenated, so leading zeros stay (e.g. "042917"). The code
     * replaces any earlier "vcode" in the shared cache.
     */
    public String createRandomVcode() {
        SecureRandom random = new SecureRandom();
        String vcode = "";
        for (int i = 0; i < 6; i++) {
            vcode += random.nextInt(10);
        }

        MyApplication.cacheValue.put("vcode", vcode);

        return vcode;
    }

    public interface OnFinishListener {
        void finish();
    }
}
