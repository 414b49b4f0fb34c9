/*
 * Pulls a conversation's message history from the server by sending PullHistoryMsgTask through
 * MarsManager, with a PullHistoryTaskHelper as the task's callback. pullHistoryBySection walks a
 * time range in batches of at most 30 messages. It starts each next batch from the previous task's
 * last offset and notifies DataManager once it stops. loadHistoryMsg anchors a page at the first
 * usable server id in the conversation's list, then pullHistoryMsg fetches it, records the offset
 * and count on the conversation, and reports to a LoadMsgListener. In both paths, pulled messages
 * are appended and re-sorted ascending only while the conversation is still MessageManager's
 * current one.
 */
package com.cylavik.im.main.model.msg;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.task.longlink.PullHistoryTaskHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.task.PullHistoryMsgTask;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class HistoryMsgUtils {
    private HistoryMsgUtils() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * runs that construction exactly once.
     */
    private static final class SingletonHolder {
        public static final HistoryMsgUtils instance = new HistoryMsgUtils();
    }

    public static HistoryMsgUtils getInstance() {
        return HistoryMsgUtils.SingletonHolder.instance;
    }

    /**
     * Scans the conversation's list in its current order and returns the server id of the first
     * entry that is non-null, has a server id other than -1, is not of type -1002 or -1001, and
     * has send state 0 or 2. If the list is empty or no entry qualifies, it returns
     * Long.MAX_VALUE, which loadHistoryMsg then passes on as the pull offset. The conversation and
     * its message list must be non-null.
     */
    private long getFirstValidMsgSvrId(ConversationEntity conv) {
        if (!conv.getChatMsgEntityList().isEmpty()) {
            for (ChatMsgEntity msgEntity : conv.getChatMsgEntityList()) {
                if (msgEntity != null && msgEntity.getMsgSvrId() != -1
                        && msgEntity.getMsgType() != -1002 && msgEntity.getMsgType() != -1001
                        && (msgEntity.getSendState() == 0 || msgEntity.getSendState() == 2)) {
                    return msgEntity.getMsgSvrId();
                }
            }
            return Long.MAX_VALUE;
        } else {
            return Long.MAX_VALUE;
        }
    }

    /**
     * A null conversation or a non-positive count returns without sending anything and without
     * notifying DataManager.
     */
    public void pullHistoryBySection(ConversationEntity conversation, long fromTime, long endTime, int count) {
        if (conversation == null || count <= 0) {
            return;
        }
        // Each request asks for min(count, 30) messages, starting from fromTime.
        PullHistoryMsgTask task = new PullHistoryMsgTask(String.valueOf(AccountCacheInfo.getUin()),
                conversation.getConvId(), conversation.getConvType(), fromTime, count > 30 ? 30 : count);
        PullHistoryTaskHelper helper = new PullHistoryTaskHelper(conversation.getConvId());
        helper.setSuccessCallback(new Runnable() {
            @Override
            public void run() {
                com.tencent.mars.xlog.Log.i("HistoryMsgUtils", "拉取历史消息成功, 拉到的条数：" + task.getPullMsgsCount());
                // If the user has switched to another conversation, this batch is not appended
                // here, but paging and the final notification still go ahead.
                if (MessageManager.getInstance().currentConvId == conversation.getConvId()) {
                    MessageManager.getInstance().appendMsgsToConv(helper.getChatMsgList(), conversation);
                    SortMsgUtils.getInstance().sortAscending(conversation.getChatMsgEntityList());
                }
                Log.i("HistoryMsgUtils", "拉取历史消息 conv.lastLoadMsgsOffset=" + conversation.getLastLoadMsgsOffset());

                // Recurses with the remaining count. DataManager is notified when the range or
                // the count is exhausted. The error callback only logs, so a failure ends paging.
                if (task.getLastOffset() > endTime && count > 30) {
                    // Example: count 75 sends 30, then recurses with 45 (30 sent), then with 15
                    // (15 sent). Since 15 is not above 30, DataManager is notified, provided each
                    // last offset stayed above endTime.
                    pullHistoryBySection(conversation, task.getLastOffset(), endTime, count - 30);
                } else {
                    DataManager.getInstance().postDataChanged(conversation.getConvId());
                }

            }
        }).setErrorCallback(new Runnable() {
            @Override
            public void run() {
                com.tencent.mars.xlog.Log.i("HistoryMsgUtils", "pullHistoryMsgBySection 拉取历史消息失败");
            }
        });
        task.setTaskCallBack(helper);
        MarsManager.send(task);
    }

    /**
     * For a null conversation, the listener is told 0 at once. Otherwise the offset comes from
     * getFirstValidMsgSvrId, so each call re-derives its anchor from whatever the conversation
     * list holds at that moment.
     */
    public void loadHistoryMsg(ConversationEntity conv, int count, LoadMsgListener listener) {
        if (conv == null) {
            if (listener != null) {
                listener.onMsgsLoaded(0);
            }
            return;
        }
        pullHistoryMsg(conv, getFirstValidMsgSvrId(conv), count, listener);
    }

    /**
     * The listener is called at most once per chain of pulls: with 0 on failure, when nothing was
     * pulled, or when the conversation is no longer current; otherwise with the size of a batch
     * that contains a message whose isShow is 0.
     */
    public void pullHistoryMsg(ConversationEntity conv, long offset, int count, LoadMsgListener loadMsgListener) {
        Log.i("HistoryMsgUtils", "pull history msg " + conv.getConvId() + "，offset===" + offset);
        // Captured before sending, so the success log shows the round-trip time.
        final long startTime = System.currentTimeMillis();
        PullHistoryMsgTask task = new PullHistoryMsgTask(String.valueOf(AccountCacheInfo.getUin()),
                conv.getConvId(), conv.getConvType(), offset, count);
        PullHistoryTaskHelper helper = new PullHistoryTaskHelper(conv.getConvId());
        helper.setSuccessCallback(new Runnable() {
            @Override
            public void run() {
                int pullMsgsCount = task.getPullMsgsCount();
                Log.i("HistoryMsgUtils", "pull history msgs successfully, pull count"
                        + pullMsgsCount + "，耗时："
                        + (System.currentTimeMillis() - startTime));

                // Recorded even when the conversation is no longer current, so the conversation
                // keeps the latest offset and server count either way.
                conv.setLastLoadMsgsOffset(task.getLastOffset());
                conv.setLastLoadMsgsFromServer(pullMsgsCount);
                if (pullMsgsCount > 0 && MessageManager.getInstance().currentConvId == conv.getConvId()) {
                    List<ChatMsgEntity> chatMsgList = helper.getChatMsgList();
                    if (chatMsgList == null || chatMsgList.size() <= 0) {
                        // The server reported a positive count but the helper produced no
                        // messages, so the next page is requested from the task's last offset with
                        // the same count.
                        pullHistoryMsg(conv, task.getLastOffset(), count, loadMsgListener);
                    } else {
                        MessageManager.getInstance().appendMsgsToConv(helper.getChatMsgList(), conv);
                        SortMsgUtils.getInstance().sortAscending(conv.getChatMsgEntityList());
                        // The listener gets the batch size only when the batch holds at least one
                        // message with isShow 0, as hasHiddenMsg checks.
                        if (MessageUtils.getInstance().hasHiddenMsg(chatMsgList)) {
                            if (loadMsgListener != null) {
                                loadMsgListener.onMsgsLoaded(chatMsgList.size());
                            }
                        } else {
                            // Otherwise another page is requested through loadHistoryMsg, which
                            // picks a new anchor from the list just extended by this batch.
                            loadHistoryMsg(conv, count, loadMsgListener);
                        }
                    }
                } else {
                    if (loadMsgListener != null) {
                        loadMsgListener.onMsgsLoaded(0);
                    }
                }
            }
        }).setErrorCallback(new Runnable() {
            @Override
            public void run() {
                com.tencent.mars.xlog.Log.i("HistoryMsgUtils", "pull history failed");
                if (loadMsgListener != null) {
                    loadMsgListener.onMsgsLoaded(0);
                }
            }
        });
        task.setTaskCallBack(helper);
        MarsManager.send(task);
    }
}
