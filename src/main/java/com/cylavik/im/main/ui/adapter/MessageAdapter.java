/*
 * Adapts a chat's message list to an Android ListView, building one row view per message and
 * managing inline voice playback. Rows come from presenter objects: getItemViewType sorts each
 * message into an ItemType ordinal so the ListView recycles only matching views, and getView
 * builds a presenter for a new view or reuses the one stored in the view's tag, then binds the
 * message to it. A synthetic "typing" row can sit after the last real message, which getCount and
 * getItem account for. The shared audio player's completion callback resets the player, refreshes
 * the list and, when auto-advance is on, starts the next unplayed voice message found by scanning
 * forward from mAudioPosition.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.torsavex.awesome.utils.CollectionUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.ui.listener.MessageListItemClickListener;
import com.cylavik.im.main.ui.widget.chatrow.presenter.BaseChatRowPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatBigExpPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatBusinessCardPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatCallVoicePresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatCardMessagePresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatChattingRecordsPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatCtrlMsgPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatDynamicCardPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatFilePresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatGGLLMPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatHtmlPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatImagePresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatLocationPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatLongTextPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatMarkdownPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatMeetingPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatMergeForwardPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatMsgTypingPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatMultiCallVoicePresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatMultiGraphicPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatNocPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatRedPacketPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatRedPacketTipsPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatReplyPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatSplitMsgPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatTextPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatUnSupportPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatVideoPresenter;
import com.cylavik.im.main.ui.widget.chatrow.presenter.ChatVoicePresenter;
import com.cylavik.im.main.utils.AudioRecorderUtils;
import com.cylavik.im.main.utils.Constants;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows read from mColl, the list handed in by the caller, so callers that change that list must
 * call notifyDataSetChanged for the ListView to see it.
 */
public class MessageAdapter extends BaseAdapter {
    private static final String TAG = "MessageAdapter";
    public static final int MULTI_FORWARD_MAX_COUNT = 100;
    private Context mContext;
    /**
     * Volatile because typing state can be set and cleared from a thread other than the one that
     * draws the list; while true, one extra row follows the real messages.
     */
    private volatile boolean displayTyping = false;
    private volatile ChatMsgEntity displayTypingMsg = null;
    /**
     * Holds the caller's list itself, not a copy, and may be null, which getCount and getItem
     * treat as empty.
     */
    public List<ChatMsgEntity> mColl = new ArrayList<>();
    private int           mConvType  = -1;
    private long mConvId;
    /**
     * Index in mColl of the voice message last started here; -1 makes the next auto-advance scan
     * start at index 0.
     */
    private int           mAudioPosition = -1;
    /**
     * Server id of the voice message now playing, or -1 when nextRadio passed over messages it
     * could not play.
     */
    private long mCurrentAudioMsgId = -1;
    // 是否是多选模式
    private boolean mIsMultiSelected = false;
    private MessageListItemClickListener mItemClickListener;
    /**
     * Presenter of whichever row getView bound most recently, not of any fixed position.
     */
    private BaseChatRowPresenter         mPresenter;
    private AudioRecorderUtils mAudioRecorderUtils;
    /**
     * Messages picked for multi-select forwarding; each picked entity also carries its own
     * forward-selected flag, which resetMultiForwardList clears.
     */
    private List<ChatMsgEntity> multiForwardList = new ArrayList<>();


    // 是否自动播放下一条语音条
    private boolean autoChangeVoice = true;

    private ConversationEntity mConvEntity;
    /**
     * Handed out live by getShowVoiceMessageIdSet, so callers add and remove ids in this same set.
     */
    private Set<Long> showVoiceMessageIdSet = new HashSet<>();

