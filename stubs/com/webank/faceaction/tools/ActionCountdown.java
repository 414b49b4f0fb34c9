// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the countdown of one liveness action, over android.os.CountDownTimer.
package com.webank.faceaction.tools;

import android.os.CountDownTimer;

public abstract class ActionCountdown {

    private final CountDownTimer timer;

    public ActionCountdown(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                ActionCountdown.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                ActionCountdown.this.onFinish();
            }
        };
    }

    public ActionCountdown startCountdown() {
        timer.start();
        return this;
    }

    public void stopCountdown() {
        timer.cancel();
    }

    protected void onTick(long millisUntilFinished) {
    }

    protected abstract void onFinish();
}
