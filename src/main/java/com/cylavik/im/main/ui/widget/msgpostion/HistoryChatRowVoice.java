/*
 * Renders a voice message as a history row. It sets a wave drawable, a width scaled by the size
 * value, and that value shown with a seconds suffix. Playback state lives in HistoryMsgAdapter,
 * which holds the playing position, the current audio message id and the player. Setup restarts
 * the wave animation for the row whose position and id match, then sets the id to -1 so the
 * restart happens once. A tap on a type 102 message plays it, stops it if it is the row already
 * playing, or switches playback to it, and then records its position.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.adapter.HistoryMsgAdapter;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 语音聊天信息
 */

public class HistoryChatRowVoice extends BaseHistoryChatRow {
    private TextView mVoiceTv;
    public HistoryChatRowVoice(Context context, ChatMsgEntity msg, int pos, BaseAdapter adapter, long mills) {
        super(context, msg, pos, adapter, mills);
    }

    @Override
    protected void onFindViewById() {
        mVoiceTv = ((TextView) findViewById(R.id.tv_voice));
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_voice, this);
    }

    @Override
    public void onSetUpView() {
        Drawable audioWave = mContext.getResources().getDrawable(R.drawable.record_receiver_progress);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set here.
        audioWave.setBounds(0, 0, audioWave.getMinimumWidth(), audioWave.getMinimumHeight());
        mVoiceTv.setCompoundDrawables(audioWave, null, null, null);
        // The outer check requires a sender other than myself, so inside the runnable the left
        // drawable branch (index 0) is the one reached.
        if (mPosition == ((HistoryMsgAdapter) mAdapter).getAudioPosition()
                && ((HistoryMsgAdapter) mAdapter).getCurrentAudioMsgId() == mMessage.getMsgSvrId()
                && !isMyself(mMessage.getSenderId())) {
            // Posting defers the start to the view's message queue, after this setup pass.
            mVoiceTv.post(new Runnable() {
                @Override
                public void run() {
                    if (isMyself(mMessage.getSenderId())) {
                        AnimationDrawable voiceAnimation = (AnimationDrawable) mVoiceTv.getCompoundDrawables()[2];
                        voiceAnimation.start();
                    } else {
                        AnimationDrawable voiceAnimation = (AnimationDrawable) mVoiceTv.getCompoundDrawables()[0];
                        voiceAnimation.start();
                    }
                }
            });
            ((HistoryMsgAdapter) mAdapter).setCurrentAudioMsgId(-1);
        }

        ViewGroup.LayoutParams lParams = mVoiceTv.getLayoutParams();
        // Width is size*350/60+150, which covers 150 up to under 500. For example, 30 gives
        // 175+150=325, 59 gives 344+150=494, and 60 or more is fixed at 500.
        if (mMessage.getFileMsg().getSize() < 60) {
            lParams.width = (int) (mMessage.getFileMsg().getSize() * 350.0 / 60.0) + 150;
        } else {
            lParams.width = 500;
        }
        mVoiceTv.setLayoutParams(lParams);
        mVoiceTv.setText(mMessage.getFileMsg().getSize() + "秒");

        mUserNameTv.setVisibility(VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));
        mTimeStampTv.setVisibility(VISIBLE);
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mVoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other message type ignores the tap.
                if (mMessage.getMsgType() == 102) {
                    if (((HistoryMsgAdapter) mAdapter).getAudioRecorderUtils().player.isPlaying()) {
                        ((HistoryMsgAdapter) mAdapter).getAudioRecorderUtils().player.stop();
                        // The rebind gives every row a fresh, unstarted wave drawable from
                        // onSetUpView.
                        mAdapter.notifyDataSetChanged();
                        // A tap on the row that was playing only stops it, while a tap on a
                        // different row starts this message.
                        if (mPosition != ((HistoryMsgAdapter) mAdapter).getAudioPosition()) {
                            mVoiceTv.post(new Runnable() {
                                @Override
                                public void run() {
                                    AnimationDrawable voiceAnimation = (AnimationDrawable) mVoiceTv.getCompoundDrawables()[0];
                                    voiceAnimation.start();
                                }
                            });
                            ((HistoryMsgAdapter) mAdapter).getAudioRecorderUtils().play(mMessage.getFileMsg());
                        }
                    } else {
                        mVoiceTv.post(new Runnable() {
                            @Override
                            public void run() {
                                AnimationDrawable voiceAnimation = (AnimationDrawable) mVoiceTv.getCompoundDrawables()[0];
                                voiceAnimation.start();
                            }
                        });
                        ((HistoryMsgAdapter) mAdapter).getAudioRecorderUtils().play(mMessage.getFileMsg());
                    }
                    ((HistoryMsgAdapter) mAdapter).setAudioPosition(mPosition);
                }
            }
        });
    }

}
