package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.ui.adapter.MessageAdapter;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 语音消息 (type 102) in the live chat. The bubble is as wide as the clip is long and shows its
 * seconds; a received clip not yet played (send state other than 2) has an unread dot. A tap plays
 * the clip through the adapter's shared player, or stops it if it is the one playing; when a
 * received clip ends the adapter goes on with the next unplayed one. A recognised text is shown
 * under the bubble once the chat has recognised it.
 */
public class ChatRowVoice extends BaseChatRow {

    private TextView mVoiceTv;
    private ImageView mUnreadImg;
    private TextView mRecognizeTv;

    public ChatRowVoice(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, int convType, long convId) {
        super(context, message, position, adapter, convType, convId);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_voice : R.layout.item_row_received_voice, this);
    }

    @Override
    protected void onFindViewById() {
        mVoiceTv = (TextView) findViewById(R.id.tv_voice);
        mUnreadImg = (ImageView) findViewById(R.id.iv_voice_unread);
        mRecognizeTv = (TextView) findViewById(R.id.tv_voice_recognize);
    }

    @Override
    protected void onSetUpView() {
        final boolean mine = isMyself(mMessage.getSenderId());
        Drawable audioWave = mContext.getResources().getDrawable(mine ? R.drawable.record_sender_progress : R.drawable.record_receiver_progress);
        audioWave.setBounds(0, 0, audioWave.getMinimumWidth(), audioWave.getMinimumHeight());
        if (mine) {
            mVoiceTv.setCompoundDrawables(null, null, audioWave, null);
        } else {
            mVoiceTv.setCompoundDrawables(audioWave, null, null, null);
        }
        long seconds = mMessage.getFileMsg() == null ? 0 : mMessage.getFileMsg().getSize();
        ViewGroup.LayoutParams lParams = mVoiceTv.getLayoutParams();
        // Width grows with the length up to one minute: 0 s gives 150, 30 s 325, 60 s and more 500.
        lParams.width = seconds < 60 ? (int) (seconds * 350.0 / 60.0) + 150 : 500;
        mVoiceTv.setLayoutParams(lParams);
        mVoiceTv.setText(seconds + "\"");

        if (mUnreadImg != null) {
            mUnreadImg.setVisibility(!mine && mMessage.getSendState() != 2 ? VISIBLE : GONE);
        }
        if (mRecognizeTv != null) {
            boolean showText = getMessageAdapter().getShowVoiceMessageIdSet().contains(mMessage.getMsgLocalId())
                    && !TextUtils.isEmpty(mMessage.getVoiceRecognize());
            mRecognizeTv.setVisibility(showText ? VISIBLE : GONE);
            mRecognizeTv.setText(showText ? mMessage.getVoiceRecognize() : "");
        }
        // The clip the adapter moved on to by itself animates once its row is drawn again.
        if (mPosition == getMessageAdapter().getAudioPosition()
                && getMessageAdapter().getCurrentAudioMsgId() == mMessage.getMsgSvrId()
                && getMessageAdapter().getAudioRecorderUtils().isPlaying()) {
            startWave();
        }
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mVoiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessage.getMsgType() != 102 || mMessage.getFileMsg() == null) {
                    return;
                }
                MessageAdapter adapter = getMessageAdapter();
                boolean samePlaying = adapter.getAudioRecorderUtils().isPlaying()
                        && mPosition == adapter.getAudioPosition();
                if (adapter.getAudioRecorderUtils().isPlaying()) {
                    adapter.getAudioRecorderUtils().player.stop();
                    adapter.getAudioRecorderUtils().player.reset();
                }
                if (samePlaying) {
                    // A tap on the clip that is playing only stops it.
                    adapter.setCurrentAudioMsgId(-1);
                    adapter.notifyDataSetChanged();
                    return;
                }
                if (!isMyself(mMessage.getSenderId()) && mMessage.getSendState() != 2) {
                    MessageManager.getInstance().updateMsgStateWithRefresh(mMessage, 2, false);
                }
                adapter.setAudioPosition(mPosition);
                adapter.setCurrentAudioMsgId(mMessage.getMsgSvrId());
                adapter.getAudioRecorderUtils().play(mMessage.getFileMsg());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void startWave() {
        mVoiceTv.post(new Runnable() {
            @Override
            public void run() {
                Drawable[] drawables = mVoiceTv.getCompoundDrawables();
                Drawable wave = isMyself(mMessage.getSenderId()) ? drawables[2] : drawables[0];
                if (wave instanceof AnimationDrawable) {
                    ((AnimationDrawable) wave).start();
                }
            }
        });
    }

    private MessageAdapter getMessageAdapter() {
        return (MessageAdapter) mAdapter;
    }
}
