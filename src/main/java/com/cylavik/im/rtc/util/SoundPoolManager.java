/*
 * Plays short call sounds through one shared SoundPool on the voice-call stream. The sounds are
 * keyed by event ids 1 (hang-up) and 2 (ringing background). init must load them before play is
 * useful. Each play first stops the streams already started, so new sounds do not overlap old
 * ones.
 */
package com.cylavik.im.rtc.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.cylavik.im.rtc.R;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoundPoolManager {

    private static final String TAG = "SoundPoolManager";

    private Context context;
    private SoundPool soundPool;
    private List<Integer> playingStreams;
    /**
     * Maps event ids to the sound ids that SoundPool.load returned.
     */
    private SparseIntArray soundIds;

    private static class Holder {
        private static final SoundPoolManager instance = new SoundPoolManager();
    }

    public static SoundPoolManager getInstance() {
        return Holder.instance;
    }

    private SoundPoolManager() {
        soundIds = new SparseIntArray();
        playingStreams = new CopyOnWriteArrayList<>();
        // Allows up to 10 simultaneous streams, routed to the voice-call audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_VOICE_CALL, 5);
    }

    /**
     * Keeps the application context rather than the caller's. Load failures are logged and
     * swallowed, leaving that event unmapped.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            this.context = context.getApplicationContext();
            soundIds.put(1, soundPool.load(this.context, R.raw.call_hang_up, 1));
            soundIds.put(2, soundPool.load(this.context, R.raw.call_bg, 1));
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }


    public void play(int eventId) {
        // Event 1 plays once. Every other event loops until stopped (-1).
        playLooped(eventId, eventId == 1 ? 0 : -1);
    }

    public void playLooped(int eventId, int repeat) {
        stopAll();
        // An event id that init never stored yields 0 here.
        int soundId = soundIds.get(eventId);
        int streamId = soundPool.play(soundId, 1.0f, 1.0f, 0, repeat, 1.0f);
        playingStreams.add(streamId);
    }

    /**
     * CopyOnWriteArrayList lets this loop run while another thread adds a stream id. stopAll walks
     * every id ever added.
     */
    public void stopAll() {
        for (int streamId : playingStreams) {
            soundPool.stop(streamId);
        }
    }
}
