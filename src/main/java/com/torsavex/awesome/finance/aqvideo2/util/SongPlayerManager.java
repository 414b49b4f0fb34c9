/*
 * Wraps one MediaPlayer that plays a given URL. start resets the player and prepares it
 * asynchronously, and the prepared callback then begins playback, so playStart fires when
 * preparation finishes rather than when start is called. Completion and errors are passed to the
 * optional listener. After release the player is gone, and a later start only reports playError.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

public class SongPlayerManager {
    private static final String TAG = "SongPlayerManager";
    private MediaPlayer mediaPlayer;
    private SongPlayerListener listener;

    public SongPlayerManager() {
        initPlayer();
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (listener != null) {
                    listener.playStart();
                }
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.playComplete();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.playError();
                }
                // Returning false makes MediaPlayer also call the completion listener, so
                // playComplete can follow playError.
                return false;
            }
        });
    }

    public void setListener(SongPlayerListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {

        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    public void start(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty url is only logged, and execution continues.
            Log.e(TAG, "播放的url为空");
        }
        try{
            // A call made during playback is ignored rather than switching tracks.
            if(mediaPlayer.isPlaying()) return;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            if (listener != null) {
                listener.playError();
            }
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        // Clearing the field makes isPlaying report false from now on.
        mediaPlayer = null;
    }


    public interface SongPlayerListener {
        void playStart();

        void playComplete();

        void playError();
    }

}
