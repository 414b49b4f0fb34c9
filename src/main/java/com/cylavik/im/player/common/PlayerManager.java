/*
 * Wraps an IjkVideoView with a small playback state machine and forwards state changes to one
 * PlayerStateListener. The constructor loads the ijkplayer native libraries, setting supported on
 * success. It also registers the completion, error and info callbacks that drive setState. play
 * and setPath only touch the view when supported is set. pause, start, seekTo and setSavedPosition
 * share seekPosition, so a paused position is restored on the next start.
 */
package com.cylavik.im.player.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;

import com.cylavik.im.player.media.IjkVideoView;
import com.tencent.mars.xlog.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PlayerManager {
    private static final String logTag = "PlayerManager";
    private boolean forcePortrait;
    private IjkVideoView videoView;
    private Activity activity;
    private PlayerStateListener stateListener;
    private AudioManager audioManager;
    private int maxVolume;
    /**
     * When true, completion does not notify the listener and pause does not record the position.
     */
    private boolean looping;
    //是否支持
    private boolean supported;
    /**
     * 视频路径
     */
    private String path;
    /**
     * 错误
     */
    private int STATE_ERROR = -1;
    /**
     * 空闲中
     */
    private int STATE_IDLE = 0;
    /**
     * 加载中
     */
    private int STATE_LOADING = 1;
    /**
     * 播放中
     */
    private int STATE_PLAYING = 2;
    /**
     * 暂停播放
     */
    private int STATE_PAUSED = 3;
    /**
     * 完成
     */
    private int STATE_COMPLETE = 4;
    /**
     * 当前状态
     */
    private int state;
    /**
     * 播放暂停时最后位置
     */
    private int seekPosition;
    private int screenWidth;
    /**
     * Receives the raw player error codes after the state has been set to error; this default
     * ignores them.
     */
    private OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public void onError(int what, int extra) {
        }
    };

    public PlayerManager(final Activity activity, IjkVideoView videoView) {
        // 0 is the value of STATE_IDLE.
        this.state = 0;
        this.looping = false;
        try {
            // Any Throwable here, such as a failed native load, is only logged and leaves
            // supported false. play and setPath then do nothing, and a message is logged at the
            // end of the constructor.
            IjkMediaPlayer.loadLibrariesOnce(null);

            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            supported = true;
        } catch (Throwable e) {
            Log.printErrStackTrace(logTag, e, "");
        }
        this.activity = activity;
        this.screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        this.videoView = videoView;
        this.videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Moving to STATE_COMPLETE notifies onComplete unless looping is set.
                PlayerManager.this.setState(PlayerManager.this.STATE_COMPLETE);
            }
        });
        this.videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // The state is set before forwarding, so the listener already sees the error
                // state. Returning true reports the error to the view as handled.
                PlayerManager.this.setState(PlayerManager.this.STATE_ERROR);
                PlayerManager.this.errorListener.onError(what, extra);
                return true;
            }
        });
        this.videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Buffering start maps to loading. Buffering end and the first rendered frame both
                // map to playing, so onPlay can fire more than once per playback. Returning false
                // leaves other info handling to the view.
                switch (what) {
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        PlayerManager.this.setState(PlayerManager.this.STATE_LOADING);
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        PlayerManager.this.setState(PlayerManager.this.STATE_PLAYING);
                        break;
                    case IjkMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        PlayerManager.this.setState(PlayerManager.this.STATE_PLAYING);
                        break;
                }
                return false;
            }
        });
        this.videoView.setAspectRatio(0);
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (this.forcePortrait) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (!supported) {
            com.tencent.mars.xlog.Log.e("playerManager", "此设备不支持");
        }

    }

    /**
     * Stores the state, then calls at most one listener method. With looping set, completion falls
     * through to branches that cannot match, so nothing is sent. Idle and paused never notify.
     */
    private void setState(int state) {
        this.state = state;
        if (!looping && state == STATE_COMPLETE) {//当前状态和STATE_COMPLETE一样，执行被调用
            if (stateListener != null) {
                this.stateListener.onComplete();
            }
        } else if (state == this.STATE_ERROR) {
            if (this.stateListener != null) {
                this.stateListener.onError();
            }
        } else if (state == this.STATE_LOADING) {
            if (this.stateListener != null) {
                this.stateListener.onLoading();
            }
        } else if (state == this.STATE_PLAYING) {
            if (this.stateListener != null) {
                this.stateListener.onPlay();
            }
        }
    }

    public int getCurrentPosition() {
        return this.videoView.getCurrentPosition();
    }

    public int getDuration() {
        return this.videoView.getDuration();
    }

    /**
     * Underlying player of the view; CountDownTimerHelper reads its duration and position through
     * this.
     */
    public IMediaPlayer getMediaPlayer() {
        return this.videoView.getmMediaPlayer();
    }

    public void pause() {
        // Only acts while playing. For example, pausing at 42,000 ms stores 42000, and the next
        // start() seeks back there.
        if (this.state == this.STATE_PLAYING) {
            this.videoView.pause();
            if (!this.looping) {
                this.seekPosition = this.videoView.getCurrentPosition();
            }
        }
    }

    public void start() {
        // Zero means nothing is saved, so playback resumes from the view's current point. The
        // saved value is not cleared here, so each later start seeks to it again until seekTo or
        // setSavedPosition changes it.
        if (this.seekPosition > 0) {
            this.videoView.seekTo(this.seekPosition);
        }
        this.videoView.start();
    }

    public void play(String path) {
        this.path = path;
        if (this.supported) {
            this.videoView.setRender(2);

            this.videoView.seekTo(0);
            this.videoView.setVideoPath(path);
            this.videoView.start();
        }
    }

    public void setPath(String path) {
        this.path = path;
        if (this.supported) {
            this.videoView.setVideoPath(path);
        }
    }

    /**
     * Unlike seekTo, this does not update seekPosition, so a later start() returns to the earlier
     * saved position.
     */
    public void seekAndPlay(int seek) {
        this.videoView.seekTo(seek);
        this.videoView.start();
    }

    /**
     * Also records the position, so the next start() resumes from it.
     */
    public void seekTo(int seek) {
        this.videoView.seekTo(seek);
        this.setSavedPosition(seek);
    }

    public void setSavedPosition(int savedPosition) {
        this.seekPosition = savedPosition;
    }

    public void setStateListener(PlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setAspectRatio(int aspectRatio) {
        this.videoView.setAspectRatio(aspectRatio);
    }

    public interface PlayerStateListener {
        void onComplete();

        void onLoading();

        void onPlay();

        void onError();
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

}
