/*
 * Keeps a ConversationEntity's display state in step with incoming and sent messages: callers pass
 * the conversation and the message, and each method edits fields on that entity in place without
 * saving it. Conversation type comes from the DataManager cache when present, else from comparing
 * the id with a fixed boundary. Unread and @ counting both skip messages sent by the current
 * account and messages for the conversation MessageManager marks as open. The instance is a lazily
 * created singleton reached through getInstance.
 */
package com.cylavik.im.main.model.helper;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;

/**
 * 会话状态维护：新消息到达时的会话信息、未读、@、显示配置（config "1"显示，"0"已删除）
 */
public class ConversationHelper {

    /**
     * 文件传输助手会话（全量拉取会话时不会被删除）
     */
    public static final long FILE_TRANSFER_CONV_ID = 123L;

    /**
     * 会话ID大于该值的为群聊会话
     */
    private static final long GROUP_CONV_ID_START = 185551202665054209L;

    /**
     * INSTANCE is built the first time getInstance touches Holder, and the JVM runs that class
     * initialization once even with concurrent callers.
     */
    private static class Holder {
        private static final ConversationHelper INSTANCE = new ConversationHelper();
    }

    public static ConversationHelper getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isFileTransferConv(long convId) {
        return convId == FILE_TRANSFER_CONV_ID;
    }

    /**
     * 已解散或已退出的群聊不能再聊天
     */
    public boolean isChatDisabled(long convId) {
        // Only group conversations can be disabled; when the type is 1 the GroupManager lookups
        // are not reached.
        return getConvType(convId) == 2
                && (GroupManager.getInstance().isGroupDissolvedById(convId) || GroupManager.getInstance().isGroupQuitById(convId));
    }

    /**
     * 会话类型：取缓存会话的类型，没有缓存时按会话ID判断单聊(1)/群聊(2)
     */
    public int getConvType(long convId) {
        // The cached type wins over the id rule, so a cached conversation is never reclassified by
        // its id.
        ConversationEntity conv = DataManager.getInstance().getCachedConversation(convId);
        if (conv != null) {
            return conv.getConvType();
        }
        // Ids strictly above GROUP_CONV_ID_START count as group; an id equal to it falls to single
        // chat (1).
        return convId > GROUP_CONV_ID_START ? 2 : 1;
    }

    public ConversationEntity createConversation(long convId, String name, int convType) {
        return buildConversation(convId, name, convType, true);
    }

    public ConversationEntity buildConversation(long convId, String name, int convType, boolean show) {
        ConversationEntity conv = new ConversationEntity();
        conv.setConvId(convId);
        conv.setConvName(name);
        conv.setConvType(convType);
        // A new conversation is stamped with the current time until updateTimeStamp or
        // updateLastMsg replaces the value.
        conv.setTimeStamp(System.currentTimeMillis());
        setConvConfig(show, conv);
        return conv;
    }

    public void setConvConfig(boolean show, ConversationEntity conv) {
        conv.setConfig(show ? "1" : "0");
    }

    public boolean shouldShowConv(ConversationEntity conv) {
        // Only an explicit "0" hides a conversation; a null or any other config value counts as
        // shown, while a null entity counts as hidden.
        return conv != null && !"0".equals(conv.getConfig());
    }

    public void updateTimeStamp(long timeStamp, ConversationEntity conv) {
        conv.setTimeStamp(timeStamp);
    }

    /**
     * 会话更新：最后一条消息的id、时间与内容（群聊前加发送者）
     */
    public void updateLastMsg(ChatMsgEntity msg, ConversationEntity conv) {
        conv.setLastMsgId(msg.getMsgSvrId());
        // The conversation time follows the message creation time, so it can move backwards if an
        // older message is passed in.
        conv.setTimeStamp(msg.getCreateTime());
        String text = ChatMsgHelper.getInstance().getMsgPreview(msg);
        // A missing preview becomes an empty string, so the concatenation below never shows
        // "null".
        text = text == null ? "" : text;
        // Group conversations prefix the sender, e.g. sender "A" and preview "hi" give "A：hi";
        // single chats, or a null sender name, keep the bare preview.
        conv.setLastMsgWithName(conv.getConvType() == 2 && msg.getSenderName() != null ? msg.getSenderName() + "：" + text : text);
    }

