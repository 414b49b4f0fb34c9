/*
 * Polls a player's current position about every 16 ms through a CountDownTimer and reports it to a
 * listener. setPlayerManager and setListener must be called before start, because start reads the
 * duration at once and onTick calls the listener directly.
 */
package com.cylavik.im.player.common;

import android.os.CountDownTimer;

/**
 * 计时循环工具类
 */
public class CountDownTimerHelper {
    private CountDownTimer timer;
    private PlayerManager playerManager;
    private OnCountDownTimerListener listener;

    public void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void setListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void setPlayerManager(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    public void start() {
        // Cancelling first ensures only one timer polls at a time when start is called again.
        cancel();
        // The timer lasts for the media duration plus one second, so ticks continue a little past
        // the end. A 10,000 ms clip gives an 11,000 ms timer with a tick every 16 ms.
        timer = new CountDownTimer(playerManager.getMediaPlayer().getDuration() + 1000, 16) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (playerManager.getMediaPlayer() != null) {
                    // Skips reporting while the duration is still 0, so no positions are sent
                    // before the media's length is known.
                    if (playerManager.getMediaPlayer().getDuration() != 0) {

                        listener.onTick((int) playerManager.getMediaPlayer().getCurrentPosition());
                    }

                }
            }

            @Override
            public void onFinish() {


            }
        }.start();
    }

    public interface OnCountDownTimerListener {
        void onTick(int millisUntilFinished);
    }
}
