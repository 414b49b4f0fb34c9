/*
 * Wraps one IjkMediaPlayer and a SurfaceView child. setVideoPath replaces any current player and
 * prepares the new one asynchronously; until onPrepared fires, the prepared flag blocks direct
 * player calls. Meanwhile start and seekTo record the request in startWhenPrepared and
 * seekWhenPrepared, and onPrepared replays it. The surface and the player can appear in either
 * order, and whichever comes second attaches the display. onMeasure letterboxes the surface only
 * when aspectRatio is 0.
 */
package com.cylavik.im.player.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.tencent.mars.xlog.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放控件：SurfaceView 显示 IjkMediaPlayer 的画面。setVideoPath 后异步准备，
 * 准备好之前调用的 start/seekTo 会在准备完成后执行。
 */
public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";

    /**
     * 控件从窗口移除时回调(页面关闭或列表回收)
     */
    public interface viewDetachListener {
        void onViewDetached();
    }

    /**
     * The player, the surface and the video size change independently, so each field below can be
     * null or 0 at any time.
     */
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private IMediaPlayer mMediaPlayer;
    private String videoPath;
    /**
     * False from every openVideo or release until onPrepared; every getter and control method
     * checks it before touching the player.
     */
    private boolean prepared;
    /**
     * Records the latest request to play, so onPrepared knows whether to start. pause, stop,
     * completion and errors clear it.
     */
    private boolean startWhenPrepared;
    /**
     * A pending seek in milliseconds; only values above 0 are applied, and the value is reset once
     * used.
     */
    private long seekWhenPrepared;
    private int aspectRatio;
    /**
     * Stored only; nothing in this class reads it.
     */
    private int render;
    private int videoWidth;
    private int videoHeight;

    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private viewDetachListener detachListener;

    public IjkVideoView(Context context) {
        super(context);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Covers a surface created after the player: the holder is cached here and handed to the
        // player if one exists, and openVideo covers the reverse order.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching the display keeps the player from drawing to a surface that no longer
                // exists.
                surfaceHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
    }

    private void openVideo() {
        // Releasing first means each setVideoPath discards the previous player; a null path leaves
        // the view with no player at all.
        releasePlayer();
        if (videoPath == null) {
            return;
        }
        prepared = false;
        IMediaPlayer player = new IjkMediaPlayer();
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                // A new video size changes the letterbox math, so layout is requested again.
                requestLayout();
                // The seek runs before start, so seekTo(5000) followed by start() before
                // preparation ends makes playback begin at 5 s.
                if (seekWhenPrepared > 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // Clearing the intent stops a later re-prepare from playing on its own.
                startWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                startWhenPrepared = false;
                // Without a listener this returns false, leaving the error unhandled as far as the
                // player is concerned.
                return onErrorListener != null && onErrorListener.onError(mp, what, extra);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
            }
        });
        try {
            player.setDataSource(videoPath);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            // Assigned only after prepareAsync succeeds, so when an exception is thrown
            // mMediaPlayer stays null, as releasePlayer left it.
            mMediaPlayer = player;
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "openVideo " + videoPath);
            player.release();
            // The listener gets MEDIA_ERROR_UNKNOWN with extra 0 and the player that has just been
            // released.
            if (onErrorListener != null) {
                onErrorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        // The intent is recorded even when the player is not ready, so a start before preparation
        // ends plays later.
        startWhenPrepared = true;
        if (mMediaPlayer != null && prepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (mMediaPlayer != null && prepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null && prepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            // Only the last seek before preparation survives; earlier ones are overwritten.
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        // Gives 0 before preparation; the long position is narrowed to int.
        return mMediaPlayer != null && prepared ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        // Gives -1 while no prepared player exists, so callers can tell "unknown" apart from a
        // zero-length video.
        return mMediaPlayer != null && prepared ? (int) mMediaPlayer.getDuration() : -1;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && prepared && mMediaPlayer.isPlaying();
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        releasePlayer();
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            // The player is reset before release, and the field is nulled so later calls see no
            // player.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        prepared = false;
    }

    /**
     * Returns null when no video has been opened, after stopPlayback, or after openVideo failed.
     */
    public IMediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * 0: 按比例完整显示(留黑边)，其他值: 铺满控件
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * 只有 SurfaceView 一种渲染方式，记录取值
     */
    public void setRender(int render) {
        this.render = render;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setViewDetachListener(viewDetachListener listener) {
        detachListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any other aspectRatio, or an unknown video size, keeps the MATCH_PARENT measurement from
        // super, so the surface fills the view.
        if (aspectRatio != 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int childWidth = width;
        // Fits the video to the view's width first and to the height if that overflows, with
        // integer division. For example, 1280x720 video in a 1080x1920 view gives 1080x607.
        // 720x1280 video in a 1080x1080 view gives a height of 1920, which overflows, so it
        // becomes 607x1080.
        int childHeight = width * videoHeight / videoWidth;
        if (childHeight > height) {
            childHeight = height;
            childWidth = height * videoWidth / videoHeight;
        }
        // The child is measured exactly to the fitted size, and the CENTER gravity from init
        // places it in the middle with bars around it.
        surfaceView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Called after the base class detaches; the view itself does not release the player here,
        // so the listener is where callers can react.
        if (detachListener != null) {
            detachListener.onViewDetached();
        }
    }
}
