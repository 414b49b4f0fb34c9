/*
 * Turns the system's screen-on, screen-off and user-present broadcasts into calls on one
 * ScreenStateListener. register stores the listener and registers a single receiver with the
 * stored context; unregister removes that receiver.
 */
package com.cylavik.im.main.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕的熄亮状态
 */
public class ScreenListener {

    /**
     * The same context both registers and unregisters the receiver.
     */
    private final Context context;

    /**
     * Null while nothing is registered; register and unregister both check it.
     */
    private ScreenBroadcastReceiver receiver;

    private ScreenStateListener stateListener;// 返回给调用者屏幕状态信息

    // 屏幕状态广播接收者
    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获得屏幕状态的Action
            action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                // stateListener is set in register before the receiver is created, so it is not
                // null here.
                stateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                stateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁

                stateListener.onUserPresent();
            }
        }

    }

    public ScreenListener(Context context) {
        this.context = context;
    }

    /**
     * Starts delivering screen on/off and user-present broadcasts to the listener.
     */
    public void register(ScreenStateListener listener) {
        stateListener = listener;
        // A second register only swaps the listener; the receiver that is already registered
        // delivers to the new one.
        if (receiver != null) {
            return;
        }
        receiver = new ScreenBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a later register can register again and a second unregister does
            // nothing.
            receiver = null;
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
