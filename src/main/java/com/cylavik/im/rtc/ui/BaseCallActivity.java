/*
 * Adds the shared controls of a call screen: shrinking into a floating window, toggling local mute
 * and toggling the camera setting, each by updating RtcManager.
 */
package com.cylavik.im.rtc.ui;

import android.view.View;
import android.widget.ImageView;

import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.util.AyHelper;
import com.cylavik.im.rtc.widget.FloatWindowManager;

/**
 * 基类 Activity 用于处理声音，视频
 */

public abstract class BaseCallActivity extends AbstractCallActivity {
    public final static String TAG = "RtcManager";

    /**
     * Without overlay permission, it only requests that permission and the screen stays open. With
     * it, the manager gets the application context, which outlives this activity, the view
     * callback is cleared so the manager stops updating this screen, and the activity finishes.
     * Single chat also switches the layout mode to the calling float label, while multi chat calls
     * cancelCall and refreshes the notification.
     */
    public void onShrinkWindow(View view) {
        //检查是否已经有了悬浮窗的权限，有的话直接显示否则开启
        if (FloatWindowManager.getInstance().checkPermission(getApplicationContext())) {
            rtcManager.attachContext(getApplicationContext());
            if (rtcManager.getCallType() == CallType.SINGLE_CHAT) {
                rtcManager.setCallView(null);
                rtcManager.setLayoutMode(R.string.lbl_float_window_calling);
            } else if (rtcManager.getCallType() == CallType.MULTI_CHAT) {
                rtcManager.cancelCall();
                rtcManager.setMultiCallView(null);
                rtcManager.refreshCallNotification();
            }
            AyHelper.getInstance().removeActivity(this);
            finish();
        } else {
            FloatWindowManager.getInstance().applyPermission(this);
        }
    }

    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        // The selected flag holds the mute state: each tap flips it, swaps the icon, and passes
        // the new value to setMuted.
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.setImageResource(R.drawable.icon_mute_unsel);
        } else {
            iv.setSelected(true);
            iv.setImageResource(R.drawable.icon_mute_sel);
        }

        if (rtcManager != null) {
            RtcManager.setMuted(iv.isSelected());
        }
    }

    /**
     * 闪光灯
     *
     * @param view
     */
    public void onLocalSparkClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.setImageResource(R.drawable.icon_spark_unsel);
        } else {
            iv.setSelected(true);
            iv.setImageResource(R.drawable.icon_spark_sel);
        }

        // Passes the new selected flag to setCameraEnabled.
        if (rtcManager != null) {
            //开启闪光灯
            rtcManager.setCameraEnabled(iv.isSelected());
        }
    }

}
