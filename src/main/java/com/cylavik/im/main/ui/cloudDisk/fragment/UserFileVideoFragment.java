/*
 * Plays one user file's video inside a preview page and drives its controls: a thumbnail, a centre
 * pause image, a play toggle, a seek bar with elapsed and total time labels, and title and seek
 * bars that appear and hide on tap. renderViewTree reads the file from the arguments, builds the
 * count-down helper, then the PlayerManager, and ends in the ready state. The player reports back
 * through the PlayerStateListener callbacks. The current state (ready, playing, pause, complete)
 * is kept as a tag on the overlay layout, and every click handler branches on it. A long press
 * opens a chat-file or a cloud-disk action dialog.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.fragment.UserFilesVideoPresenter;
import com.cylavik.im.main.ui.cloudDisk.activity.UserFilesPreviewActivity;
import com.cylavik.im.main.ui.cloudDisk.widget.CloudDiskChoiceDialog;
import com.cylavik.im.main.ui.widget.ChatFileChoiceDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.remote.bean.UserFile;
import com.cylavik.im.player.common.CountDownTimerHelper;
import com.cylavik.im.player.common.PlayerManager;
import com.cylavik.im.player.media.IjkVideoView;
import com.cylavik.im.player.media.Utils;
import com.cylavik.im.utils.GlideLoader;
import com.tencent.mars.xlog.Log;

public class UserFileVideoFragment extends SuperiorFragment<UserFilesVideoPresenter> implements PlayerManager.PlayerStateListener {

    private static final String TAG = "UserFileVideoFragment";
    public static final String STATE_READY = "ready";
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_PAUSE = "pause";
    public static final String STATE_COMPLETE = "complete";

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.float_layout)
    RelativeLayout mOverLayLayout;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleLayout;
    @BindView(R.id.close)
    ImageView mCloseBtn;
    @BindView(R.id.video_preview)
    ImageView mVideoPreview;
    @BindView(R.id.progress)
    SeekBar mSeekBar;
    @BindView(R.id.btn_start)
    TextView mStartBtn;
    @BindView(R.id.btn_end)
    TextView mEndBtn;
    @BindView(R.id.tv_start)
    ImageView mStartTv;
    @BindView(R.id.seekbar_lay)
    RelativeLayout mSeekBarLayout;
    @BindView(R.id.video_view)
    IjkVideoView mVideoView;
    @BindView(R.id.pause_view)
    ImageView mPauseImg;
    private PlayerManager mPlayer;
    private long mSize;

    private String mUrl, mThumbUrl;
    private CountDownTimerHelper mCountDownTimerHelper;
    /**
     * Tag key for the overlay state, a resource id because View.setTag(int, Object) only accepts
     * application resource ids as keys.
     */
    public static final int OVERLAY_STATE = R.string.overlay_id;
    private int mFuncType;//功能类型（区分出聊天文件还是云盘文件）
    private UserFile mUserFile;
    /**
     * Highest timer progress shown so far; it keeps the seek bar from stepping backwards between
     * ticks, and it is reset to 0 after a manual seek and on completion.
     */
    private int oldProgress = 0;

    /**
     * Any func type other than 1 or 2 does nothing.
     */
    private void handleLongPress() {
        switch (mFuncType) {
            case 1: //聊天文件长按事件
                showChatFileChoiceDialog(mUserFile);
                break;
            case 2: //云盘文件长按事件
                showUserFileChoiceDialog(mUserFile);
                break;
        }
    }

    /**
     * Must run after initRootView, which creates mCountDownTimerHelper; the helper is then given
     * this player so its ticks can report playback progress.
     */
    private void initPlayer() {
        mPlayer = new PlayerManager(mActivity, mVideoView);
        mPlayer.setStateListener(this);
        mCountDownTimerHelper.setPlayerManager(mPlayer);
    }


    /**
     * The file is stored as a Serializable, and renderViewTree reads it back under the same
     * "user_file" key.
     */
    public static UserFileVideoFragment newInstance(int funcType, UserFile userFile) {
        UserFileVideoFragment userFileVideoFragment = new UserFileVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("func_type", funcType);
        bundle.putSerializable("user_file", userFile);
        userFileVideoFragment.setArguments(bundle);
        return userFileVideoFragment;
    }

    private void setListener() {

        mOverLayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSeekBarLayout.getVisibility() == View.GONE) {
                    mSeekBarLayout.setVisibility(View.VISIBLE);
                    mTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    mSeekBarLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.GONE);

                }
            }
        });

        // Toggles the bars like the overlay does, then starts or resumes by state: ready, complete
        // or no tag start playback from the URL, pause resumes, and playing does nothing.
        mPauseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSeekBarLayout.getVisibility() == View.GONE) {
                    mSeekBarLayout.setVisibility(View.VISIBLE);
                    mTitleLayout.setVisibility(View.VISIBLE);
                } else {
                    mSeekBarLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.GONE);
                }
                String tag = "";
                if (mOverLayLayout.getTag(OVERLAY_STATE) != null) {
                    tag = String.valueOf(mOverLayLayout.getTag(OVERLAY_STATE));
                }
                if (!TextUtils.isEmpty(tag)) {
                    if (tag.equals(STATE_READY)) {
                        onStartVideo();
                    } else if (tag.equals(STATE_PAUSE)) {
                        onResumeVideo();
                    } else if (tag.equals(STATE_COMPLETE)) {
                        onStartVideo();
                    }
                } else {
                    onStartVideo();
                }
            }
        });

        //长按事件
        mOverLayLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so the overlay's click
                // listener also fires on release and toggles the bars.
                handleLongPress();
                return false;
            }
        });
        // Pauses while playing; otherwise a pause tag resumes and any other tag starts playback,
        // while a missing tag does nothing.
        mStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPlaying()) {
                    onPauseVideo();
                } else if (mOverLayLayout != null && mOverLayLayout.getTag(OVERLAY_STATE) != null) {
                    if (String.valueOf(mOverLayLayout.getTag(OVERLAY_STATE)).equals(STATE_PAUSE)) {
                        onResumeVideo();
                    } else {
                        onStartVideo();
                    }
                }
            }
        });
        //关闭按钮
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.onBackPressed();
            }
        });
        //滚动条
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mStartBtn.setText(Utils.formatDuration(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clearing oldProgress lets the next tick accept a position earlier than the last
                // one, which a backward seek produces.
                oldProgress = 0;
                // A paused video only moves its position and stays paused; in any other state it
                // seeks and plays.
                if (mOverLayLayout.getTag(OVERLAY_STATE).equals(STATE_PAUSE)) {
                    mPlayer.seekTo(seekBar.getProgress());
                } else {
                    mPlayer.seekAndPlay(seekBar.getProgress());
                }
                mStartBtn.setText(Utils.formatDuration(mPlayer.getCurrentPosition()));
            }
        });

        mCountDownTimerHelper.setListener(new CountDownTimerHelper.OnCountDownTimerListener() {
            @Override
            public void onTick(int progress) {
                if (mOverLayLayout != null) {
                    // Ticks are ignored after completion, so the seek bar keeps the full duration
                    // that onComplete set.
                    if (!mOverLayLayout.getTag(OVERLAY_STATE).equals(STATE_COMPLETE)) {
                        // Only forward progress is shown: after a tick of 5000, a tick of 4900 is
                        // dropped until oldProgress is reset.
                        if (progress >= oldProgress) {
                            oldProgress = progress;
                            mSeekBar.setProgress(progress);
                            mStartBtn.setText(Utils.formatDuration(progress));
                        }
                    }
                }

            }
        });
    }

    private void showChatFileChoiceDialog(UserFile userFile) {
        ChatFileChoiceDialog chatFileChoiceDialog = new ChatFileChoiceDialog(mActivity, userFile);
        chatFileChoiceDialog.setOnItemClickListener(new ChatFileChoiceDialog.ItemClickListener() {
            // Every branch casts the host to UserFilesPreviewActivity, so this fragment must be
            // hosted by that activity or the cast fails.
            @Override
            public void onItemClick(int i) {
                switch (i) {
                    case 0:
                        Log.i(TAG, "聊天文件长按弹窗--定位到聊天位置");
                        ((UserFilesPreviewActivity) mActivity).locationChatPos(userFile);
                        break;
                    case 1:
                        Log.i(TAG, "聊天文件长按弹窗--转发");
                        ((UserFilesPreviewActivity) mActivity).forwardMsg(userFile);
                        break;
                    case 2:
                        Log.i(TAG, "聊天文件长按弹窗--转存");
                        ((UserFilesPreviewActivity) mActivity).transferSave(userFile);
                        break;
                    case 3:
                        Log.i(TAG, "聊天文件长按弹窗--保存至手机");
                        ((UserFilesPreviewActivity) mActivity).saveToPhone(userFile);
                        break;
                }
            }
        });
        chatFileChoiceDialog.show();
    }

    private void showThumbnail() {
        if (!CommonUtils.getInstance().isEmptyString(mThumbUrl)) {
            GlideLoader.loadImage(mActivity, mThumbUrl, mVideoPreview);
        }
    }

    private void showUserFileChoiceDialog(UserFile userFile) {
        CloudDiskChoiceDialog cloudDiskChoiceDialog = new CloudDiskChoiceDialog(mActivity, userFile);
        cloudDiskChoiceDialog.setOnItemClickListener(new CloudDiskChoiceDialog.ItemClickListener() {
            @Override
            public void onOperation(int i) {
                // Only actions 1, 3 and 5 are handled; any other index from the dialog is ignored.
                switch (i) {
                    case 1:
                        Log.i(TAG, "我的云盘长按弹窗--转发");
                        ((UserFilesPreviewActivity) mActivity).forwardMsg(userFile);
                        break;
                    case 3:
                        Log.i(TAG, "我的云盘长按弹窗--保存至手机");
                        ((UserFilesPreviewActivity) mActivity).saveToPhone(userFile);
                        break;
                    case 5:
                        Log.i(TAG, "我的云盘长按弹窗--删除");
                        ((UserFilesPreviewActivity) mActivity).delete(userFile);
                        break;
                }
            }
        });
        cloudDiskChoiceDialog.show();
    }

    /**
     * The thumbnail is shown only in the ready state, and the pause image is hidden only while
     * playing. The tag is written even for an unknown status, but nothing changes while the
     * presenter's view is detached.
     */
    private void updateOverlay(String status) {
        if (!mPresenter.isViewAttached()) {
            return;
        }
        switch (status) {
            case STATE_READY: //就绪：还未开始播放
                mVideoPreview.setVisibility(View.VISIBLE);
                mPauseImg.setVisibility(View.VISIBLE);
                break;
            case STATE_PAUSE: //暂停
                mVideoPreview.setVisibility(View.GONE);
                mPauseImg.setVisibility(View.VISIBLE);
                break;
            case STATE_PLAYING: //正在播放
                mVideoPreview.setVisibility(View.GONE);
                mPauseImg.setVisibility(View.GONE);
                break;
            case STATE_COMPLETE: //播放完毕
                mVideoPreview.setVisibility(View.GONE);
                mPauseImg.setVisibility(View.VISIBLE);
                break;
        }
        mOverLayLayout.setTag(OVERLAY_STATE, status);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.activity_media;
    }

    /**
     * The helper is created before setListener, because setListener registers a tick listener on
     * it. mSize fills the total time until onPlay replaces it with the player's duration.
     */
    void initRootView() {
        mCountDownTimerHelper = new CountDownTimerHelper();
        mEndBtn.setText(Utils.formatDuration(mSize));
        setListener();
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected boolean isEmptyFragment() {
        return true;
    }

    /**
     * The bound view is null before binding and after unbinding, so this reports false then.
     */
    public boolean isPlaying() {
        return mVideoView == null ? false : mVideoView.isPlaying();
    }

    /**
     * Resets the UI to a finished state: the bars hide, the timer stops, the seek bar is filled to
     * the full duration, and oldProgress is cleared for the next run.
     */
    @Override
    public void onComplete() {
        if (!mPresenter.isViewAttached()) {
            return;
        }
        updateOverlay(STATE_COMPLETE);
        mSeekBarLayout.setVisibility(View.GONE);
        mTitleLayout.setVisibility(View.GONE);
        mStartTv.setSelected(false);
        mCountDownTimerHelper.cancel();
        mSeekBar.setProgress(mPlayer.getDuration());
        oldProgress = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Playback is stopped before the base class tears down the view.
        onStopVideo();
        super.onDestroyView();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoading() {
        if (!mPresenter.isViewAttached()) {
            return;
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseVideo();
    }

    /**
     * The timer is cancelled so no ticks move the seek bar while paused.
     */
    public void onPauseVideo() {
        mStartTv.setSelected(false);
        mPlayer.pause();
        mCountDownTimerHelper.cancel();
        updateOverlay(STATE_PAUSE);
    }

    @Override
    public void onPlay() {
        if (!mPresenter.isViewAttached()) {
            return;
        }
        mStartTv.setSelected(true);
        // The previous state must be read before updateOverlay overwrites it. On a resume from
        // pause, the timer was already restarted by onResumeVideo and the max and labels are
        // unchanged, so they are left alone.
        boolean wasPaused = STATE_PAUSE.equals(mOverLayLayout.getTag(OVERLAY_STATE));
        updateOverlay(STATE_PLAYING);
        mProgressBar.setVisibility(View.GONE);
        if (!wasPaused) {
            // On a fresh start, the seek bar range and the total label come from the player's
            // duration, which replaces the estimate from mSize.
            mSeekBar.setMax(mPlayer.getDuration());
            mCountDownTimerHelper.start();
            mEndBtn.setText(Utils.formatDuration(mPlayer.getDuration()));
            mStartBtn.setText(Utils.formatDuration(mPlayer.getCurrentPosition()));
        }
    }

    public void onResumeVideo() {
        mStartTv.setSelected(true);
        mPlayer.start();
        mCountDownTimerHelper.start();
        updateOverlay(STATE_PLAYING);
    }

    /**
     * The state becomes playing and the spinner shows at once; onPlay hides the spinner when the
     * player starts. With an empty URL nothing plays, but the state still reads playing.
     */
    public void onStartVideo() {
        mStartTv.setSelected(true);
        updateOverlay(STATE_PLAYING);
        mProgressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mUrl)) {
            mPlayer.play(mUrl);
        }
    }

    @Override
    public void onStop() {
        // Stopping rather than pausing resets to ready, so returning to the page starts from the
        // beginning.
        super.onStop();
        onStopVideo();
    }

    public void onStopVideo() {
        // Skipped while detached. Otherwise playback stops and the overlay returns to
        // ready, so the next tap starts from the beginning.
        if (isDetached()) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mCountDownTimerHelper.cancel();
        mStartTv.setSelected(false);
        // The count-down is cancelled first so no tick reads the stopped view.
        mVideoView.stopPlayback();
        updateOverlay(STATE_READY);

    }

    @Override
    protected void renderViewTree() {
        Bundle bundle = getArguments();
        // Without arguments or a file there is nothing to play, so the page is closed.
        if (bundle == null) {
            mActivity.onBackPressed();
            return;
        }
        // A missing func type defaults to 1, the chat-file dialog.
        mFuncType = bundle.getInt("func_type", 1);
        mUserFile = (UserFile) bundle.getSerializable("user_file");
        if (mUserFile == null) {
            mActivity.onBackPressed();
            return;
        }
        mUrl = mUserFile.getUrl();
        mThumbUrl = mUserFile.getThumbnail();
        // The file length is scaled by 1000 into the unit formatDuration receives for player
        // positions, so a length of 90 becomes 90000.
        mSize = mUserFile.getLength() * 1000L;
        initRootView();
        initPlayer();
        showThumbnail();
        // Ends in the ready state, with the thumbnail and pause image shown and the timer idle.
        onStopVideo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a playing video is stopped when the page stops being visible; a paused or ready one
        // keeps its state.
        if (!isVisibleToUser && isPlaying()) {
            onStopVideo();
        }
    }
}
