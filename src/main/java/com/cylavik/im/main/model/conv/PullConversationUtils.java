/*
 * Fetches the user's conversation list from the server, merges each entry into the cached
 * ConversationEntity objects, saves them, and then pulls offline messages, last messages and group
 * data. A full pull (pullAllConversationIds) sends version "0" and parses the response with isFull
 * true. It saves the result, pages offline chats 30 at a time through pullNewOffline, sets
 * pendingRequests to the number of 50-conversation pages, and pulls the first page's last
 * messages. onConvBatchLoaded then starts pages 2 onward. Each of those pages calls
 * checkPullFinish, which sets the finish flag and drains historyConvMap into pullGroupInfos once
 * pendingRequests reaches zero. A diff pull (pullDiffConvIds) only runs after the list version
 * preference reaches 4, is kept to one request at a time by isPullingConvIds, and sends the stored
 * version. All of this works through one singleton whose lists, maps and counter are shared by
 * thread-pool tasks; the parsing steps run under the instance lock.
 */
package com.cylavik.im.main.model.conv;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.group.GroupRobotUtils;
import com.cylavik.im.main.model.group.PullGroupInfoUtils;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.model.source.remote.task.longlink.PullNewOfflineTaskHelper;
import com.cylavik.im.main.model.source.remote.task.longlink.PullOfflineTaskHelper;
import com.cylavik.im.main.model.source.remote.task.longlink.PullOtherOfflineTaskhelper;
import com.cylavik.im.main.ui.activity.LogoutActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.ConvBean;
import com.cylavik.im.model.remote.bean.ConvDetailBean;
import com.cylavik.im.model.remote.bean.ConvIdBean;
import com.cylavik.im.model.remote.bean.LastMsgBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.PullOfflineMsg;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A singleton reached through Holder; its mutable fields are shared by pool threads and network
 * callbacks, so each pull builds on the state left by the previous parse.
 */
public class PullConversationUtils {
    private static final String TAG = "PullConversationUtils";
    /**
     * Page size for last-message requests and for getPageCount; 120 conversations give 3 pages
     * (50, 50, 20).
     */
    private static final int CONVERSATION_PAGING = 50;
    /**
     * Number of offline chats sent per PullNewOfflineTaskHelper request; 61 chats become 3
     * requests of 30, 30 and 1.
     */
    private static final int OFFLINE_PAGING = 30;
    /**
     * Set to true by checkHistoryCompat; pullHistoryConvs reads it and resets it to false after
     * starting a full pull.
     */
    public static boolean isNeedPullHistory = false;//是否需要重新拉取历史会话列表
    /**
     * Blocks a second pullDiffConvIds while one is in flight; it is cleared at the start of both
     * the success and failure callbacks.
     */
    private static volatile boolean isPullingConvIds = false;//会话Id列表是否正在拉取(防止多处同时拉取)

    public static PullConversationUtils getInstance() {
        return Holder.getInstance();
    }

    /**
     * Group conversations from full-pull last-message batches, keyed by conversation id;
     * checkPullFinish hands the map to pullGroupInfos, which copies and clears it.
     */
    private volatile Map<Long, ConversationEntity> historyConvMap = new ConcurrentHashMap<>();
    /**
     * Group conversations from a diff pull, collected and then drained by pullGroupInfos in the
     * same task.
     */
    private volatile Map<Long, ConversationEntity> diffConvMap = new ConcurrentHashMap<>();
    /**
     * Filled by parseConvIdList; callers copy it into a new list and then clear it while holding
     * the instance lock, so later parses start empty.
     */
    private volatile List<PullOfflineMsg.Chat> offlineChats = new CopyOnWriteArrayList<>();//离线消息会话ids
    /**
     * Filled only by a diff parse, with group conversations that need no offline pull; their last
     * messages are fetched by pullDelAndExitConvLastMsgs.
     */
    private volatile List<ConversationEntity> exitConvs = new CopyOnWriteArrayList<>(); //已经退出群聊的会话列表
    /**
     * Conversation ids seen during a full parse; used to find local conversations that the server
     * no longer returns.
     */
    private Set<Long> chatIdSet = new HashSet<>();
    /**
     * The whole list from the latest full parse; it is paged for last-message requests, starting
     * with page 1 and then page 2 onward.
     */
    private List<ConversationEntity> otherConvs = new CopyOnWriteArrayList<>();
    /**
     * Count of last-message pages not yet finished; it is set to the page count before the first
     * page and lowered once per page that succeeds or runs out of retries.
     */
    private AtomicInteger pendingRequests = new AtomicInteger(0);
    /**
     * Posts on the main looper; used only to delay a pullConvDetails retry by one second when
     * there is no network.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private PullConversationUtils() {
    }

    /**
     * 计算分页页数
     */
    private int getPageCount(List list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // Rounds up: 100 items give 2 pages and 101 items give 3; null or empty input gives 0
        // before this point.
        int size = list.size();
        return size % CONVERSATION_PAGING == 0 ? size / CONVERSATION_PAGING : (size / CONVERSATION_PAGING + 1);
    }

