/*
 * Builds a complete video player widget from the media layout. The constructor inflates the
 * layout, looks up its views, wires the click, seek and timer listeners, then creates a
 * PlayerManager over the video view that reports back through the PlayerStateListener methods
 * here. The current state ("ready", "pause", "playing" or "complete") is stored as a tag on
 * floatLayout under stateTagKey, and the click handlers read that tag to choose between resume,
 * playVideo and pause. While the video plays, the CountDownTimerHelper drives the seek bar and the
 * elapsed label. The video URL and the close, long-click and start listeners must be set before
 * the events that use them fire.
 */
package com.cylavik.im.player.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylavik.im.ijkplayer.R;
import com.cylavik.im.player.common.CountDownTimerHelper;
import com.cylavik.im.player.common.PlayerManager;
import com.cylavik.im.player.media.IjkVideoView;
import com.cylavik.im.player.media.Utils;
import com.cylavik.im.utils.GlideLoader;

public class VideoHelper implements PlayerManager.PlayerStateListener {
    private ImageView previewImage, pauseIcon, pauseView, playButton, closeButton;
    private TextView startTimeText, endTimeText;
    private RelativeLayout floatLayout, titleBar;
    private RelativeLayout seekBarLayout;
    private IjkVideoView videoView;
    private CountDownTimerHelper countDownTimer;
    private PlayerManager playerManager;
    private SeekBar seekBar;

    private String previewUrl, videoUrl;
    private ProgressBar loadingBar;
    private long duration;
    private Context context;
    private VideoClickListener clickListener;
    private VideoStartListener startListener;
    private VideoLongClickListener longClickListener;
    private View rootView;
    private int lastProgress = 0;

