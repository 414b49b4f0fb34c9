/*
 * Supplies the rows of a ListView that shows the entries of a forwarded chat record, held in
 * mColl. getItemViewType and createChatRowPresenter each map an entry's getContentType() plus 100
 * to a kind of row. getView builds a presenter for each fresh row, keeps it in the view's tag and
 * rebinds it when the row is recycled. Voice playback state (the playing message id and position)
 * lives in this adapter, which is passed to every presenter in initRow. The constructor wires the
 * AudioRecorderUtils player so that it starts once prepared, and on completion clears that state
 * and redraws the list.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.ui.listener.ChatRecordItemClickListener;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.BaseMergeChatRowPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowBusinessCardPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowCardMessagePresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowChattingRecordsPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowFilePresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowImagePresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowLocationPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowLongTextPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowMeetingPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowMergeForwardPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowReplyPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowTextPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowUnSupportTextPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowVideoPresenter;
import com.cylavik.im.main.ui.widget.mergeChatRow.presenter.MergeChatRowVoicePresenter;
import com.cylavik.im.main.utils.AudioRecorderUtils;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录列表adapter
 */
public class MergeMessageAdapter extends BaseAdapter {
    /**
     * The constructor replaces this list with the caller's own list, so refresh clears and refills
     * that same caller-owned object.
     */
    public List<MergeForwardBean> mColl = new ArrayList<>();
    private Context mContext;

    private String mMsgId;
    private int mConvType = -1;
    private String mFromOrGroupId;
    private long mConvId;
    /**
     * -1 means no voice row has been marked; it is only changed through setAudioPosition.
     */
    private int mAudioPosition = -1;
    /**
     * -1 means nothing is playing; the completion listener sets it back to -1 so no voice row is
     * drawn as playing.
     */
    private long mCurrentAudioMsgId = -1;
    private AudioRecorderUtils mAudioRecorderUtils;

    private ChatRecordItemClickListener mItemClickListener;
    /**
     * Holds only the presenter of the row most recently built or bound in getView, not one
     * presenter per entry.
     */
    private BaseMergeChatRowPresenter mPresenter;
    private String mMsgIdTrace;