    /**
     * 得到分页的离线消息，每页30个离线消息
     *
     * @param page  从1开始
     */
    private PullOfflineMsg.Chat[] getOfflineChatPage(List<PullOfflineMsg.Chat> chats, int page) {
        // An empty array is returned for null or empty input and for pages past the end, so
        // callers never get null.
        PullOfflineMsg.Chat[] resultChat = new PullOfflineMsg.Chat[0];
        if (chats == null || chats.isEmpty()) {
            return resultChat;
        }
        int length = chats.size();
        // Pages start at 1. With 75 chats, page 2 covers indices 30 to 59. For page 3, endIndex 90
        // is not below 75, so length stays 75 and the page holds 15 chats.
        int startIndex = (page - 1) * OFFLINE_PAGING;
        int endIndex = startIndex + OFFLINE_PAGING;
        if (endIndex < length) {
            length = endIndex;
        }
        if (startIndex < 0 || length < 0) {
            return resultChat;
        }
        // When startIndex equals length the result is a zero-length array; beyond that, the empty
        // array is returned.
        if (startIndex > length) {
            return resultChat;
        }
        resultChat = new PullOfflineMsg.Chat[length - startIndex];
        for (int j = startIndex; j < length; j++) {
            if (chats.size() > 0 && j < chats.size()) {
                resultChat[j - startIndex] = chats.get(j);
            }
        }
        return resultChat;
    }

    /**
     * 得到分页的会话列表，每页50个会话
     */
    private List<ConversationEntity> getConvPage(List<ConversationEntity> convs, int pageNo) {
        // Returns null for null or empty input but an empty list for an out-of-range page; the
        // batch pullers return early in both cases.
        if (convs == null || convs.isEmpty()) {
            return null;
        }
        List<ConversationEntity> result = null;
        int length = convs.size();
        // Same slicing as the offline pages, with 50 per page; 120 conversations on page 3 give
        // indices 100 to 119.
        int startIndex = (pageNo - 1) * CONVERSATION_PAGING;
        int endIndex = startIndex + CONVERSATION_PAGING;
        if (endIndex < length) {
            length = endIndex;
        }
        result = new CopyOnWriteArrayList<>();
        if (startIndex < 0 || length < 0) {
            return result;
        }
        if (startIndex > length) {
            return result;
        }

        for (int j = startIndex; j < length; j++) {
            ConversationEntity conv = convs.get(j);
            result.add(conv);
        }
        return result;
    }

