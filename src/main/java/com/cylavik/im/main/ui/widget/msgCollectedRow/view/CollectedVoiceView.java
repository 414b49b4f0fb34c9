/*
 * Shows a voice message as a tappable text label and plays the clip through the player held by
 * AudioRecorderUtils. The label grows wider with the clip length. Callers must call initData
 * first, because it stores the message and sets the animated left icon. They then call
 * setClickListener, which takes that icon as the animation and wires the player listeners and the
 * tap handler. A tap starts the icon animation and playback. Completion or stopVoice resets the
 * player and returns the icon to its first frame.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.AudioRecorderUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 语音消息item
 */

public class CollectedVoiceView extends LinearLayout {
    private Context mContext;
    private ChatMsgEntity mMessage;
    private TextView mVoiceTv;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Each listener set on this player replaces the previous listener of that kind, so the view
     * that set it last receives the callback.
     */
    private AudioRecorderUtils mAudioRecorderUtils = AudioRecorderUtils.getInstance();

    public CollectedVoiceView(Context context) {
        this(context, null);
    }

    public CollectedVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectedVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initLayout();
    }

    private void initLayout(){
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_voice,this);
        this.mVoiceTv = (TextView) findViewById(R.id.tv_voice);
    }

    /**
     * The animation start is posted to the label's message queue, so it runs on the UI thread
     * after the current pass. It is skipped until setClickListener has assigned the animation.
     */
    private void playVoice(ChatMsgEntity item) {
        mVoiceTv.post(new Runnable() {
            @Override
            public void run() {
                if (mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
                    mAnimationDrawable.start();
                }
            }
        });
        // The listener is registered again on every play, so this view's stop still runs if the
        // completion listener was replaced after setClickListener.
        mAudioRecorderUtils.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
            }
        });
        mAudioRecorderUtils.play(item.getFileMsg());

    }
    
    public void initData (ChatMsgEntity item) {
        if(item != null && mVoiceTv != null) {
            this.mMessage = item;
            Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.record_receiver_progress);
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            mVoiceTv.setCompoundDrawables(leftDrawable, null, null, null);
            ViewGroup.LayoutParams layoutParams =mVoiceTv.getLayoutParams();
            // Width grows linearly below 60 and is capped at 500 from 60 on, so the two branches
            // meet: size 30 gives 30*350/60+150 = 325, and size 60 gives 500 either way.
            if (mMessage.getFileMsg().getSize() < 60L) {
                layoutParams.width = (int) (mMessage.getFileMsg().getSize() * 350.0 / 60.0) + 150;
            } else {
                layoutParams.width = 500;
            }
            mVoiceTv.setLayoutParams(layoutParams);
            mVoiceTv.setText(mMessage.getFileMsg().getSize() + "秒");
        }
    }

    public void setClickListener () {
        if(mMessage == null) {
            return ;
        }
        // Assumes the left compound drawable set in initData is an AnimationDrawable; the cast
        // throws otherwise.
        mAnimationDrawable = (AnimationDrawable) mVoiceTv.getCompoundDrawables()[0];
        mAudioRecorderUtils.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins only once the player reports it is prepared.
                mAudioRecorderUtils.player.start();
            }
        });

        mAudioRecorderUtils.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
            }
        });

        mVoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 102: voice message type
                if (mMessage.getMsgType() == 102) {
                    // Either way the clip restarts from its beginning; a running clip is stopped
                    // first.
                    if (mAudioRecorderUtils.player.isPlaying()) {
                        mAudioRecorderUtils.player.stop();
                        playVoice(mMessage);
                    } else {
                        playVoice(mMessage);
                    }
                }
            }
        });
    }



    /**
     * 停止播放语音
     */
    public void stopVoice() {
        // Does nothing until setClickListener has assigned the animation. Reset returns the player
        // to its idle state, and frame 0 is selected so the stopped icon shows its resting image.
        if (mAudioRecorderUtils != null && mAnimationDrawable != null) {
            mAudioRecorderUtils.player.reset();
            mAnimationDrawable.selectDrawable(0);
            if (mAnimationDrawable != null) {
                mAnimationDrawable.stop();
            }
        }
    }
}
