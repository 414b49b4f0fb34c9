/*
 * Hosts the Agora RtcEngine for a call inside an Android service. onCreate registers the service
 * with RtcManager and starts the call flow. startEngine creates the engine once and joins the
 * channel. onDestroy stops sounds, leaves the channel, destroys the engine and releases
 * RtcManager's call state.
 */
package com.cylavik.im.rtc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.util.SoundPoolManager;
import com.tencent.mars.xlog.Log;

import io.agora.rtc.RtcEngine;

public class RtcService extends Service {

    private static final String TAG = "RtcManager";

    private RtcEngine mRtcEngine;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "RtcService onCreate");
        RtcManager.getInstance().setService(this);
        RtcManager.getInstance().startRtcService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SoundPoolManager.getInstance().stopAll();
        leaveChannel();
        // RtcEngine.destroy runs after leaveChannel, so the channel is left before the engine is
        // torn down.
        RtcEngine.destroy();
        RtcManager.getInstance().destroyEngine();
        mRtcEngine = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    /**
     * The app id is chosen by call type: MULTI_CHAT uses the c2g resource, any other type uses
     * c2c. When an engine already exists, creation and joinChannel are skipped, but the existing
     * engine is still handed to RtcManager again.
     */
    public void startEngine(String token, String channelId, int memberId) {
        Log.i(TAG, "startEngine: channelId =" + channelId + ", uid= " + memberId);
        try {
            if (mRtcEngine == null) {
                String appId;
                if (RtcManager.getInstance().getCallType() == CallType.MULTI_CHAT) {
                    appId = getString(R.string.agora_app_id_release_c2g);
                } else {
                    appId = getString(R.string.agora_app_id_release_c2c);
                }
                mRtcEngine = RtcEngine.create(RtcManager.getInstance().getContext(), appId, RtcManager.getInstance().getImpl());
                mRtcEngine.setDefaultAudioRoutetoSpeakerphone(false);
                mRtcEngine.joinChannel(token, channelId, "Extra Optional Data", memberId);
            }
            RtcManager.getInstance().setEngine(mRtcEngine);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    private void leaveChannel() {
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }
}
