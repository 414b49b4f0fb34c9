/*
 * Renders one voice entry in a merged-forward message list and lets the user toggle its playback.
 * Setup parses the message content into a voice bean and sizes the text view by clip length. It
 * then starts or stops the speaker animation, depending on whether the adapter's stored audio
 * position and current msg id both match this row. A click plays the clip through the adapter's
 * shared recorder utility and writes the playing row's msg id and position back to the adapter, so
 * every voice row reads the same playback state.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.adapter.MergeMessageAdapter;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.LocalVoiceBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.tencent.mars.xlog.Log;

public class MergeChatRowVoice extends BaseMergeChatRow {

    private static final String TAG = "MergeChatRowVoice";
    private TextView mVoiceTv;
    /**
     * Null when parsing failed; the click handler then returns at once, and setup shows empty
     * text.
     */
    private LocalVoiceBean mLocalVoiceBean;

    public MergeChatRowVoice(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int convType, long fromId) {
        super(context, bean, position, adapter, convType, fromId);
    }

    @Override
    protected void onFindViewById() {
        mVoiceTv = (TextView) findViewById(R.id.voice_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_voice, this);
    }

    @Override
    protected void onSetUpView() {
        // The message content is parsed as JSON; the length steps read mLocalVoiceBean, so they are
        // skipped when the parse fails or yields no object.
        try {
            mLocalVoiceBean = GsonUtil.toBean(mMessage.getContent(), LocalVoiceBean.class);
        } catch (Exception e) {
            mLocalVoiceBean = null;
            Log.printErrStackTrace(TAG, e, "");
        }

        // The casts in the posted runnables need this resource to load as an AnimationDrawable.
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's current
        // bounds.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.record_receiver_progress);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mVoiceTv.setCompoundDrawables(drawable, null, null, null);
        // The animation runs only when both the stored position and the current msg id point at
        // this row. A recycled row at the same position holding another message, or the same
        // message at another position, is stopped.
        if ((mPosition == ((MergeMessageAdapter) mAdapter).getAudioPosition())
                && (((MergeMessageAdapter) mAdapter).getCurrentAudioMsgId() == mMessage.getMsgId())) {
            // Posted so the start runs later from the view's message queue instead of during this
            // setup pass.
            mVoiceTv.post(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable animationDrawable = ((AnimationDrawable) mVoiceTv.getCompoundDrawables()[0]);
                    animationDrawable.start();
                }
            });
        } else {
            mVoiceTv.post(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable animationDrawable = ((AnimationDrawable) mVoiceTv.getCompoundDrawables()[0]);
                    animationDrawable.stop();
                }
            });
        }

        // With no bean the text is cleared, and the width from any earlier binding is not
        // recomputed.
        if (mLocalVoiceBean == null) {
            mVoiceTv.setText("");
            return;
        }
        ViewGroup.LayoutParams lp = mVoiceTv.getLayoutParams();
        // Width grows linearly from 150 at length 0 toward a cap of 500. A clip of length 30 gives
        // (int)(30*350/60)+150 = 175+150 = 325, length 59 gives 344+150 = 494, and 60 or more
        // gives 500.
        if (mLocalVoiceBean.getLength() < 60) {
            lp.width = (int) (mLocalVoiceBean.getLength() * 350.0 / 60.0) + 150;
        } else {
            lp.width = 500;
        }
        mVoiceTv.setLayoutParams(lp);
        // Shows the raw length followed by a unit suffix.
        mVoiceTv.setText(mLocalVoiceBean.getLength() + "秒");
    }

    @Override
    protected void onUpdateView() {
        // Rebinds the list so each voice row reruns onSetUpView and starts or stops its animation
        // against the adapter's playback state.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        // Toggles playback. If a clip is playing it is stopped first. Tapping a different row then
        // plays this clip, while tapping the row that was playing leaves playback stopped.
        mVoiceTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocalVoiceBean == null) {
                    return;
                }
                FileMsgEntity fileMsgEntity = new FileMsgEntity();
                fileMsgEntity.setUrl(mLocalVoiceBean.getUrl());
                if (((MergeMessageAdapter) mAdapter).getAudioRecorderUtils().player.isPlaying()) {
                    ((MergeMessageAdapter) mAdapter).getAudioRecorderUtils().player.stop();
                    // notifyDataSetChanged schedules the rebind rather than running it here, so
                    // rows read the msg id and position this handler sets afterwards.
                    onUpdateView();
                    // Compares with the position saved by the previous click; setAudioPosition
                    // therefore has to stay the handler's last step.
                    if (mPosition != ((MergeMessageAdapter) mAdapter).getAudioPosition()) {
                        mVoiceTv.post(new Runnable() {
                            @Override
                            public void run() {
                                AnimationDrawable animationDrawable = ((AnimationDrawable) mVoiceTv.getCompoundDrawables()[0]);
                                animationDrawable.start();
                            }
                        });
                        ((MergeMessageAdapter) mAdapter).setCurrentAudioMsgId(mMessage.getMsgId());
                        ((MergeMessageAdapter) mAdapter).getAudioRecorderUtils().play(fileMsgEntity);
                    } else {
                        // Same row tapped while it was playing: stop its animation and reset the
                        // current msg id to -1, so setup's id check stops matching this message.
                        mVoiceTv.post(new Runnable() {
                            @Override
                            public void run() {
                                AnimationDrawable animationDrawable = ((AnimationDrawable) mVoiceTv.getCompoundDrawables()[0]);
                                animationDrawable.stop();
                            }
                        });
                        ((MergeMessageAdapter) mAdapter).setCurrentAudioMsgId(-1L);
                    }
                } else {
                    // Nothing was playing: start this row's animation and its clip.
                    mVoiceTv.post(new Runnable() {
                        @Override
                        public void run() {
                            AnimationDrawable animationDrawable = ((AnimationDrawable) mVoiceTv.getCompoundDrawables()[0]);
                            animationDrawable.start();
                        }
                    });
                    ((MergeMessageAdapter) mAdapter).setCurrentAudioMsgId(mMessage.getMsgId());
                    ((MergeMessageAdapter) mAdapter).getAudioRecorderUtils().play(fileMsgEntity);
                }
                ((MergeMessageAdapter) mAdapter).setAudioPosition(mPosition);
            }
        });
    }
}