    public MergeMessageAdapter(Context context, ArrayList<MergeForwardBean> coll,
                               String msgId, int convType, String fromOrGroupId, String msgIdTrace) {
        this.mColl = coll;
        this.mContext = context;
        this.mMsgId = msgId;
        this.mFromOrGroupId = fromOrGroupId;
        this.mConvType = convType;
        // The listeners set below replace any listeners already on this player, because a
        // MediaPlayer keeps one listener of each kind.
        mAudioRecorderUtils = AudioRecorderUtils.getInstance();
        mMsgIdTrace = msgIdTrace;

        // Playback starts only after prepare completes, so whoever sets the data source only has
        // to prepare the player.
        mAudioRecorderUtils.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 播放
                mAudioRecorderUtils.player.start();
            }
        });

        // When a clip ends, the id is cleared and the list is redrawn so the voice rows lose their
        // playing state.
        mAudioRecorderUtils.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放停止
                mCurrentAudioMsgId = -1;
                // reset returns the MediaPlayer to its idle state, which it needs before it can
                // accept a new data source.
                mAudioRecorderUtils.player.reset();
                notifyDataSetChanged();

            }
        });
    }


    /**
     * 根据uin判断消息是否发送自己   0代表自己
     *
     * @param fromOrToId 发送方 或 接收方
     */
    private boolean isMyself(long fromOrToId) {
        // True for 0, which marks the own side, or for an id equal to the logged-in uin from
        // AccountCacheInfo.
        return fromOrToId == 0 || (fromOrToId == AccountCacheInfo.getUin());
    }

    protected BaseMergeChatRowPresenter createChatRowPresenter(MergeForwardBean info) {
        // Content types are shifted by 100 before matching, e.g. type 14 becomes 114 and selects
        // the merge-forward presenter; types 7, 9 and 18 (107, 109, 118) all reuse the text
        // presenter.
        int contentType = info.getContentType() + 100;
        if (contentType == 100) { // 文本消息
            return new MergeChatRowTextPresenter();
        } else if (contentType == 101) {//图片消息
            return new MergeChatRowImagePresenter();
        } else if (contentType == 111) {//视频消息
            return new MergeChatRowVideoPresenter();
        } else if (contentType == 103) {// 文件消息
            return new MergeChatRowFilePresenter();
        } else if (contentType == 107) {// 红包消息
            return new MergeChatRowTextPresenter();
        } else if (contentType == 113) {// 位置消息
            return new MergeChatRowLocationPresenter();
        } else if (contentType == 102) {// 语音消息
            return new MergeChatRowVoicePresenter();
        } else if (contentType == 114) {
            // Only the merge-forward and reply branches hand adapter state to their presenter; the
            // others are built with no arguments.
            MergeChatRowMergeForwardPresenter presenter = new MergeChatRowMergeForwardPresenter();
            presenter.setMsgIdTrace(mMsgIdTrace);
            presenter.setConvType(mConvType);
            presenter.setMsgId(mMsgId);
            presenter.setFromOrGroupId(mFromOrGroupId);
            return presenter;
        } else if (contentType == 109) {
            //大表情消息
            return new MergeChatRowTextPresenter();
        } else if (contentType == 106) {
            //名片消息
            return new MergeChatRowBusinessCardPresenter();
        } else if (contentType == 118) {
            //语音通话消息
            return new MergeChatRowTextPresenter();
        } else if (contentType == 120) {
            //长文本消息
            return new MergeChatRowLongTextPresenter();
        } else if (contentType == 121) {
            //会议邀请
            return new MergeChatRowMeetingPresenter();
        } else if (contentType == 123) {
            //卡片消息
            return new MergeChatRowCardMessagePresenter();
        } else if (contentType == 133) {
            //回复消息
            MergeChatRowReplyPresenter mergeChatRowReplyPresenter = new MergeChatRowReplyPresenter();
            mergeChatRowReplyPresenter.setFromOrGroupId(mFromOrGroupId);
            return mergeChatRowReplyPresenter;
        } else if (contentType == 135) {
            //会话聊天记录
            return new MergeChatRowChattingRecordsPresenter();
        } else {// 不支持的消息类型
            // Any value not matched above, including negative content types, gets the
            // unsupported-message row.
            return new MergeChatRowUnSupportTextPresenter();
        }

    }


    public int getAudioPosition() {
        return mAudioPosition;
    }

    public AudioRecorderUtils getAudioRecorderUtils() {
        return mAudioRecorderUtils;
    }

    public int getCount() {
        // A null list counts as empty, not as an error.
        return mColl == null ? 0 : mColl.size();
    }

    public long getCurrentAudioMsgId() {
        return mCurrentAudioMsgId;
    }

    public Object getItem(int position) {
        return mColl == null ? null : mColl.get(position);
    }

    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across refresh.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        MergeForwardBean xmMsg = (MergeForwardBean) getItem(position);
        if (null == xmMsg) {
            // Reached only when mColl is null or holds a null entry; getView does not make this
            // check and would fail on such an entry.
            return -1;
        }
        // Uses the same +100 offset as createChatRowPresenter, and the two chains must stay in
        // step: ListView recycles a row only into an entry of the same view type, so a mismatch
        // would bind an entry to another kind's presenter.
        int contentType = xmMsg.getContentType() + 100;
        ItemType itemType;
        if (contentType == 100) {// 文本消息
            itemType = ItemType.MESSAGE_TYPE_TXT;
        } else if (contentType == 107) {// 红包消息
            itemType = ItemType.MESSAGE_TYPE_RED_PACKET;
        } else if (contentType == 102) {// 语音消息
            itemType = ItemType.MESSAGE_TYPE_VOICE;
        } else if (contentType == 109) {// 大表情消息
            itemType = ItemType.MESSAGE_TYPE_BIG_EXP;
        } else if (contentType == 101) {// 图片消息
            itemType = ItemType.MESSAGE_TYPE_IMAGE;
        } else if (contentType == 106) {// 名片消息
            itemType = ItemType.MESSAGE_TYPE_BUSINESS_CARD;
        } else if (contentType == 103) {// 文件消息
            itemType = ItemType.MESSAGE_TYPE_FILE;
        } else if (contentType == 111) {// 视频消息
            itemType = ItemType.MESSAGE_TYPE_VIDEO;
        } else if (contentType == 113) {// 位置消息
            itemType = ItemType.MESSAGE_TYPE_LOCATION;
        } else if (contentType == 114) {// 组合消息
            itemType = ItemType.MESSAGE_TYPE_MERGE_FORWARD;
        } else if (contentType == 118) {// 音视频通话
            itemType = ItemType.MSG_TYPE_CALL_VOICE;
        } else if (contentType == 120) {// 长文本
            itemType = ItemType.MSG_TYPE_LONG_TEXT;
        } else if (contentType == 121) {// 邀请会议
            itemType = ItemType.MSG_TYPE_MEETING_INVITATION;
        } else if (contentType == 123) {// 卡片消息
            itemType = ItemType.MSG_TYPE_CARD_MESSAGE;
        } else if (contentType == 133) {// 回复消息
            itemType = ItemType.MSG_TYPE_REPLY;
        } else if (contentType == 135) {// 会话聊天记录
            itemType = ItemType.MSG_TYPE_CHATTING_RECORDS;
        } else {// 不支持消息类型
            itemType = ItemType.MESSAGE_TYPE_UNSUPPRT;
        }
        // The enum order gives the view type, e.g. content type 2 becomes 102, then
        // MESSAGE_TYPE_VOICE, then ordinal 1.
        return itemType.ordinal();
    }

    public BaseMergeChatRowPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MergeForwardBean mergeForwardBean = mColl.get(position);
        if (convertView == null) {
            // A presenter is created only for a new row; a recycled row already carries in its tag
            // the presenter for this view type.
            mPresenter = createChatRowPresenter(mergeForwardBean);
            convertView = mPresenter.initRow(mContext, mergeForwardBean, position, this, mConvType, mConvId);
            convertView.setTag(mPresenter);
        } else {
            mPresenter = (BaseMergeChatRowPresenter) convertView.getTag();
        }
        // Runs for both new and recycled rows, so every row is refilled with this entry's data and
        // the current click listener.
        mPresenter.bindView(mergeForwardBean, position, mItemClickListener);
        return convertView;
    }

    public int getViewTypeCount() {
        // 17 enum values plus 1 gives 18, which is above the largest ordinal returned (16), as
        // BaseAdapter requires.
        return ItemType.values().length + 1;// 有多少个type
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Clears before copying, so list must be a different object from mColl, or the result is
     * empty; a null list throws.
     */
    public void refresh(List<MergeForwardBean> list) {
        mColl.clear();
        mColl.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only stores the value; no redraw happens here.
     */
    public void setAudioPosition(int position) {
        mAudioPosition = position;
    }

    public void setCurrentAudioMsgId(long msgId) {
        mCurrentAudioMsgId = msgId;
    }

    /**
     * Until this is called, bindView receives a null listener.
     */
    public void setOnMessageListItemClickListener(ChatRecordItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * The declaration order sets the view-type numbers through ordinal().
     */
    public enum ItemType {
        MESSAGE_TYPE_TXT, MESSAGE_TYPE_VOICE, MESSAGE_TYPE_RED_PACKET, MESSAGE_TYPE_IMAGE, MESSAGE_TYPE_FILE,
        MESSAGE_TYPE_VIDEO, MESSAGE_TYPE_BUSINESS_CARD, MESSAGE_TYPE_BIG_EXP, MESSAGE_TYPE_LOCATION, MESSAGE_TYPE_MERGE_FORWARD,
        MSG_TYPE_CALL_VOICE, MSG_TYPE_LONG_TEXT, MSG_TYPE_MEETING_INVITATION, MSG_TYPE_CARD_MESSAGE, MSG_TYPE_REPLY, MSG_TYPE_CHATTING_RECORDS,
        MESSAGE_TYPE_UNSUPPRT // 不支持的消息类型
    }
}
