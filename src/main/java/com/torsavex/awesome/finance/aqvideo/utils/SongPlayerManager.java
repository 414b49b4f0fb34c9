/*
 * Plays one audio URL at a time through a single MediaPlayer and reports start, completion and
 * errors to an optional listener. start() resets the player, sets the source and prepares it
 * asynchronously. The prepared callback then notifies playStart before it starts playback.
 * release() frees the player and sets it to null; after that, start() fails inside its try block
 * and the failure is reported as playError.
 */
package com.torsavex.awesome.finance.aqvideo.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * 功能：音乐播放类
 */

public class SongPlayerManager {

    private static final String TAG = "SongPlayerManager";
    private MediaPlayer mediaPlayer;
    /**
     * Read from the player callbacks, so it can be set or replaced at any time. While it is null,
     * events are dropped.
     */
    private SongPlayerListener listener;

    public SongPlayerManager() {
        initPlayer();
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (listener != null) {
                    listener.playStart();
                }
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (listener != null) {
                    listener.playComplete();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if (listener != null) {
                    listener.playError();
                }
                // Returning false makes MediaPlayer call the completion listener after an error as
                // well, so playComplete can follow playError.
                return false;
            }
        });
    }

    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }

    public void setListener(SongPlayerListener listener) {
        this.listener = listener;
    }

    public void start(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "播放的url为空");
        }
        try {
            // A call made while audio is playing is ignored; it does not switch tracks.
            if (mediaPlayer.isPlaying()) {
                return;
            }
            // reset() returns the player to the idle state, so setDataSource is legal whether the
            // player was prepared, completed or in error before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // Preparation runs in the background, and playback begins later in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            if (listener != null) {
                listener.playError();
            }
        }
    }

    /**
     * playError can come from an exception during setup in start() or from the player's own error
     * callback.
     */
    public interface SongPlayerListener {
        void playStart();

        void playComplete();

        void playError();
    }
}
