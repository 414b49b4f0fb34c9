// Stand-in for the Agora RTC SDK (its served form loads a native library). Plain stand-in for the call
// service: joining a channel succeeds on this device alone (the handler is told, on the main
// thread, with the local user as the channel's only user); no remote user ever joins and no audio
// is carried. Mute and speaker settings are kept.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public abstract class RtcEngine {

    private static RtcEngine instance;

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler)
            throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        if (instance == null) {
            instance = new LocalRtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.leaveChannel();
            instance = null;
        }
    }

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int uid);

    public abstract int leaveChannel();

    public abstract int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker);

    public abstract int setEnableSpeakerphone(boolean enabled);

    public abstract boolean isSpeakerphoneEnabled();

    public abstract int muteLocalAudioStream(boolean muted);

    private static class LocalRtcEngine extends RtcEngine {
        private final IRtcEngineEventHandler handler;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String channel;
        private long joinedAt;
        private boolean speaker;
        private boolean muted;

        LocalRtcEngine(IRtcEngineEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public int joinChannel(String token, final String channelName, String optionalInfo, final int uid) {
            if (channelName == null || channelName.isEmpty()) {
                return -2;
            }
            if (channel != null) {
                return -17;
            }
            channel = channelName;
            joinedAt = SystemClock.elapsedRealtime();
            main.post(() -> {
                if (handler != null) {
                    handler.onJoinChannelSuccess(channelName, uid, 0);
                }
            });
            return 0;
        }

        @Override
        public int leaveChannel() {
            if (channel == null) {
                return 0;
            }
            channel = null;
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
            stats.users = 1;
            main.post(() -> {
                if (handler != null) {
                    handler.onLeaveChannel(stats);
                }
            });
            return 0;
        }

        @Override
        public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
            speaker = defaultToSpeaker;
            return 0;
        }

        @Override
        public int setEnableSpeakerphone(boolean enabled) {
            speaker = enabled;
            return 0;
        }

        @Override
        public boolean isSpeakerphoneEnabled() {
            return speaker;
        }

        @Override
        public int muteLocalAudioStream(boolean muted) {
            this.muted = muted;
            return 0;
        }
    }
}