    /**
     * convType and the id set later by setConvEntity are passed to every presenter's prepareRow
     * when a row view is built.
     */
    public MessageAdapter(Context context, List<ChatMsgEntity> coll, int convType) {
        mColl = coll;
        mContext = context;
        mConvType = convType;
        mAudioRecorderUtils = AudioRecorderUtils.getInstance();
        // The player comes from a singleton, so these two listeners replace any listeners set
        // earlier on it, and the newest adapter gets every prepared and completion event.
        mAudioRecorderUtils.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback begins only once preparation has finished.
                mAudioRecorderUtils.player.start();
            }
        });
        mAudioRecorderUtils.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                    // The player is reset before the refresh so that nextRadio can load a new data
                    // source into it.
                    mAudioRecorderUtils.player.reset();
                notifyDataSetChanged();
                if (autoChangeVoice) {
                    // Turning auto-advance off leaves the player idle after the current voice
                    // message ends.
                    nextRadio();
                }
            }
        });
    }

    /**
     * Builds a new presenter each time it is called and never returns null, since type numbers
     * that no case matches fall back to ChatUnSupportPresenter.
     */
    private BaseChatRowPresenter createChatRowPresenter(ChatMsgEntity chatMsgEntity) {
        BaseChatRowPresenter presenter;
        // 根据msgType选择要使用的presenter
        if(MessageUtils.getInstance().isValidMsgType(chatMsgEntity.getMsgType())
                || ChatMsgHelper.getInstance().isCtrlMsg(chatMsgEntity)) {
            // The control check runs before the switch, so a message that passes isValidMsgType or
            // isCtrlMsg gets ChatCtrlMsgPresenter whatever its type number.
            presenter = new ChatCtrlMsgPresenter();
            return presenter;
        }

        // Types 109 and 115 both map to ChatBigExpPresenter; for example 137 selects
        // ChatMarkdownPresenter and an unlisted 999 selects ChatUnSupportPresenter.
        switch (chatMsgEntity.getMsgType()) {
        case 100: {
            presenter = new ChatTextPresenter();
            break;
        }
        case -1002: {
            presenter = new ChatSplitMsgPresenter();
            break;
        }
        case 101: {
            presenter = new ChatImagePresenter();
            break;
        }
        case 102: {
            presenter = new ChatVoicePresenter();
            break;
        }
        case 103: {
            presenter = new ChatFilePresenter();
            break;
        }
        case 107: {
            presenter = new ChatRedPacketPresenter();
            break;
        }
        case 108: {
            presenter = new ChatRedPacketTipsPresenter();
            break;
        }
        case 109: {
            presenter = new ChatBigExpPresenter();
            break;
        }
        case 111: {
            presenter = new ChatVideoPresenter();
            break;
        }
        case 113: {
            presenter = new ChatLocationPresenter();
            break;
        }
        case 106: {
            presenter = new ChatBusinessCardPresenter();
            break;
        }
        case 121: {
            presenter = new ChatMeetingPresenter();
            break;
        }
        case 112: {
            presenter = new ChatMultiGraphicPresenter();
            break;
        }
        case 114: {
            presenter = new ChatMergeForwardPresenter();
            break;
        }
        case 115: {
            presenter = new ChatBigExpPresenter();
            break;
        }
        case 122: {
            presenter = new ChatHtmlPresenter();
            break;
        }
        case 137: {
            presenter = new ChatMarkdownPresenter();
            break;
        }
        case 118: {
            presenter = new ChatCallVoicePresenter();
            break;
        }
        case 119: {
            presenter = new ChatMultiCallVoicePresenter();
            break;
        }
        case 120: {
            presenter = new ChatLongTextPresenter();
            break;
        }
        case 123: {
            presenter = new ChatCardMessagePresenter();
            break;
        }
        case 1099://正在xxx说的消息
            presenter = new ChatMsgTypingPresenter();
            break;
        case 134:
            presenter = new ChatNocPresenter();
            break;
        case 133: {
            presenter = new ChatReplyPresenter();
            break;
        }
        case 135: {
            presenter = new ChatChattingRecordsPresenter();
            break;
        }
        case 136: {
            presenter = new ChatDynamicCardPresenter();
            break;
        }
        case 1100: {
            presenter = new ChatGGLLMPresenter();
            break;
        }
        default: {
            presenter = new ChatUnSupportPresenter();
            break;
        }
        }
        return presenter;
    }

    private ChatMsgEntity getTypeMsg(){
        return displayTypingMsg;
    }

    /**
     * A sender id of 0 is counted as the current user as well as the cached account id.
     */
    private boolean isMyself(long senderId) {
        return senderId == 0 || (senderId == AccountCacheInfo.getUin());
    }

    public int getAudioPosition() {
        return mAudioPosition;
    }

    public void setAudioPosition(int audioPosition) {
        this.mAudioPosition = audioPosition;
    }

    /**
     * Starts the first message after mAudioPosition that has type 102, a send state other than 2,
     * and a sender other than the current user; it marks that message with state 2 so it is
     * skipped next time. Example: mAudioPosition 3, item 4 is text, item 5 is type 102 from
     * another user in state 0; item 4 sets the id to -1, then item 5 sets the id, position 5 and
     * playback.
     */
    private void nextRadio() {
        for (int i = this.mAudioPosition + 1; i < mColl.size(); i++) {
            if(mColl.get(i).getMsgType() == 102 && mColl.get(i).getSendState() != 2){
                // Type-102 messages from the current user are passed over without changing
                // mCurrentAudioMsgId.
                if(!isMyself(mColl.get(i).getSenderId())){
                    mCurrentAudioMsgId = mColl.get(i).getMsgSvrId();
                    MessageManager.getInstance().updateMsgStateWithRefresh(mColl.get(i),2,false);
                    this.mAudioPosition = i;
                    mAudioRecorderUtils.play(mColl.get(i).getFileMsg());
                    break;
                }
            }else{
                // Any non-102 or already-state-2 message passed over resets the id to -1, so when
                // no playable message follows, the id ends at -1.
                mCurrentAudioMsgId = -1;
            }
        }
    }

    public AudioRecorderUtils getAudioRecorderUtils() {
        return mAudioRecorderUtils;
    }

    @Override
    public int getCount() {
        if (mColl == null) {
            return 0;
        }
        // 显示正在输入
        if (isDisplayTyping()) {
            return mColl.size() + 1;
        }
        return mColl.size();
    }

    @Override
    public Object getItem(int position) {
        if (mColl == null) {
            if(isDisplayTyping()){
                return getTypeMsg();
            }
            return null;
        }
        if (position >= mColl.size() && isDisplayTyping()) {
            return getTypeMsg();
        }
        return mColl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgEntity entity = (ChatMsgEntity) getItem(position);
        if(entity == null){
            // -1 is the ListView value meaning the view is not recycled by type.
            return -1;
        }
        ItemType itemType;
        int msgType = entity.getMsgType();
        long fromChatId = entity.getSenderId();
        if (msgType == 100) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_TXT : ItemType.MESSAGE_TYPE_RECV_TXT;
        } else if (msgType == 101) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_IMAGE : ItemType.MESSAGE_TYPE_RECV_IMAGE;
        } else if (msgType == 103) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_FILE : ItemType.MESSAGE_TYPE_RECV_FILE;
        } else if (msgType == 102) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_VOICE : ItemType.MESSAGE_TYPE_RECV_VOICE;
        }else if (msgType == 106) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_BUSINESS_CARD : ItemType.MESSAGE_TYPE_RECV_BUSINESS_CARD;
        } else if (msgType == 109) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_BIG_EXP : ItemType.MESSAGE_TYPE_RECV_BIG_EXP;
        } else if (msgType == 107) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_RED_PACKET : ItemType.MESSAGE_TYPE_RECV_RED_PACKET;
        } else if (msgType == 108) {
            itemType = ItemType.MESSAGE_TYPE_RED_PACKET_TIPS;
        } else if (msgType == 111) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_VIDEO : ItemType.MESSAGE_TYPE_RECV_VIDEO;
        } else if (msgType == 113) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_LOCATION : ItemType.MESSAGE_TYPE_RECV_LOCATION;
        }else if(MessageUtils.getInstance().isValidMsgType(entity.getMsgType())
                || ChatMsgHelper.getInstance().isCtrlMsg(entity)){
            itemType = ItemType.MESSAGE_TYPE_CTRL_MSG;
        }else if(msgType == -1002){
            itemType = ItemType.MESSAGE_TYPE_SPLIT_MSG;
        }else if (msgType == 112) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_MULTI_GRAPHIC : ItemType.MESSAGE_TYPE_RECV_MULTI_GRAPHIC;
        } else if (msgType == 118) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_CALL_VOICE : ItemType.MESSAGE_TYPE_RECV_CALL_VOICE;
        } else if (msgType == 119) {
            itemType = ItemType.MESSAGE_TYPE_MULTI_CALL_VOICE;
        } else if (msgType == 114) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_MERGE_FORWARD : ItemType.MESSAGE_TYPE_RECV_MERGE_FORWARD;
        } else if (msgType == 120) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_LONG_TEXT : ItemType.MESSAGE_TYPE_RECV_LONG_TEXT;
        } else if (msgType == 121) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_MEETING_INVITATION : ItemType.MESSAGE_TYPE_RECV_MEETING_INVITATION;
        }  else if (msgType == 115) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SEND_CUSTOM_EMOTION : ItemType.MESSAGE_TYPE_RECV_CUSTOM_EMOTION;
        } else if (msgType == 122) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SEND_HTML : ItemType.MESSAGE_TYPE_RECV_HTML;
        } else if (msgType == 123) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_CARD_MESSAGE : ItemType.MESSAGE_TYPE_RECV_CARD_MESSAGE;
        } else if (msgType == 133) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_REPLY_MESSAGE : ItemType.MESSAGE_TYPE_RECV_REPLY_MESSAGE;
        } else if (msgType == 134) {
                itemType = ItemType.MESSAGE_TYPE_RECV_GUAGUA_CARD;
        } else if(msgType == 135){
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_CHATTING_RECORDS : ItemType.MESSAGE_TYPE_RECV_CHATTING_RECORDS;
        } else if (msgType == 136) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_DYNAMIC_CARD : ItemType.MESSAGE_TYPE_RECV_DYNAMIC_CARD;
        }  else if (msgType == 1099) {
            itemType = ItemType.MESSAGE_TYPE_MSG__TYPEING;
        }  else if (msgType == 137) {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_MARKDOWN : ItemType.MESSAGE_TYPE_RECV_MARKDOWN;
        }else {
            itemType = isMyself(fromChatId)
                    ? ItemType.MESSAGE_TYPE_SENT_UNSUPPRT : ItemType.MESSAGE_TYPE_RECV_UNSUPPRT;
        }

        // Ordinals depend on enum order, so reordering ItemType changes every view type number
        // while the list is live.
        return itemType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        // Ordinals run from 0 to values().length - 1; the count reported is one higher than that.
        return ItemType.values().length + 1;
    }


    public boolean isAutoChangeVoice() {
        return autoChangeVoice;
    }

    public void setAutoChangeVoice(boolean autoChangeVoice) {
        this.autoChangeVoice = autoChangeVoice;
    }

    public boolean isDisplayTyping() {
        return displayTyping;
    }

    public long getCurrentAudioMsgId() {
        return mCurrentAudioMsgId;
    }

    public void setCurrentAudioMsgId(long mCurrentAudioMsgId) {
        this.mCurrentAudioMsgId = mCurrentAudioMsgId;
    }

    @Override
    public void notifyDataSetChanged() {
        // The ListView is told of the change first, then the unread state is synced for this
        // conversation with the value 6, unless its id is in Constants.presetIds or no
        // conversation has been set.
        super.notifyDataSetChanged();
        //这里添加额外的notifyDataSetChanged预处理
        if (mConvEntity != null && !Arrays.asList(Constants.presetIds).contains(mConvEntity.getConvId())) {
            ChatProvider.syncUnreadState(mConvEntity, 6);
        }
    }

    /**
     * Scans from the newest message back and returns the server id of the first message that was
     * sent by the current user, passes isSpecialMsgType and has send state 0 or 2; returns 0 for
     * an empty or null list or when no message matches.
     */
    public long getLastMsgId() {
        if (mColl == null || mColl.size() <= 0)
            return 0;
        for (int i = mColl.size() - 1; i >= 0; i--) {
            ChatMsgEntity chatMsgEntity = mColl.get(i);
            if (isMyself(chatMsgEntity.getSenderId()) && MessageUtils.getInstance().isSpecialMsgType(chatMsgEntity.getMsgType())) {
                if (chatMsgEntity.getSendState() == 0 ||
                        chatMsgEntity.getSendState() == 2) {
                    return chatMsgEntity.getMsgSvrId();
                }
            }
        }
        return 0;
    }

    /**
     * Values come in SENT and RECV pairs for sender-dependent types, plus single values for types
     * drawn the same whatever the sender.
     */
    public enum ItemType {
        MESSAGE_TYPE_RECV_TXT, MESSAGE_TYPE_SENT_TXT,
        MESSAGE_TYPE_SENT_IMAGE, MESSAGE_TYPE_RECV_IMAGE,
        MESSAGE_TYPE_SENT_FILE, MESSAGE_TYPE_RECV_FILE,
        MESSAGE_TYPE_SENT_VOICE, MESSAGE_TYPE_RECV_VOICE,
        MESSAGE_TYPE_SENT_VIDEO, MESSAGE_TYPE_RECV_VIDEO,
        MESSAGE_TYPE_SENT_BUSINESS_CARD, MESSAGE_TYPE_RECV_BUSINESS_CARD,
        MESSAGE_TYPE_SENT_BIG_EXP, MESSAGE_TYPE_RECV_BIG_EXP,
        MESSAGE_TYPE_SENT_MULTI_GRAPHIC, MESSAGE_TYPE_RECV_MULTI_GRAPHIC,
        MESSAGE_TYPE_SENT_RED_PACKET, MESSAGE_TYPE_RECV_RED_PACKET,
        MESSAGE_TYPE_RED_PACKET_TIPS,
        MESSAGE_TYPE_SENT_LOCATION, MESSAGE_TYPE_RECV_LOCATION,
        MESSAGE_TYPE_SENT_LONG_TEXT, MESSAGE_TYPE_RECV_LONG_TEXT,
        MESSAGE_TYPE_SENT_MERGE_FORWARD, MESSAGE_TYPE_RECV_MERGE_FORWARD,
        MESSAGE_TYPE_CTRL_MSG,
        MESSAGE_TYPE_SPLIT_MSG,
        MESSAGE_TYPE_SENT_CALL_VOICE, MESSAGE_TYPE_RECV_CALL_VOICE,
        MESSAGE_TYPE_SENT_MEETING_INVITATION, MESSAGE_TYPE_RECV_MEETING_INVITATION,
        MESSAGE_TYPE_RECV_UNSUPPRT, MESSAGE_TYPE_SENT_UNSUPPRT,
        MESSAGE_TYPE_SEND_CUSTOM_EMOTION, MESSAGE_TYPE_RECV_CUSTOM_EMOTION,
        MESSAGE_TYPE_SEND_HTML, MESSAGE_TYPE_RECV_HTML,
        MESSAGE_TYPE_MULTI_CALL_VOICE, MESSAGE_TYPE_SENT_CARD_MESSAGE,
        MESSAGE_TYPE_RECV_CARD_MESSAGE, MESSAGE_TYPE_RECV_GUAGUA_CARD,
        MESSAGE_TYPE_SENT_REPLY_MESSAGE, MESSAGE_TYPE_RECV_REPLY_MESSAGE,
        MESSAGE_TYPE_SENT_CHATTING_RECORDS,MESSAGE_TYPE_RECV_CHATTING_RECORDS,
        MESSAGE_TYPE_SENT_DYNAMIC_CARD, MESSAGE_TYPE_RECV_DYNAMIC_CARD,
        MESSAGE_TYPE_MSG__TYPEING,
        MESSAGE_TYPE_SENT_MARKDOWN, MESSAGE_TYPE_RECV_MARKDOWN
        
        }

    /**
     * Returns the presenter of the row bound last, which can belong to any position.
     */
    public BaseChatRowPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a recycled view, getItemViewType has already made the ListView hand back a view of
        // the same type, so the presenter in its tag normally fits the message.
        ChatMsgEntity message = (ChatMsgEntity) getItem(position);
        if (convertView == null) {
            // New views are made only here, and their presenter is stored in the tag so later
            // recycles can reuse it.
            mPresenter = createChatRowPresenter(message);
            convertView = mPresenter.prepareRow(mContext, message, position, this, mConvType, mConvId);
            convertView.setTag(mPresenter);
        } else {
            mPresenter = (BaseChatRowPresenter) convertView.getTag();
            // A recycled view whose tag is not ChatCtrlMsgPresenter is rebuilt when the message
            // passes isValidMsgType, because getItemViewType can still class such a message by its
            // type number and pass in a view of another kind.
            if (MessageUtils.getInstance().isValidMsgType(message.getMsgType())
                    && !(mPresenter instanceof ChatCtrlMsgPresenter)) {
                Log.i(TAG, "是控制消息，但是Presenter类型不是ChatCtrlMsgPresenter，需要重新获取convertView");
                mPresenter = createChatRowPresenter(message);
                convertView = mPresenter.prepareRow(mContext, message, position, this, mConvType, mConvId);
                convertView.setTag(mPresenter);
            }
        }
        // Bind runs on every call, new or recycled, so the row always shows this message and the
        // current multi-select state.
        mPresenter.bind(message, position, mItemClickListener, mIsMultiSelected);
        return convertView;
    }

    /**
     * The refresh makes every visible row rebind with the new flag.
     */
    public void setMultiSelect(boolean mIsMultiSelected) {
        this.mIsMultiSelected = mIsMultiSelected;
        notifyDataSetChanged();
    }

    public void setOnMessageListItemClickListener(MessageListItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Only sets state and does not refresh; the caller must call notifyDataSetChanged for the
     * typing row to appear.
     */
    public void setGroupTypingMsg(ChatMsgEntity typingMsg) {
        this.displayTypingMsg = typingMsg;
        displayTyping = true;
    }

    public void stopTyping() {
        displayTyping = false;
    }

    /**
     * 判断是否同一会话正在输入
     */
    public void stopTypingIfNeed(List<ChatMsgEntity> oldMsg, List<ChatMsgEntity> newMsg){
        if(!displayTyping){
            return;
        }
        if(CollectionUtil.isListEmpty(oldMsg) || CollectionUtil.isListEmpty(newMsg)){
            displayTyping = false;
            return;
        }
        ChatMsgEntity oldLastMsg = oldMsg.get(oldMsg.size() -1);

        ChatMsgEntity newEntity;
        int size = newMsg.size();

        for(int i = size-1; i >= 0 ; i--){
            newEntity = newMsg.get(i);
            // Matches by reference, so an equal but separately loaded copy of the old last message
            // does not end the scan.
            if(oldLastMsg == newEntity){
                //当前消息未变，正常处理
                break;
            }
            // A new message from the typing sender means they finished typing, so the typing row
            // is dropped.
            if(newEntity.getSenderId() == displayTypingMsg.getSenderId()){
                //判断新消息的发送都员工和正在输入的员工是同一个人
                displayTyping = false;
                break;
            }
        }
    }

    /**
     * 更新消息的已读状态显示
     */
    public void updateItem(ListView listView, int position) {
        // item可见的position
        if (listView == null) {
            return;
        }
        int first = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        // 判断是否可见
        if (position >= first && position <= end) {
            // Child indexes count from the first visible row; for example first 20 and position 23
            // gives child 3.
            View convertView = listView.getChildAt(position - first);
            if (null != convertView) {
                BaseChatRowPresenter holder = (BaseChatRowPresenter)convertView.getTag();
                if(holder != null){
                    holder.getChatRow().receiptReadStatusDisplay();
                }
            }
        }
        return;
    }

    /**
     * Same visibility check as updateItem, but only rows held by ChatCtrlMsgPresenter are
     * refreshed, through updateView.
     */
    public void updateItemMsg(ListView listView, int position) {
        // item可见的position
        if (listView == null) {
            return;
        }
        int first = listView.getFirstVisiblePosition();
        int end = listView.getLastVisiblePosition();
        // 判断是否可见
        if (position >= first && position <= end) {
            View convertView = listView.getChildAt(position - first);
            if (null != convertView) {
                BaseChatRowPresenter holder = (BaseChatRowPresenter)convertView.getTag();
                if(holder != null && holder instanceof  ChatCtrlMsgPresenter){
                    holder.getChatRow().updateView();
                }
            }
        }
        return;
    }

    public void addToMultiForwardList(ChatMsgEntity entity) {
        // Appends without checking for duplicates or for MULTI_FORWARD_MAX_COUNT.
        multiForwardList.add(entity);
    }

    public void removeFromMultiForwardList(ChatMsgEntity entity) {
        // Removes the first equal entity, if any; the entity's forward-selected flag is left
        // unchanged.
        multiForwardList.remove(entity);
    }

    public void resetMultiForwardList() {
        // Every picked entity's flag is cleared before the list is emptied, so rows bound later
        // show no selection.
        for (ChatMsgEntity entity : multiForwardList) {
            entity.setForwardSelected(false);
        }
        multiForwardList.clear();
    }

    public List<ChatMsgEntity> getMultiForwardList() {
        return multiForwardList;
    }

    /**
     * Must be called before rows are built for them to get the conversation id, and before
     * notifyDataSetChanged for the unread sync to run; a null argument throws here.
     */
    public void setConvEntity(ConversationEntity conversationEntity) {
        this.mConvEntity = conversationEntity;
        this.mConvId = conversationEntity.getConvId();
    }

    /**
     * Returns the live set, so changes made by the caller are seen by everything else that reads
     * it.
     */
    public Set<Long> getShowVoiceMessageIdSet() {
        return showVoiceMessageIdSet;
    }
}
