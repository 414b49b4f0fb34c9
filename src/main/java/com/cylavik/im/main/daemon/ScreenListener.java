package com.cylavik.im.main.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听屏幕的熄亮状态
 */
public class ScreenListener {

    /**
     * Must be set before any broadcast arrives, because onReceive calls it without a null check.
     */
    private ScreenStateListener stateListener;// 返回给调用者屏幕状态信息

    // 屏幕状态广播接收者
    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获得屏幕状态的Action
            action = intent.getAction();

            // USER_PRESENT is a separate broadcast after unlock, distinct from SCREEN_ON. Any
            // other action is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                stateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                stateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁

                stateListener.onUserPresent();
            }
        }

    }

    /**
     * 用来监听Screen的状态
     *
     */
    public interface ScreenStateListener {// 返回给调用者屏幕状态信息
        public void onScreenOn();

        public void onScreenOff();

        public void onUserPresent();
    }

}
