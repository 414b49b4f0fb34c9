// Stand-in for the Agora RTC SDK (its served form loads a native library). Plain stand-in for the call
// service: no audio or video is carried, but it does the media server's part of telling who is in a
// channel. Joining registers the channel and uid with the servers' stand-in (its channel route, on
// rtc.example), leaving (and destroy) takes them off again, and while joined a thread of the engine's
// own asks the route about once a second who is there; the handler is told on the main thread: the
// join, each uid that came (onUserJoined) or went (onUserOffline, reason 1: left) and the channel's user
// count (onRtcStats). Where the route can't be reached nobody else is seen. Mute and speaker settings
// are kept.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class RtcEngine {

    /** The servers' stand-in of the media server's channels: join, users, leave. */
    private static final String CHANNELS = "https://rtc.example/rtc/";

    private static OkHttpClient client = new OkHttpClient();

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

    /** Asks the channel route (join, users or leave); gives the channel's uids, or null where it gave none. */
    private static List<Integer> ask(String what, String channel, int uid) {
        Request request = new Request.Builder().url(CHANNELS + what).post(new FormBody.Builder()
                .add("channel", channel).add("uid", String.valueOf(uid)).build()).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            JSONArray users = new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("users");
            List<Integer> uids = new ArrayList<>();
            for (int i = 0; i < users.length(); i++) {
                uids.add(users.getInt(i));
            }
            return uids;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private static class LocalRtcEngine extends RtcEngine {
        private final IRtcEngineEventHandler handler;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String channel;
        private int uid;
        private long joinedAt;
        private boolean speaker;
        private boolean muted;
        /** The thread that asks who is in the channel, while joined, and its handler. */
        private HandlerThread asker;
        private Handler asks;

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
            this.uid = uid;
            joinedAt = SystemClock.elapsedRealtime();
            main.post(() -> {
                if (handler != null) {
                    handler.onJoinChannelSuccess(channelName, uid, 0);
                }
            });
            final HandlerThread thread = new HandlerThread("rtc channel");
            thread.start();
            final Handler on = new Handler(thread.getLooper());
            asker = thread;
            asks = on;
            on.post(new Runnable() {
                private boolean registered;
                private final Set<Integer> present = new HashSet<>();

                @Override
                public void run() {
                    List<Integer> users = ask(registered ? "users" : "join", channelName, uid);
                    if (users != null) {
                        registered = true;
                        tell(thread, uid, users, present);
                    }
                    on.postDelayed(this, 1000);
                }
            });
            return 0;
        }

        /** Tells the handler, on the main thread while still joined, who came and went and the channel's count. */
        private void tell(final HandlerThread thread, int me, List<Integer> users, Set<Integer> present) {
            final List<Integer> came = new ArrayList<>();
            for (Integer user : users) {
                if (user != me && present.add(user)) {
                    came.add(user);
                }
            }
            final List<Integer> went = new ArrayList<>(present);
            went.removeAll(users);
            present.removeAll(went);
            final int elapsed = (int) (SystemClock.elapsedRealtime() - joinedAt);
            final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = elapsed / 1000;
            stats.users = users.size();
            main.post(() -> {
                if (handler == null || asker != thread) {
                    return;
                }
                for (int user : came) {
                    handler.onUserJoined(user, elapsed);
                }
                for (int user : went) {
                    handler.onUserOffline(user, 1);
                }
                handler.onRtcStats(stats);
            });
        }

        @Override
        public int leaveChannel() {
            if (channel == null) {
                return 0;
            }
            final String left = channel;
            final int uid = this.uid;
            channel = null;
            // the asking stops; the leave goes out on its thread, which then ends
            asks.removeCallbacksAndMessages(null);
            asks.post(() -> ask("leave", left, uid));
            asker.quitSafely();
            asker = null;
            asks = null;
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
