/*
 * Renders a conversation's message history, using one presenter per row chosen by the numeric
 * message type code. getItemViewType and createChatRowPresenter map the same codes, so a recycled
 * row always carries a presenter for its own kind of message. The adapter also drives voice
 * playback through the shared AudioRecorderUtils player. When a clip finishes, nextRadio plays the
 * next voice message from another sender that has not yet been marked with state 2. mAudioPosition
 * and mCurrentAudioMsgId track which clip is playing, and presenters can read or set them through
 * the getters and setters.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.BaseHistoryChatRowPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatBigExpPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatBusinessCardPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatCallVoicePresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatCardMessagePresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatFilePresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatImagePresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatLocationPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatLongTextPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatMeetingPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatMergeForwardPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatMultiGraphicPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatRedPacketPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatTextPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatUnSupportPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatVideoPresenter;
import com.cylavik.im.main.ui.widget.msgpostion.presenter.HistoryChatVoicePresenter;
import com.cylavik.im.main.utils.AudioRecorderUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class HistoryMsgAdapter extends BaseAdapter {

    private static final String TAG = "HistoryMsgAdapter";

    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes to it show up after notifyDataSetChanged.
     */
    public List<ChatMsgEntity> mColl = new ArrayList<ChatMsgEntity>();// 消息对象数组
    private long mConvId;
    /**
     * Holds the presenter of the row that was bound most recently, not of any particular row.
     */
    private BaseHistoryChatRowPresenter mPresenter;

    /**
     * A value of -1 means no clip is playing, which makes nextRadio start scanning from index 0.
     */
    private int mAudioPosition = -1;// 处于播放状态的item索引
    private long mCurrentAudioMsgId = -1;// 当前正在播放语音的id
    private AudioRecorderUtils mAudioRecorderUtils = AudioRecorderUtils.getInstance();

    public HistoryMsgAdapter( Context context, long convId,
                              List<ChatMsgEntity> coll) {
        mColl = coll;
        mContext = context;
        mConvId = convId;
        // The player is a shared singleton, and MediaPlayer keeps only one listener of each kind,
        // so these listeners replace any set earlier on the same player. Playback starts only once
        // the player reports that it is prepared.
        mAudioRecorderUtils.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mAudioRecorderUtils.player.start();
            }
        });
        mAudioRecorderUtils.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player is reset before the rows are refreshed and the next clip is chosen,
                // so it can take a new data source.
                mAudioRecorderUtils.player.reset();
                notifyDataSetChanged();
                nextRadio();
            }
        });

    }

    public AudioRecorderUtils getAudioRecorderUtils() {
        return mAudioRecorderUtils;
    }

    public long getCurrentAudioMsgId() {
        return mCurrentAudioMsgId;
    }

    public void setCurrentAudioMsgId(long currentAudioMsgId) {
        mCurrentAudioMsgId = currentAudioMsgId;
    }

    public int getAudioPosition() {
        return mAudioPosition;
    }

    public void setAudioPosition(int audioPosition) {
        mAudioPosition = audioPosition;
    }

    /**
     * The ordinals of these constants serve as the ListView view types, so reordering or adding
     * constants changes the type numbers. getViewTypeCount must keep counting them.
     */
    public enum ItemType {
        MESSAGE_TYPE_RECV_TXT, // 文本
        MESSAGE_TYPE_RECV_IMAGE, // 图片
        MESSAGE_TYPE_RECV_FILE, // 文件
        MESSAGE_TYPE_RECV_VOICE, // 语音
        MESSAGE_TYPE_RECV_VIDEO, // 视频
        MESSAGE_TYPE_RECV_BUSINESS_CARD, // 名片
        MESSAGE_TYPE_RECV_BIG_EXP, // 大表情
        MESSAGE_TYPE_RECV_MULTI_GRAPHIC, // 图文
        MESSAGE_TYPE_RECV_RED_PACKET, //红包
        MESSAGE_TYPE_RECV_LOCATION, //位置
        MESSAGE_TYPE_RECV_UNSUPPRT, //不支持
        MESSAGE_TYPE_RECV_MERGE_FORWARD, // 合并的消息
        MESSAGE_TYPE_RECV_CALL_VOICE, // 单人语音通话
        MESSAGE_TYPE_RECV_MULTI_CALL_VOICE, // 多人语音通话
        MESSAGE_TYPE_RECV_LONG_TEXT,        // 长文本消息
        MESSAGE_TYPE_RECV_MEETING_INVITATION,     // 视频会议消息
        MESSAGE_TYPE_CARD_MESSAGE   // 卡片消息
    }


    /**
     * Picks a row presenter from the message type code. Each code must match the view type that
     * getItemViewType gives it, because getView reuses the presenter stored on a recycled view.
     */
    private BaseHistoryChatRowPresenter createChatRowPresenter(ChatMsgEntity msgEntity) {
        BaseHistoryChatRowPresenter chatRow = null;
        switch (msgEntity.getMsgType()) {
            case 100: // 文本
                chatRow = new HistoryChatTextPresenter();
                break;

            case 103: // 文件
                chatRow = new HistoryChatFilePresenter();
                break;

            case 102: // 语音
                chatRow = new HistoryChatVoicePresenter();
                break;

            case 101: // 图片
                chatRow = new HistoryChatImagePresenter();
                break;

            case 111: // 视频
                chatRow = new HistoryChatVideoPresenter();
                break;

            case 113: // 位置
                chatRow = new HistoryChatLocationPresenter();
                break;

            case 106: // 名片
                chatRow = new HistoryChatBusinessCardPresenter();
                break;

            case 109: // 大表情
                chatRow = new HistoryChatBigExpPresenter();
                break;

            case 112: // 图文
                chatRow = new HistoryChatMultiGraphicPresenter();
                break;

            case 107: // 红包
                chatRow = new HistoryChatRedPacketPresenter();
                break;
            case 114: // 合并的消息
                chatRow = new HistoryChatMergeForwardPresenter();
                break;
            case 118: // 单人语音通话
                chatRow = new HistoryChatCallVoicePresenter();
                break;

            case 120: // 长文本消息
                chatRow = new HistoryChatLongTextPresenter();
                break;

            case 121: // 视频会议消息
                chatRow = new HistoryChatMeetingPresenter();
                break;
            case 123: // 卡片消息
                chatRow = new HistoryChatCardMessagePresenter();
                break;
            // Any code not listed above, including 119, gets the unsupported presenter.
            default:
                // 不支持的消息类型
                chatRow = new HistoryChatUnSupportPresenter ();
        }
        return chatRow;
    }

    /**
     * 是否是自己发出的消息
     */
    private boolean isMyself(long entity) {
        // A sender id of 0 also counts as our own. For example, with our uin 5001, senders 0 and
        // 5001 return true and 7002 returns false.
        boolean res = false;
        long uin = AccountCacheInfo.getUin();
        if (entity == 0 || entity == uin) {
            res = true;
        }
        return res;
    }

    /**
     * Scans forward from the clip that just finished. For example, with mAudioPosition 3, row 4 is
     * text, row 5 is our own voice message and row 6 is someone else's voice message in state 0:
     * rows 4 and 5 are skipped and row 6 plays. If nothing qualifies, the scan ends and nothing
     * plays.
     */
    private void nextRadio() {
        int position = mAudioPosition + 1;

        while (position < mColl.size()) {
            // Code 102 is a voice message. One already in state 2 is skipped like any non-voice
            // row, and each skip clears mCurrentAudioMsgId.
            if (mColl.get(position).getMsgType() != 102 || mColl.get(position).getSendState() == 2) { // 不是语音或者状态为2的语音,找再下一个
                mCurrentAudioMsgId = -1;
                position++;
                continue;
            }
            if (!isMyself(mColl.get(position).getSenderId())) { // 他人发送的语音,找到则停止
                mCurrentAudioMsgId = mColl.get(position).getMsgSvrId();
                // 将该消息状态更新为2
                MessageManager.getInstance().updateMsgStateWithRefresh(mColl.get(position),
                        2, false);
                mAudioPosition = position;
                mAudioRecorderUtils.play(mColl.get(position).getFileMsg());
                return;
            } else { // 如果是自己发送的,找到不是自己发送的为止
                position++;
                continue;
            }

        }
    }

    @Override
    public int getCount() {
        return mColl == null ? 0 : mColl.size();
    }

    @Override
    public Object getItem(int position) {
        return mColl == null ? null : mColl.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it is not stable across inserts or removals.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item maps to -1, a value outside the range 0 to getViewTypeCount minus 1.
        ChatMsgEntity msg = (ChatMsgEntity) getItem(position);
        if (msg == null) {
            return -1;
        }

        int type = msg.getMsgType();
        HistoryMsgAdapter.ItemType itemType;
        if (type == 100) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_TXT;
        } else if (type == 101) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_IMAGE;
        } else if (type == 103) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_FILE;
        } else if (type == 102) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_VOICE;
        } else if (type == 106) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_BUSINESS_CARD;
        } else if (type == 109) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_BIG_EXP;
        } else if (type == 107) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_RED_PACKET;
        } else if (type == 111) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_VIDEO;
        } else if (type == 113) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_LOCATION;
        } else if (type == 112) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_MULTI_GRAPHIC;
        } else if (type == 114) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_MERGE_FORWARD;
        } else if (type == 120) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_LONG_TEXT;
        } else if (type == 118) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_CALL_VOICE;
        } else if (type == 119) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_MULTI_CALL_VOICE;
        } else if (type == 121) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_MEETING_INVITATION;
        } else if (type == 123) {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_CARD_MESSAGE;
        } else {
            itemType = HistoryMsgAdapter.ItemType.MESSAGE_TYPE_RECV_UNSUPPRT;
        }
        return itemType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Returns 18: the 17 constants plus one extra slot.
        return ItemType.values().length + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMsgEntity entity = mColl.get(position);
        // A new row gets a new presenter, which builds the view and is stored as its tag. A
        // recycled row reuses the presenter from its tag, which is correct only because view types
        // keep each kind of message apart.
        if (convertView == null) {
            mPresenter = createChatRowPresenter(entity);
            convertView = mPresenter.attachRow(mContext, entity, position, this,
                    mConvId);
            convertView.setTag(mPresenter);
        } else {
            mPresenter = (BaseHistoryChatRowPresenter) convertView.getTag();
        }
        // Binding runs on every call, new or recycled, so presenters must fully reset the row from
        // the entity.
        mPresenter.bindMessage(entity, position);
        return convertView;
    }

    /**
     * Returns whichever presenter was bound last, which depends on scroll order.
     */
    public BaseHistoryChatRowPresenter getPresenter() {
        return mPresenter;
    }
}