    /**
     * The context must be an Activity, because initPlayer casts it. initViews runs first, and the
     * listeners read playerManager only when an event fires, which is after initPlayer has set it.
     */
    public VideoHelper(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_media, null);
        initViews();
        initPlayer();
    }

    private void initPlayer() {
        playerManager = new PlayerManager((Activity) context, videoView);
        playerManager.setStateListener(this);
        countDownTimer.setPlayerManager(playerManager);
    }

    private void setListeners() {
        // Returns the player to the "ready" state when the video view reports that it was
        // detached.
        videoView.setViewDetachListener(new IjkVideoView.viewDetachListener() {
            @Override
            public void onViewDetached() {
                stop();
            }
        });

        // A tap on the overlay shows or hides the seek bar and the title bar as a pair, keyed on
        // the seek bar's current visibility.
        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (seekBarLayout.getVisibility() == View.GONE) {
                    seekBarLayout.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    seekBarLayout.setVisibility(View.GONE);
                    titleBar.setVisibility(View.GONE);
                }
            }
        });

        pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seekBarLayout.getVisibility() == View.GONE) {
                    seekBarLayout.setVisibility(View.VISIBLE);
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    seekBarLayout.setVisibility(View.GONE);
                    titleBar.setVisibility(View.GONE);
                }

                // Besides toggling the controls, this tap acts on the stored state tag. "pause"
                // resumes. "complete", "ready" or no tag at all calls playVideo. "playing" leaves
                // playback unchanged.
                String status = "";
                if (floatLayout.getTag(stateTagKey) != null) {
                    status = String.valueOf(floatLayout.getTag(stateTagKey));
                }

                if (!TextUtils.isEmpty(status) && !status.equals("ready")) {
                    if (status.equals("pause")) {
                        resume();
                    } else if (status.equals("complete")) {
                        playVideo();
                    }
                } else {
                    playVideo();
                }
            }
        });

        floatLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onLongClick();
                // Returning false leaves the long press unconsumed, so Android also delivers the
                // click on release and the overlay toggle runs as well.
                return false;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the video is playing, the button pauses it. Otherwise a "pause" tag resumes
                // and any other tag starts playback. Before updateState has ever run there is no
                // tag, so the button does nothing.
                if (isVideoPlaying()) {
                    pause();
                } else {
                    if (floatLayout != null && floatLayout.getTag(stateTagKey) != null) {
                        if (String.valueOf(floatLayout.getTag(stateTagKey)).equals("pause"))
                            resume();
                        else
                            playVideo();
                    }
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped and the state reset to "ready" before the owner's close()
                // runs.
                VideoHelper.this.stop();
                clickListener.close();
            }
        });

        //事件监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, from a user drag or from setProgress in the timer tick,
                // is mirrored onto the elapsed label. Progress is in milliseconds, because the
                // bar's max comes from getDuration.
                startTimeText.setText(Utils.formatDuration(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // lastProgress is reset so that, after a seek to an earlier point, the next tick
                // may move the bar backwards. A paused video only seeks and stays paused; in any
                // other state the seek also starts playback.
                lastProgress = 0;
                if ("pause".equals(floatLayout.getTag(stateTagKey))) {
                    playerManager.seekTo(seekBar.getProgress());
                } else {
                    playerManager.seekAndPlay(seekBar.getProgress());
                }
                startTimeText.setText(Utils.formatDuration(playerManager.getCurrentPosition()));
            }
        });

        //定时器
        countDownTimer.setListener(new CountDownTimerHelper.OnCountDownTimerListener() {
            @Override
            public void onTick(int progress) {
                // Ticks that arrive after completion are ignored, so the bar stays pinned at the
                // end.
                if (floatLayout.getTag(stateTagKey).equals("complete")) return;

                // Only forward progress is shown. For example, if 5000 was last shown, a tick of
                // 4000 changes nothing until playback passes 5000.
                if (progress >= lastProgress) {
                    lastProgress = progress;
                    seekBar.setProgress(progress);
                    startTimeText.setText(Utils.formatDuration(progress));
                }
            }
        });
    }

    /**
     * 控制状态
     *
     * @param state ready: 准备,pause:暂停,playing:播放
     */
    private void updateState(String state) {
        // The preview image shows only in "ready", and the pause icon shows in every state except
        // "playing". Any other string changes no view but is still stored as the tag.
        if (state.equals("ready")) {
            previewImage.setVisibility(View.VISIBLE);
            pauseIcon.setVisibility(View.VISIBLE);
        } else if (state.equals("pause")) {
            previewImage.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
        } else if (state.equals("playing")) {
            previewImage.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.GONE);
        } else if (state.equals("complete")) {
            previewImage.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.VISIBLE);
        }
        floatLayout.setTag(stateTagKey, state);
    }

    /**
     * View.setTag(int, Object) requires a resource id as its key, so a string resource id serves
     * here.
     */
    public static final int stateTagKey = R.string.overlay_id;

    public View getView() {
        return rootView;
    }

    void initViews() {
        //滚动进度条
        countDownTimer = new CountDownTimerHelper();
        seekBarLayout = rootView.findViewById(R.id.seekbar_lay);
        videoView = rootView.findViewById(R.id.video_view);
        floatLayout = rootView.findViewById(R.id.float_layout);
        previewImage = (ImageView) rootView.findViewById(R.id.video_preview);
        seekBar = (SeekBar) rootView.findViewById(R.id.progress);
        pauseIcon = (ImageView) rootView.findViewById(R.id.pause_view);
        playButton = (ImageView) rootView.findViewById(R.id.tv_start);
        startTimeText = (TextView) rootView.findViewById(R.id.btn_start);
        endTimeText = (TextView) rootView.findViewById(R.id.btn_end);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
        closeButton = (ImageView) rootView.findViewById(R.id.close);

        pauseView = (ImageView) rootView.findViewById(R.id.pause_view);

        // duration is still 0 here, because setDuration can only be called after construction, so
        // the end label starts as "00:00". onPlay later replaces it with the player's duration.
        endTimeText.setText(Utils.formatDuration(duration));
        loadingBar = rootView.findViewById(R.id.progress_bar);
        setListeners();
    }

    public boolean isVideoPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Restarts the player and the progress timer, and marks the state "playing". The click
     * handlers use this when the tag is "pause".
     */
    public void resume() {
        playButton.setSelected(true);
        playerManager.start();
        countDownTimer.start();
        updateState("playing");
    }

    @Override
    public void onComplete() {
        // Hides the controls, stops the timer and pins the bar at the full duration. lastProgress
        // goes back to 0 so that a replay's ticks are accepted from the start.
        updateState("complete");
        seekBarLayout.setVisibility(View.GONE);
        titleBar.setVisibility(View.GONE);
        playButton.setSelected(false);
        countDownTimer.cancel();
        seekBar.setProgress(playerManager.getDuration());
        lastProgress = 0;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlay() {
        loadingBar.setVisibility(View.GONE);
        // With a "pause" tag, only the spinner is hidden. Otherwise onPlay sets the bar's range,
        // starts the timer, tells the start listener and fills both time labels from the player.
        if (!floatLayout.getTag(stateTagKey).equals("pause")) {
            playButton.setSelected(true);
            VideoHelper.this.updateState("playing");
            startListener.onStart();
            seekBar.setMax(playerManager.getDuration());
            countDownTimer.start();
            endTimeText.setText(Utils.formatDuration(playerManager.getDuration()));
            startTimeText.setText(Utils.formatDuration(playerManager.getCurrentPosition()));
        }
    }

    /**
     * The state becomes "playing" and the spinner shows at once; onPlay hides the spinner when the
     * player reports. With an empty URL nothing is played.
     */
    public void playVideo() {
        playButton.setSelected(true);
        this.updateState("playing");
        loadingBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(videoUrl)) {
            playerManager.play(videoUrl);
        }
    }

    /**
     * Cancels the progress timer, stops the video view and resets the UI to "ready", which shows
     * the preview image again.
     */
    public void stop() {
        loadingBar.setVisibility(View.GONE);
        countDownTimer.cancel();
        playButton.setSelected(false);
        videoView.stopPlayback();
        this.updateState("ready");
    }

    /**
     * The timer is cancelled along with the player, so the bar and label freeze at the paused
     * position.
     */
    public void pause() {
        playButton.setSelected(false);
        playerManager.pause();
        countDownTimer.cancel();
        this.updateState("pause");
    }

    public void setDuration(long duration) {
        // The value is only stored. The end label is filled once in initViews, before this can be
        // called, and later by onPlay.
        this.duration = duration;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
        // The image loads into the preview view right away, but that view is visible only in the
        // "ready" state.
        GlideLoader.loadImage(context, previewUrl, previewImage);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public interface VideoClickListener {
        void close();
    }

    public void setClickListener(VideoClickListener listener) {
        this.clickListener = listener;
    }

    public interface VideoLongClickListener {
        void onLongClick();
    }

    public void setLongClickListener(VideoLongClickListener listener) {
        this.longClickListener = listener;
    }

    public interface VideoStartListener {
        void onStart();
    }

    public void setStartListener(VideoStartListener listener) {
        this.startListener = listener;
    }

}
