/*
 * On the first broadcast it receives, registers one process-wide listener that reacts to cellular
 * call state during an RTC call. When the phone goes idle, the speaker is switched off. When it
 * rings or goes off-hook, the speaker is switched on, and if a call is active RtcManager updates
 * either the single-chat call state or the multi-chat member audio.
 */
package com.cylavik.im.rtc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.base.CallType;
import com.tencent.mars.xlog.Log;

/**
 * 电话监听
 */
public class PhoneReceiver extends BroadcastReceiver {

    private static final String TAG = "RtcManager";

    /**
     * Static, so the listener is created and registered with TelephonyManager only once per
     * process, however many broadcasts arrive.
     */
    private static PPhoneStateListener pPhoneStateListener;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (pPhoneStateListener == null) {
            pPhoneStateListener = new PPhoneStateListener();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(pPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 监听电话状态，来电时结束当前音视频通话
     */
    private class PPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    Log.i(TAG, "onCallStateChanged: 挂断");
                    RtcManager.setSpeakerOn(false);
                    break;
                }
                // There is no break here, so off-hook falls through into the ringing branch and
                // both states get the same handling.
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    Log.i(TAG, "onCallStateChanged: 接听");
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    Log.i(TAG, "onCallStateChanged: 响铃:来电号码:" + incomingNumber);
                    RtcManager.setSpeakerOn(true);
                    if (RtcManager.isInCall()) {
                        if (RtcManager.getInstance().getCallType() == CallType.SINGLE_CHAT) {
                            // Defaults to 1; view state RESP_CALL gives 3, CALLING gives 5, and
                            // any other state keeps 1.
                            int newState = 1;
                            switch (RtcManager.getInstance().getViewState()) {
                                case RESP_CALL:
                                    newState = 3;
                                    break;
                                case CALLING:
                                    newState = 5;
                                    break;
                                default:
                                    break;
                            }
                            RtcManager.getInstance().setCallState(newState);
                        } else if (RtcManager.getInstance().getCallType() == CallType.MULTI_CHAT) {
                            RtcManager.getInstance().setMemberAudio(5, true);
                        }
                    }
                    break;
                }
            }
        }
    }
}