    /**
     * 把消息挂到会话上，作为会话列表显示的最后一条消息
     */
    public void attachLastMsg(ChatMsgEntity msg, ConversationEntity conv) {
        conv.setLastMsgEntity(msg);
    }

    /**
     * 消息发送成功后（服务端id与时间已更新），若它是会话的最后一条消息则同步到会话
     */
    public void updateSentMsg(ChatMsgEntity msg, ConversationEntity conv) {
        ChatMsgEntity last = conv.getLastMsgEntity();
        // Matches either the very object attached by attachLastMsg or a message with the same
        // local id, so a sent copy held as a different instance still updates the conversation;
        // any other message is ignored.
        if (last == msg || (last != null && last.getMsgLocalId() == msg.getMsgLocalId())) {
            updateLastMsg(msg, conv);
        }
    }

    /**
     * 未读提醒：别人发来的、不在当前聊天页的消息计入未读
     */
    public void updateUnreadCount(ChatMsgEntity msg, ConversationEntity conv) {
        // 会话列表带来的最后一条消息（source 5）已计入列表给出的未读数
        if (msg.getSenderId() != AccountCacheInfo.getUin() && !Integer.valueOf(5).equals(msg.getMsgSource())
                && MessageManager.getInstance().currentConvId != conv.getConvId()) {
            // The count only ever rises by one per call; clearUnreadCount is the one method here
            // that lowers it.
            conv.setUnreadCount(conv.getUnreadCount() + 1);
        }
    }

    /**
     * 角标：有新消息，下次取总数时重新计算
     */
    public void updateCornerInfo(ChatMsgEntity msg) {
        // The message argument is not used; every call only flags BubbleManager as pending.
        com.cylavik.im.main.model.source.remote.core.push.BubbleManager.getInstance().setPending(true);
    }

    /**
     * @我的消息：计数并记下第一条@我的消息
     */
    public void updateAtInfo(ChatMsgEntity msg, ConversationEntity conv) {
        // Three early exits: the account's own message, the conversation currently open, or
        // content that isAtMe does not treat as mentioning this account or all members.
        if (msg.getSenderId() == AccountCacheInfo.getUin()
                || MessageManager.getInstance().currentConvId == conv.getConvId()
                || !GroupManagerHelper.getInstance().isAtMe(msg.getContent())) {
            return;
        }
        Integer count = conv.getAtMsgCount();
        // A null count starts at 1, e.g. null followed by two more @ messages gives 1, 2, 3.
        conv.setAtMsgCount(count == null ? 1 : count + 1);
        Long firstAtMsgId = conv.getFirstAtMsgId();
        // Both null and 0 mean no first @ message, because clearAtInfo resets the id to 0L rather
        // than null; only the first @ after a reset records its id, sender id and sender name.
        if (firstAtMsgId == null || firstAtMsgId == 0L) {
            conv.setFirstAtMsgId(msg.getMsgSvrId());
            conv.setFirstAtUserId(msg.getSenderId());
            conv.setFirstAtUserName(msg.getSenderName());
        }
        // Unlike the first-@ fields, this sender id is overwritten by every counted @ message, so
        // it holds the latest one.
        conv.setAtMeSendId(String.valueOf(msg.getSenderId()));
    }

    /**
     * 重发/补发的消息：按其会话更新@标记
     */
    public void updateAtFlag(ChatMsgEntity msg) {
        // Does nothing when the conversation is not in the DataManager cache.
        ConversationEntity conv = DataManager.getInstance().getCachedConversation(msg.getConvId());
        if (conv != null) {
            updateAtInfo(msg, conv);
        }
    }

    public void clearUnreadCount(ConversationEntity conv) {
        conv.setUnreadCount(0);
    }

    public void clearAtInfo(ConversationEntity conv) {
        // Resets every @ field together, so the next counted @ message becomes the first again.
        conv.setAtMsgCount(0);
        conv.setFirstAtMsgId(0L);
        conv.setFirstAtUserId(0L);
        conv.setFirstAtUserName(null);
        conv.setAtMeSendId(null);
    }

    /**
     * 清除“标为未读”
     */
    public void resetRemindState(ConversationEntity conv) {
        conv.setIsUnReadMark(false);
    }

    public void clearInviteCount(ConversationEntity conv) {
        conv.setInviteMsgCnt(0);
    }
}