    /**
     * 检查拉取会话列表，最后一条消息完成情况
     */
    private void checkPullFinish() {
        // Called after every full-pull page batch; only the call that sees no pending pages sets
        // the finish flag and starts group info pulls for the collected group conversations.
        Log.i(TAG, "isPullConvFinish：");
        if (pendingRequests.get() > 0) {
            return;
        }
        PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), "key_pull_conv_last_msg_finish", true);
        pullGroupInfos(historyConvMap);
    }

    /**
     * @param isFull         是否全量拉取转换会话
     */
    private List<ConversationEntity> parseConvIdList(List<ConvIdBean> convIdBeanList, boolean isFull) {
        // The shared lists and set are cleared first, so offlineChats, exitConvs and chatIdSet
        // reflect only this response; both callers hold the instance lock around this call.
        List<ConversationEntity> tempList = new ArrayList<>();
        offlineChats.clear();
        exitConvs.clear();
        chatIdSet.clear();
        Log.i(TAG, "parseConvIdList convIdBeanList size:" + convIdBeanList.size());
        for (ConvIdBean convIdBean : convIdBeanList) {
            // Ids that parse to zero or less are skipped, so they produce no entity, no offline
            // request and no chatIdSet entry.
            long convId = TypeConvert.parseLong(convIdBean.getChatId());
            if (convId <= 0) {
                continue;
            }
            long timeStamp = convIdBean.getUpdateTimestamp();

            ConversationEntity conv = null;
            // A cached entity is updated in place, so other holders of it see the changes. Its
            // timestamp only moves forward: a local 500 stays 500 when the server sends 400.
            if (DataManager.getInstance().containsConversation(convId)) {
                conv = DataManager.getInstance().getConversation(convId);
                conv.setConvType(convIdBean.getChatType());
                if (conv.getTimeStamp() < timeStamp) {
                    conv.setTimeStamp(timeStamp);
                }
            } else {
                // Unknown ids get a new entity with the server timestamp, which is cached at once
                // so later lookups in this loop and elsewhere find it.
                conv = ConversationHelper.getInstance().buildConversation(convId, convIdBean.getChatName(), convIdBean.getChatType(), true);
                conv.setTimeStamp(timeStamp);
                DataManager.getInstance().cacheConversation(conv);
            }

            // Single chats keep server-provided name and icon when present. Otherwise a missing
            // name is filled by fillConvInfo and a missing icon comes from the cached user's
            // avatar.
            if (conv.getConvType() == 1) {
                if (!TextUtils.isEmpty(convIdBean.getChatName())) {
                    conv.setConvName(convIdBean.getChatName());
                } else if (TextUtils.isEmpty(conv.getConvName())) {
                    fillConvInfo(conv);
                }
                if (!TextUtils.isEmpty(convIdBean.getChatIcon())) {
                    conv.setConvIcon(convIdBean.getChatIcon());
                } else if (TextUtils.isEmpty(conv.getConvIcon())) {
                    UserEntity contact = DataManager.getInstance().getUser(conv.getConvId());
                    if (contact != null) {
                        conv.setConvIcon(contact.getAvatar());
                    }
                }
            } else if (convIdBean.getChatType() == 2) {
                conv.setConvName(convIdBean.getChatName());
                if (!CommonUtils.getInstance().isEmptyString(convIdBean.getChatIcon())) {
                    conv.setConvIcon(convIdBean.getChatIcon());
                }
                conv.setSubStatus(convIdBean.getSubStatus());
            } else if (convIdBean.getChatType() == 3) {
                conv.setConvIcon(convIdBean.getChatIcon());
                if (TextUtils.isEmpty(conv.getConvName())) {
                    //公众号无名称时使用会话id
                    conv.setConvName(String.valueOf(conv.getConvId()));
                }
            }

            // Config "0" marks a server-deleted conversation and "1" a live one; the full-pull
            // sweep below also sets "0" on local conversations the server did not return.
            if (convIdBean.isChatDelete()) {
                conv.setConfig("0");
            } else {
                conv.setConfig("1");
            }
            // For this one id the server timestamp is applied as-is, even when it is older than
            // the local value, overriding the forward-only rule above.
            if (conv.getConvId() == 123L) {
                conv.setTimeStamp(convIdBean.getUpdateTimestamp());
            }

            // The unread count is replaced by the server value. A conversation marked unread by
            // hand but with zero count is raised to 1 so the mark still shows.
            conv.setUnreadCount(convIdBean.getUnReadNum());
            if (conv.getIsUnReadMark() && conv.getUnreadCount() <= 0) {
                conv.setUnreadCount(1);
            }

            conv.setTopConv(convIdBean.isChatTop());
            conv.setMute(convIdBean.isChatMute());

            tempList.add(conv);

            // Groups need offline messages only when the subscription status is 0; every other
            // type always needs them.
            boolean isNeedPullOfflineMsg = false;
            if (conv.getConvType() == 2 && conv.getSubStatus() == 0) {
                //群会话仅在订阅状态为0时拉取离线消息
                isNeedPullOfflineMsg = true;
            } else if (conv.getConvType() == 2) {
                isNeedPullOfflineMsg = false;
            } else {
                isNeedPullOfflineMsg = true;
            }
            // A full pull records every id and requests offline messages only for eligible
            // conversations with unread messages. A diff pull requests them for every eligible
            // conversation and routes non-eligible groups to exitConvs.
            if (isFull) {//全量拉取离线消息
                chatIdSet.add(convId);
                if (isNeedPullOfflineMsg && convIdBean.getUnReadNum() > 0) {
                    Log.i(TAG, "isFull:" + isFull);
                    PullOfflineMsg.Chat chat = PullOfflineMsg.Chat.newBuilder().setChatId(convId)
                            .setChatType(convIdBean.getChatType())
                            .setMaxMsgId(conv.getLastMsgId()).build();
                    offlineChats.add(chat);
                }
            } else {//增量拉取离线消息
                if (isNeedPullOfflineMsg) {
                    PullOfflineMsg.Chat chat = PullOfflineMsg.Chat.newBuilder().setChatId(convId)
                            .setChatType(convIdBean.getChatType())
                            .setMaxMsgId(conv.getLastMsgId()).build();
                    offlineChats.add(chat);
                } else {
                    //筛选退出的群聊
                    exitConvs.add(conv);
                }
            }

        }

        // Only after a full pull, local conversations missing from the response (except id 123)
        // are set to config "0" and appended, so saveConversations stores them as deleted.
        if (isFull) {
            List<ConversationEntity> localConvs = DataManager.getInstance().getAllConversations();
            for (ConversationEntity conversation : localConvs) {
                if (conversation != null && !chatIdSet.contains(conversation.getConvId()) && conversation.getConvId() != 123L) {
                    //全量拉取，以服务端最新会话为准，将不存在会话的设置为不可以
                    conversation.setConfig("0");
                    Log.i(TAG, "parseConvIdList delete conv:" + conversation.getConvName() + ",convId:" + conversation.getConvId());
                    tempList.add(conversation);
                }

            }
        }
        Log.i(TAG, "parseConvIdList isFull:" + isFull + "mChats size:" + offlineChats.size());
        return tempList;
    }

    /**
     * 解析最近的一条消息入库处理
     *
     * @param lastMsg 最近会话最后一条消息数据
     */
    private void parseLastMsg(LastMsgBean lastMsg) {
        // Builds a ChatMsgEntity from the server's last message and stores it through
        // MessageManager. The local id reuses the send time, and the source is fixed at 5 with
        // send state 0.
        if (lastMsg == null) {
            return;
        }
        long chatId = TypeConvert.parseLong(lastMsg.getChatId());
        Log.i(TAG, "parseLastMsg:" + lastMsg.getMsgId());
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setCmdId(lastMsg.getCmdId());
        msg.setMsgSvrId(TypeConvert.parseLong(lastMsg.getMsgId()));
        msg.setCreateTime(lastMsg.getSendTime());
        msg.setMsgLocalId(msg.getCreateTime());
        msg.setSenderId(TypeConvert.parseLong(lastMsg.getFromUid()));
        msg.setConvId(chatId);
        msg.setServerSeq(lastMsg.getServerSeq());
        msg.setConvType(lastMsg.getChatType());
        msg.setSenderName(lastMsg.getFromName());
        msg.setMsgSource(5);
        MessageUtils.getInstance().fillSenderName(msg);
        msg.setSendState(0);
        msg.setExtra(lastMsg.getExtra());
        // The message type is resolved from cmd id and content type before the content is set and
        // file content is parsed from it.
        MessageUtils.getInstance().resolveMsgType(lastMsg.getCmdId(), lastMsg.getContentType(), msg);
        msg.setContent(lastMsg.getContent());
        ChatMsgHelper.getInstance().parseFileContent(msg);
        MessageUtils.getInstance().setReadReceipt(msg, lastMsg.getReceiptStatus());

        // A failure while adding is logged only, so one bad message does not stop the other
        // messages in the batch.
        try {
            MessageManager.getInstance().addMsg(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * Pulls last messages for one page on the pool. Success lowers pendingRequests, stores the
     * messages and collects group conversations into historyConvMap. A retry schedules a fresh
     * task and leaves the counter unchanged. Running out of retries lowers the counter and still
     * collects the groups, so the finish check can reach zero.
     */
    private void pullConvLastMsgsBatch(final List<ConversationEntity> convs, final int retryNum) {
        if (convs == null || convs.isEmpty()) {
            return;
        }
        final String convIds = joinConvIds(convs);
        Log.i(TAG, "pullConvLastMsgsBatch：" + convIds);
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RemoteResponse<List<LastMsgBean>> mRemoteResponse = RemoteDataSourceManager.getInstance().getLastMessage(String.valueOf(AccountCacheInfo.getUin()), convIds);
                if (mRemoteResponse.isOK()) {
                    Log.i(TAG, "拉取会话详情成功");
                    pendingRequests.decrementAndGet();
                    List<LastMsgBean> lastMsgBeans = mRemoteResponse.getData();
                    if (lastMsgBeans != null && !lastMsgBeans.isEmpty()) {
                        for (LastMsgBean lastMsg : lastMsgBeans) {
                            parseLastMsg(lastMsg);
                        }
                    }
                    collectGroupConvs(convs, historyConvMap);
                } else {
                    Log.i(TAG, "拉取会话详情失败：errorCode：" + mRemoteResponse.getCode()
                            + "; errorMsg:" + mRemoteResponse.getMessage() + "; chatIds:" + convIds);
                    // With code 2010004 while headers are initialized, the logout screen starts
                    // and the task returns before retrying, decrementing or calling
                    // checkPullFinish.
                    if (mRemoteResponse.getCode() == 2010004 && HeaderUtils.isInitialized()) {
                        LogoutActivity.start( mRemoteResponse.getCode(), mRemoteResponse.getMessage());
                        return;
                    }
                    if (retryNum > 0) {
                        pullConvLastMsgsBatch(convs, retryNum - 1);
                    } else {
                        pendingRequests.decrementAndGet();
                        collectGroupConvs(convs, historyConvMap);
                    }
                }
                // Runs after success, retry or final failure; after a retry the counter is
                // unchanged, so this returns early unless no pages were pending.
                checkPullFinish();
            }
        });
    }

    /**
     * Sends offline pages one after another; the next page is requested only from the callback of
     * the previous one. hasPullNewOfflineFailed becomes true after any failed page and is carried
     * to the end. The version is saved only when every page succeeded, so after a failure the next
     * diff pull reuses the older stored version.
     */
    private void pullNewOfflinePage(final List<PullOfflineMsg.Chat> chats, final int pageNum, final int totalNum, final boolean hasPullNewOfflineFailed, final String version) {
        PullNewOfflineTaskHelper.pullOfflineMessages(AccountCacheInfo.getUin(), getOfflineChatPage(chats, pageNum), new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "pullNewOffline successfully pageNum:" + pageNum);
                // With totalNum 3, page 1 chains to 2 and page 2 chains to 3; page 3 runs the
                // final branch.
                if (pageNum < totalNum) {
                    pullNewOfflinePage(chats, pageNum + 1, totalNum, hasPullNewOfflineFailed, version);
                } else {
                    Log.i(TAG, "pullNewOffline saveConvIdVersion hasPullNewOfflineFailed=" + hasPullNewOfflineFailed);
                    if (!hasPullNewOfflineFailed) {
                        getInstance().saveConvIdVersion(version);
                        LocalEventManager.getInstance().postEventNoData(268435457);

                        // After a clean run, the ids of all non-null chats in the whole list (not
                        // only the last page) are posted with the event.
                        if (chats != null && !chats.isEmpty()) {
                            List<Long> convIds = new ArrayList<>(chats.size() + 1);
                            for (int i = 0; i < chats.size(); i++) {
                                PullOfflineMsg.Chat chat = chats.get(i);
                                if (chat != null) {
                                    convIds.add(chat.getChatId());
                                }
                            }
                            LocalEventManager.getInstance().postEvent(268435542, convIds);
                        }
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "pullNewOffline failed pageNum:" + pageNum);
                // A failure on the last page posts only the no-data event; the version is not
                // saved.
                if (pageNum < totalNum) {
                    pullNewOfflinePage(chats, pageNum + 1, totalNum, true, version);
                } else {
                    LocalEventManager.getInstance().postEventNoData(268435457);
                }
            }
        });
    }

    /**
     * Each call also starts the two other offline helpers, whether or not chats is empty.
     */
    private void pullNewOffline(List<PullOfflineMsg.Chat> chats, String version) {
        Log.d(TAG, "offline new-> EVENT_PULL_NEW_OFFLINE data:");
        // 同时拉取老版离线消息和兼容流程离线消息
        PullOfflineTaskHelper.pullOfflineMessages();
        PullOtherOfflineTaskhelper.pullOtherOfflineMessages();

        // With no chats there is nothing to page, so the version is saved right away and no event
        // is posted here.
        if (chats == null || chats.isEmpty()) {
            saveConvIdVersion(version);
            return;
        }

        // Rounds up like getPageCount but with 30 per page: 60 chats give 2 pages and 61 give 3.
        int size = chats.size();
        int totalNum;
        if (size % OFFLINE_PAGING == 0) {
            totalNum = size / OFFLINE_PAGING;
        } else {
            totalNum = size / OFFLINE_PAGING + 1;
        }
        Log.i(TAG, "pullNewOffline size: " + size + ",totalNum: " + totalNum + ",OFFLINE_PAGING: " + OFFLINE_PAGING);
        pullNewOfflinePage(chats, 1, totalNum, false, version);
    }

    //处理新的info list后，存储当前version
    private void saveConvIdVersion(String version) {
        // A null or empty version is not written, so the previously stored version stays in place.
        if (!TextUtils.isEmpty(version)) {
            PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), "key_chat_id_list_version", version);
        }
    }

    /**
     * Fills name and icon when the server sent none. A single chat with a cached user takes that
     * user's name and avatar; otherwise it uses the id as name and, unless it is the file-transfer
     * conversation, asks the server for the user name. A group gets a fixed placeholder name. A
     * NullPointerException falls back to the id as name.
     */
    private void fillConvInfo(ConversationEntity conv) {
        if (conv == null) {
            return;
        }
        try {
            if (conv.getConvType() == 1) {
                UserEntity contact = DataManager.getInstance().getUser(conv.getConvId());
                if (contact == null) {//单聊获取好友不存在，或会话中名字为空，就只读uin
                    if (TextUtils.isEmpty(conv.getConvName())) {
                        conv.setConvName(String.valueOf(conv.getConvId()));
                    }
                    if (!ConversationHelper.getInstance().isFileTransferConv(conv.getConvId())) {
                        //查询用户名，从服务器拉取
                        UserInfoUtils.getInstance().fetchUserName(conv.getConvId(), true);
                    }
                } else {
                    conv.setConvName(contact.getName());
                    conv.setConvIcon(contact.getAvatar());
                }
            } else if (conv.getConvType() == 2) {
                conv.setConvName("群聊");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            conv.setConvName(String.valueOf(conv.getConvId()));
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * Only type 2 conversations are added, and the first entry for an id is kept, so a later batch
     * does not replace it.
     */
    private void collectGroupConvs(List<ConversationEntity> convs, Map<Long, ConversationEntity> map) {
        if (convs == null || convs.isEmpty()) {
            return;
        }
        for (ConversationEntity conv : convs) {
            if (conv.getConvType() == 2
                    && !map.containsKey(conv.getConvId())) {
                map.put(conv.getConvId(), conv);
            }
        }
    }

    /**
     * Package-private; the diff callbacks call it through the instance to clear the in-flight
     * flag.
     */
    static void setPullingConvIds(boolean isPulling) {
        isPullingConvIds = isPulling;
    }

    /**
     * Joins non-null ids with commas and drops the trailing comma; ids 5, null and 9 give "5,9",
     * and a list of only nulls gives "".
     */
    private String joinConvIds(List<ConversationEntity> convs) {
        if (convs == null || convs.isEmpty()) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        for (ConversationEntity conv : convs) {
            if (conv != null) {
                ids.append(conv.getConvId());
                ids.append(",");
            }
        }
        String idStr = ids.toString();
        if (!TextUtils.isEmpty(idStr)) {
            return idStr.substring(0, idStr.length() - 1);
        }
        return "";
    }

    /**
     * Reads the stored last_version_name; if it starts with either prefix checked here, a full
     * history pull is requested. This method never sets the flag back to false.
     */
    private void checkHistoryCompat() {
        String lastVersion = PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(), "last_version_name", "");
        if (lastVersion.startsWith("1.4.") || lastVersion.startsWith("1.5.0")) {
            //以下版本不完全兼容性处理
            Log.i(TAG, "process history conversation compat");
            //新会话列表，需要做不完全兼容性重新拉取新会话列表
            isNeedPullHistory = true;
        }
    }

    /**
     * Posts the no-data event first, even when the map is empty. It then copies the values and
     * clears the map, so the same conversations are not pulled twice, and requests group info and
     * robots for the copy.
     */
    public void pullGroupInfos(Map<Long, ConversationEntity> map) {
        LocalEventManager.getInstance().postEventNoData(268435457);
        Log.i(TAG, " pullGroupInfos 拉取历史会话结束，拉取群组信息 size=" + map.size());
        List<ConversationEntity> groupConvs = new CopyOnWriteArrayList<>();
        if (map.isEmpty()) {
            return;
        }
        groupConvs.addAll(map.values());
        map.clear();
        PullGroupInfoUtils.getInstance().pullGroupInfoForConversations(groupConvs);
        GroupRobotUtils.getInstance().pullRobotsForConversations(groupConvs);
    }

    /**
     * 拉取所有会话ID
     *
     * @param retryNum 失败重试次数
     */
    public void pullAllConversationIds(final int retryNum) {
        // A full pull sends version "0" together with the current unacked count. The count is
        // cleared on success even when the body is null.
        final long startTime = System.currentTimeMillis();
        Log.i(TAG, "pullAllConversationIds request...");
        RemoteDataSourceManager.getInstance().getAllChat(String.valueOf(AccountCacheInfo.getUin()), "0", MessageManager.getInstance().getUnAckNum(),
                new BusinessApiCallback<ConvBean>() {
                    @Override
                    public void onSuccess(ConvBean data) {
                        MessageManager.getInstance().clearUnAckReadNum();
                        if (data == null) {
                            return;
                        }
                        final long endTime = System.currentTimeMillis();
                        Log.i(TAG, "pullAllConversationIds onSuccess cost time=" + (endTime - startTime) + "ms");
                        final String version = data.getVersion();
                        final List<ConvIdBean> tempList = data.getChatList();
                        if (tempList != null && !tempList.isEmpty()) {
                            Log.i(TAG, "pullAllConversationIds size=" + tempList.size());
                            //会话idlist拉取完成,直接使用
                            ThreadPoolUtils.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (PullConversationUtils.this) {
                                        List<ConversationEntity> convs = parseConvIdList(tempList, true);
                                        otherConvs.clear();
                                        otherConvs.addAll(convs);
                                        ConvDBHelper.getInstance().saveConversations(otherConvs);
                                        // Writing 4 marks the id list as ready; isConvIdListReady
                                        // checks for at least 4, which lets diff pulls start.
                                        PreferenceManager.getInstance().putInt(AccountCacheInfo.getCurrentUserFile(),
                                                "key_pull_chat_id_list_version", 4);
                                        // A copy is passed because the offline paging reads the
                                        // list across later async callbacks, while the shared list
                                        // is cleared on the next line.
                                        pullNewOffline(new ArrayList(offlineChats), version);
                                        offlineChats.clear();
                                    }
                                    //线程池中将分页的第一页会话详情拉取（后面的数据会话列表先拉取再迭代）
                                    pendingRequests.getAndSet(getPageCount(otherConvs));
                                    pullFirstPageConvLastMsg(getConvPage(otherConvs, 1), 3);
                                }
                            });
                        } else {
                            //会话列表为空，没有解析，需要单独先存储
                            PreferenceManager.getInstance().putInt(AccountCacheInfo.getCurrentUserFile(),
                                    "key_pull_chat_id_list_version", 4);
                            if (!TextUtils.isEmpty(version)) {
                                PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(),
                                        "key_chat_id_list_version", version);
                            }

                            LocalEventManager.getInstance().postEventNoData(268435461);
                            LocalEventManager.getInstance().postEventNoData(268435457);
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        Log.i(TAG, "pullAllConversationIds onFailure errorCode:" + code + "; errorMsg:" + errorMsg);
                        super.onFailure(code, errorMsg);
                        // The retry runs at once with one fewer attempt; when attempts run out,
                        // two events are posted instead.
                        if (retryNum > 0) {
                            pullAllConversationIds(retryNum - 1);
                        } else {
                            LocalEventManager.getInstance().postEventNoData(268435525);
                            LocalEventManager.getInstance().postEventNoData(268435457);
                        }
                    }
                });
    }

    /**
     * 拉取会话详情(包括是否置顶等信息)
     *
     * @param convs
     * @param isFull 为true时拉取完成后发送事件
     * @param retryNum 重试次数
     */
    public void pullConvDetails(final List<ConversationEntity> convs, final boolean isFull, final int retryNum) {
        if (convs == null || convs.isEmpty()) {
            return;
        }
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String chatIds = joinConvIds(convs);
                RemoteResponse<List<ConvDetailBean>> result = RemoteDataSourceManager.getInstance().getChatDetailSync(String.valueOf(AccountCacheInfo.getUin()), chatIds);
                if (result.isOK()) {
                    final List<ConvDetailBean> list = result.getData();
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    for (ConvDetailBean bean : list) {
                        if (bean != null && !CommonUtils.getInstance().isEmptyString(bean.getChatId())) {
                            long chatId = TypeConvert.parseLong(bean.getChatId());
                            ConversationEntity convEntity = DataManager.getInstance().getConversation(chatId);
                            if (convEntity != null) {
                                convEntity.setTopConv(bean.isChatTop());
                                convEntity.setMute(bean.isChatMute());

                                // The type is set before the branch, so the branch uses the
                                // server's type: groups always take the server name, and type 3
                                // takes it only when non-empty.
                                convEntity.setConvType(bean.getChatType());
                                if (convEntity.getConvType() == 2) {
                                    convEntity.setConvName(bean.getChatName());
                                    if (!CommonUtils.getInstance().isEmptyString(bean.getChatIcon())) {
                                        convEntity.setConvIcon(bean.getChatIcon());
                                    }
                                } else if (convEntity.getConvType() == 3) {
                                    if (!CommonUtils.getInstance().isEmptyString(bean.getChatName())) {
                                        convEntity.setConvName(bean.getChatName());
                                    }
                                }
                                DBHelper.getInstance().updateEntity(convEntity);
                            }
                        }
                    }

                    if (isFull) {
                        LocalEventManager.getInstance().postEventNoData(268435457);
                    }
                } else {
                    if (result.getCode() == 2010004 && HeaderUtils.isInitialized()) {
                        LogoutActivity.start( result.getCode(), result.getMessage());
                        return;
                    }
                    if (retryNum > 0) {
                        if (!NetWorkUtil.isNetworkConnected(MainApplication.getInstance())) {
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PullConversationUtils.this.pullConvDetails(convs, isFull, retryNum - 1);
                                }
                            }, 1000L);
                        } else {
                            PullConversationUtils.this.pullConvDetails(convs, isFull, retryNum - 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * 从pageNum页开始分页拉取其他会话的最近一条消息
     */
    public void pullOtherConvLastMsgs(List<ConversationEntity> otherConvs, int pageNum) {
        // Starts every page from pageNum to the last one at once without waiting, each with 3
        // retries; each page's completion goes through checkPullFinish.
        Log.i(TAG, "pullOtherConvLastMsgs：" + pageNum);
        //计算分页页数
        int pageCount = getPageCount(otherConvs);
        if (pageNum > pageCount) {
            return;
        }
        for (int i = pageNum; i <= pageCount; i++) {
            pullConvLastMsgsBatch(getConvPage(otherConvs, i), 3);
        }
    }

    /**
     * 拉取删除和退出的会话列表最后一条
     */
    public void pullDelAndExitConvLastMsgs(final List<ConversationEntity> noticeConvs, final int retryNum) {
        // Stores last messages for exited or deleted conversations. It does not touch
        // pendingRequests or collect group conversations, and retries up to retryNum times on
        // failure.
        if (noticeConvs == null || noticeConvs.isEmpty()) {
            return;
        }

        final String convIds = joinConvIds(noticeConvs);
        Log.i(TAG, "pullDelAndExitConvLastMsg：" + convIds);
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RemoteResponse<List<LastMsgBean>> mRemoteResponse = RemoteDataSourceManager.getInstance().getLastMessage(String.valueOf(AccountCacheInfo.getUin()), convIds);
                if (null != mRemoteResponse && mRemoteResponse.isOK()) {
                    Log.i(TAG, "pullDelAndExitConvLastMsg success");
                    List<LastMsgBean> lastMsgBeans = mRemoteResponse.getData();
                    for (LastMsgBean lastMsg : lastMsgBeans) {
                        parseLastMsg(lastMsg);
                    }
                } else {
                    Log.i(TAG, "pullDelAndExitConvLastMsg failed：errorCode：" + mRemoteResponse.getCode() + "; errorMsg:" + mRemoteResponse.getMessage());
                    if (mRemoteResponse.getCode() == 2010004 && HeaderUtils.isInitialized()) {
                        LogoutActivity.start( mRemoteResponse.getCode(), mRemoteResponse.getMessage());
                        return;
                    }
                    if (retryNum > 0) {
                        pullDelAndExitConvLastMsgs(noticeConvs, retryNum - 1);
                    }
                }
            }
        });
    }

    /**
     * 拉取增量会话列表
     *
     * @param retryNum 失败重试次数
     */
    public void pullDiffConvIds(final int retryNum) {
        // Runs only after a full pull has marked the list ready and when no diff pull is in
        // flight. The flag is set before the request, and the request carries the stored version
        // so the server returns only changes.
        Log.i(TAG, "pullDiffConvIds");
        if (!isConvIdListReady()) {
            return;
        }
        if (isPullingConvIds) {
            return;
        }
        isPullingConvIds = true;
        final String version = PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), "key_chat_id_list_version");

        Log.i(TAG, "pullDiffConvIds request... version=" + version);
        final long startTime = System.currentTimeMillis();
        RemoteDataSourceManager.getInstance().getAllChat(String.valueOf(AccountCacheInfo.getUin()), version, MessageManager.getInstance().getUnAckNum(),
                new BusinessApiCallback<ConvBean>() {
                    @Override
                    public void onSuccess(ConvBean data) {
                        PullConversationUtils.this.setPullingConvIds(false);
                        MessageManager.getInstance().clearUnAckReadNum();
                        if (data == null) {
                            return;
                        }
                        final long endTime = System.currentTimeMillis();
                        Log.i(TAG, "pullDiffConvIds onSuccess cost time=" + (endTime - startTime) + "ms");

                        final String version = data.getVersion();
                        final List<ConvIdBean> tempList = data.getChatList();
                        if (tempList != null && !tempList.isEmpty()) {//服务器返回数据不为空，说明存在增量会话
                            Log.i(TAG, "pullDiffConvIds size=" + tempList.size());

                            ThreadPoolUtils.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    List<ConversationEntity> convs;
                                    // The diff parse runs under the same lock as the full parse;
                                    // an empty result returns before anything is saved.
                                    synchronized (PullConversationUtils.this) {
                                        convs = parseConvIdList(tempList, false);
                                        if (convs == null || convs.isEmpty()) {
                                            return;
                                        }
                                        ConvDBHelper.getInstance().saveConversations(convs);

                                        // exitConvs is copied because the last-message pull runs
                                        // on another task while the shared list may be cleared by
                                        // the next parse.
                                        List<ConversationEntity> noticeConvs = new ArrayList<>(exitConvs);
                                        pullDelAndExitConvLastMsgs(noticeConvs, 3);
                                        pullNewOffline(new ArrayList(offlineChats), version);
                                        offlineChats.clear();
                                    }

                                    // Runs outside the lock and only reads the local convs list;
                                    // group conversations from the diff are gathered and then
                                    // drained right away by pullGroupInfos.
                                    collectGroupConvs(convs, diffConvMap);
                                    pullGroupInfos(diffConvMap);
                                }
                            });


                        } else {
                            // An empty diff needs no parsing, so only the new version is stored
                            // when one is present.
                            if (!TextUtils.isEmpty(version)) {
                                PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), "key_chat_id_list_version", version);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        Log.i(TAG, "pullDiffConvIds onFailure errorCode:" + code + "; errorMsg:" + errorMsg);
                        super.onFailure(code, errorMsg);
                        // The flag is cleared before retrying, so the recursive call is not
                        // stopped by its own in-flight guard.
                        PullConversationUtils.this.setPullingConvIds(false);
                        if (retryNum > 0) {
                            pullDiffConvIds(retryNum - 1);
                        }
                    }
                });
    }

    /**
     * 拉取会话最后一条消息,在此只相当于拉取第一页信息
     * 完成后继续分页拉取其余会话的最后一条消息
     */
    public void pullFirstPageConvLastMsg(final List<ConversationEntity> firstPageConvs, final int retryNum) {
        // Pulls the first page of last messages. Success stores them and sets
        // key_first_pull_chat_detail_version to 2. When retries run out, onConvBatchLoaded is
        // still called, so the counter drops and the remaining pages and finish flag still follow.
        if (firstPageConvs == null || firstPageConvs.isEmpty()) {
            return;
        }
        final String convIds = joinConvIds(firstPageConvs);
        Log.i(TAG, "pullFirstPageConvLastMsg：" + convIds);
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RemoteResponse<List<LastMsgBean>> mRemoteResponse = RemoteDataSourceManager.getInstance().getLastMessage(String.valueOf(AccountCacheInfo.getUin()), convIds);
                if (null != mRemoteResponse && mRemoteResponse.isOK()) {
                    Log.i(TAG, "拉取第一页会话详情成功");
                    List<LastMsgBean> lastMsgBeans = mRemoteResponse.getData();
                    for (LastMsgBean lastMsg : lastMsgBeans) {
                        parseLastMsg(lastMsg);
                    }
                    PreferenceManager.getInstance().putInt(AccountCacheInfo.getCurrentUserFile(),
                            "key_first_pull_chat_detail_version", 2);

                    onConvBatchLoaded(firstPageConvs);

                } else {
                    Log.i(TAG, "拉取第一页会话详情失败：errorCode：" + mRemoteResponse.getCode()
                            + "; errorMsg:" + mRemoteResponse.getMessage());
                    if (retryNum > 0) {
                        pullFirstPageConvLastMsg(firstPageConvs, retryNum - 1);
                    } else {
                        //失败，但是也有走后续流程
                        onConvBatchLoaded(firstPageConvs);
                    }
                }
            }
        });
    }

    /**
     * 检查是否需要拉取最近会话列表
     */
    public boolean isConvIdListReady() {
        // The list is ready once the full pull has written a value of 4 or more to this
        // preference.
        return PreferenceManager.getInstance().getInt(AccountCacheInfo.getCurrentUserFile(),
                "key_pull_chat_id_list_version") >= 4;
    }

    /**
     * 会话id列表尚未拉取完成时，重新全量拉取
     */
    public void checkConvPullStatus() {
        Log.i(TAG, "checkConvPullStatus");
        // The readiness check and any full pull with 3 retries are started from a pool task, not
        // on the caller's thread.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!isConvIdListReady()) {
                    pullAllConversationIds(3);
                }
            }
        });
    }

    /**
     * 拉取单个会话详情
     *
     * @param convDetail
     * @param isFull     全量拉取会话信息
     * @param retryNum   重试次数
     */
    public void pullConvDetail(final ConversationEntity convDetail, final boolean isFull, final int retryNum) {
        // Wraps one conversation in a list and passes on to pullConvDetails, with the same flags
        // and retry count.
        if (convDetail == null) {
            return;
        }
        List<ConversationEntity> convs = new ArrayList<>();
        convs.add(convDetail);

        pullConvDetails(convs, isFull, retryNum);
    }

    /**
     * 全量拉取历史会话列表
     *
     * @param isPullOffline 完成后是否拉取离线
     */
    public void pullHistoryConvs(boolean isPullOffline) {
        // checkHistoryCompat runs first and may set the flag. The pull then needs a non-zero uin,
        // loaded local data and the flag; both branches start the same full pull, and the flag is
        // reset only after one starts.
        checkHistoryCompat();
        if (AccountCacheInfo.getUin() == 0L) {
            return;
        }
        if (!DataManager.getInstance().dataLoaded) {
            return;
        }
        if (!PullConversationUtils.isNeedPullHistory) {
            Log.i(TAG, "拉取历史会话列表，sIsNeedPullHistory=false，不需要拉取");
            return;
        }
        DataManager.enabled = true;
        Log.i(TAG, "pull history convs");
        if (isPullOffline) {
            Log.i(TAG, "拉取历史会话列表，完成后拉取离线");
            pullAllConversationIds(3);
        } else {
            Log.i(TAG, "拉取历史会话列表，完成后拉取历史消息即可");
            pullAllConversationIds(3);
        }
        PullConversationUtils.isNeedPullHistory = false;
    }

    /**
     * 一页会话最后一条消息拉取结束后的处理
     */
    private void onConvBatchLoaded(List<ConversationEntity> convs) {
        pendingRequests.decrementAndGet();
        //群信息拉取
        PullGroupInfoUtils.getInstance().pullGroupInfoForConversations(convs);
        GroupRobotUtils.getInstance().pullRobotsForConversations(convs);
        if (pendingRequests.get() <= 0) {
            PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), "key_pull_conv_last_msg_finish", true);
        } else {
            //从第二页开始拉取其余会话的最后一条消息
            pullOtherConvLastMsgs(otherConvs, 2);
        }
    }

    /**
     * The holder's static field is created when getInstance first touches Holder, and class
     * initialization makes that creation happen once even across threads.
     */
    private static class Holder {
        private static final PullConversationUtils INSTANCE = new PullConversationUtils();

        static PullConversationUtils getInstance() {
            return Holder.INSTANCE;
        }
    }
}
