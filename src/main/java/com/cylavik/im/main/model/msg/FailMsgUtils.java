/*
 * Keeps failed outgoing messages, keyed by local sequence number, both in memory and in the
 * FailMsgEntity table, and asks the server which of them it received. addFailMsg stores one
 * message and starts a background check once ten or more are held; resendFailMsgs loads the table
 * and then runs the same check. sendFailMsgsToServer lets one check run at a time and sends up to
 * eleven entries in ascending message-ID order. On a successful reply it writes the server's
 * version into the matching chat messages, either in the open conversation's cache or in the
 * database, then clears the table and writes back whatever was not sent.
 */
package com.cylavik.im.main.model.msg;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.FailMsgEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.ChatMsgBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FailMsgUtils {
    private static final String TAG = "FailMsgUtils";
    /**
     * Keyed by local seq: the same seq replaces the earlier entry, and entries leave the map only
     * after a successful server check.
     */
    private Map<Integer, FailMsgEntity> failMsgMap = new ConcurrentHashMap<>();
    /**
     * Set by tryStartSync and cleared when a send finishes or throws.
     */
    private volatile boolean isSyncing = false;
    /**
     * Makes the table load happen once for the singleton; later calls skip loading even if the
     * table has changed.
     */
    private volatile boolean isLoaded = false;


    public static FailMsgUtils getInstance() {
        return FailMsgUtilsHolder.getInstance();
    }

    private static class FailMsgUtilsHolder {
        private static FailMsgUtils instance = new FailMsgUtils();

        static FailMsgUtils getInstance() {
            return instance;
        }
    }

    private String getLogTag() {
        return this.getClass().getSimpleName();
    }

    private FailMsgUtils() {

    }

    /**
     * synchronized together with isLoaded, so concurrent callers load only once; the map is
     * replaced only when the table has rows, and rows with a seq of 0 or less are dropped.
     */
    private synchronized void loadFailMsgsFromDb() {
        Log.i(getLogTag(), "loadFailMsgs");
        if (!isLoaded) {
            List<FailMsgEntity> failMsgList = DBManager.getInstance().loadAll(FailMsgEntity.class);
            if (failMsgList != null && !failMsgList.isEmpty()) {
                failMsgMap = new ConcurrentHashMap<>();
                for (FailMsgEntity f : failMsgList) {
                    if (f != null && f.getSeq() > 0) {
                        failMsgMap.put(f.getSeq(), f);
                    }
                }
            }
            isLoaded = true;
        }
    }

    public void addFailMsg(ChatMsgEntity entity) {
        // A null entity or a local seq of 0 or less means nothing is stored.
        FailMsgEntity failMsgEntity = toFailMsgEntity(entity);
        if (failMsgEntity == null) {
            return;
        }
        // The load must run before the put, because it replaces the whole map and would discard an
        // entry added first.
        loadFailMsgsFromDb();
        if (failMsgMap == null) {
            failMsgMap = new ConcurrentHashMap<>();
        }
        // Keyed by getLocalSeq, the same value that toFailMsgEntity copies into seq, so the key
        // matches what the send later removes by.
        failMsgMap.put(entity.getLocalSeq(), failMsgEntity);
        DBHelper.getInstance().addDataNow(failMsgEntity, true);

        // Example: the tenth stored entry starts a send, and so does each later add while ten or
        // more remain; tryStartSync makes the overlapping ones return at once.
        if (failMsgMap.size() >= 10) {//超过10条
            ThreadPoolUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Log.i(getLogTag(), "超过10条发送一次请求");
                    sendFailMsgsToServer();
                }
            });
        }
    }

    /**
     * 在后台加载失败消息并提交服务端核对
     */
    public void resendFailMsgs() {
        // A quick early exit only; tryStartSync inside the send is the check that holds when calls
        // race.
        if (isSyncing) {
            return;
        }
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadFailMsgsFromDb();
                sendFailMsgsToServer();
            }
        });
    }

    /**
     * 将失败消息提交服务端核对，并按返回结果更新本地消息
     */
    private void sendFailMsgsToServer() {
        if (failMsgMap == null || failMsgMap.isEmpty()) {
            return;
        }

        // Copying the values gives a snapshot that can be sorted and trimmed while other threads
        // keep adding to the map.
        List<FailMsgEntity> failMsgList = new ArrayList<>();
        for (FailMsgEntity value : failMsgMap.values()) {
            failMsgList.add(value);
        }
        if (failMsgList.size() <= 0) {
            return;
        }

        try {
            // Kept inside the try so that anything thrown after the flag is set still clears it in
            // the catch.
            if (!tryStartSync()) {
                return;
            }
            sortFailMsgs(failMsgList);
            String qq = String.valueOf(AccountCacheInfo.getUin());
            RemoteResponse<List<ChatMsgBean>> response = RemoteDataSourceManager.getInstance().checkMsgSync(qq, buildCheckJson(failMsgList));
            if (response != null && response.isOK()) {
                Log.i(getLogTag(), "检测失败的消息请求成功");

                // Runs only on a successful reply. It removes the sent messages from both the table
                // and the map even when the server returns nothing. On a failed reply both are kept
                // for the next attempt.
                DBManager.getInstance().deleteAll(FailMsgEntity.class);
                List<ChatMsgBean> chatMsgList = response.getData();
                if (null != chatMsgList && chatMsgList.size() > 0) {
                    Log.i(getLogTag(), "server有消息");
                    for (ChatMsgBean serverData : chatMsgList) {
                        // Each server item is matched to its request by seq; a seq not found in
                        // the map gives null, which processCheckResponse ignores.
                        processCheckResponse(failMsgMap.get(serverData.getSeq()), serverData);
                    }
                } else {
                    Log.i(getLogTag(), "server没有这批消息");
                }
                // buildCheckJson trimmed failMsgList, so only the entries actually sent leave the
                // map: with 15 held, 11 are removed and 4 stay.
                for (FailMsgEntity sent : failMsgList) {
                    failMsgMap.remove(sent.getSeq());
                }
                // The table was emptied above, so the entries still in the map, whether unsent or
                // added meanwhile, are written back.
                for (FailMsgEntity pending : failMsgMap.values()) {
                    DBHelper.getInstance().addDataNow(pending, true);
                }
            } else {
                Log.i(getLogTag(), "检测失败的消息请求失败");
            }
            // Cleared on both the successful and the failed reply paths.
            isSyncing = false;
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
            isSyncing = false;
        }
    }

    /**
     * synchronized check-and-set, so of two concurrent senders only one gets true and goes on.
     */
    private synchronized boolean tryStartSync() {
        if (isSyncing) {
            return false;
        }
        isSyncing = true;
        return true;
    }

    private void sortFailMsgs(List<FailMsgEntity> failMsgList) {
        if (failMsgList == null || failMsgList.isEmpty()) {
            return;
        }

        //从小到大排序
        Collections.sort(failMsgList, new Comparator<FailMsgEntity>() {
            @Override
            public int compare(FailMsgEntity o1, FailMsgEntity o2) {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) { //o1排在后面
                    return 1;
                }

                if (o2 == null) {
                    return -1;
                }

                // Orders by msgId ascending with null entries last, so the cut in buildCheckJson
                // keeps the lowest IDs.
                long seq1 = o1.getMsgId();
                long seq2 = o2.getMsgId();
                if (seq1 > seq2) {
                    return 1;
                } else if (seq1 == seq2) {
                    return 0;
                }
                return -1;
            }
        });
    }

    private String buildCheckJson(List<FailMsgEntity> failMsgList) {
        try {
            JSONArray chatMsgListObj = new JSONArray();
            if (null != failMsgList && failMsgList.size() > 0) {
                for (int i = 0; i < failMsgList.size(); i++) {
                    FailMsgEntity failMsg = failMsgList.get(i);
                    JSONObject msgObj = new JSONObject();
                    msgObj.put("chatId", failMsg.getChatId());
                    msgObj.put("chatType", failMsg.getChatType());
                    // The reply is matched back to its entry through this seq value.
                    msgObj.put("seq", failMsg.getSeq());
                    msgObj.put("messageContent", failMsg.getContent());
                    msgObj.put("messageTime", failMsg.getCreateTime());
                    chatMsgListObj.put(msgObj);
                    // Stops after index 10, so at most 11 messages go into one request; the rest are
                    // dropped from the list.
                    if (i >= 10) {
                        failMsgList.subList(i + 1, failMsgList.size()).clear();
                        break;
                    }
                }
            }
            return chatMsgListObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
        }
        // After a JSON error an empty string is returned, and the caller sends that.
        return "";
    }

    /**
     * 查找请求的对应消息对象并用服务端数据更新
     */
    private void processCheckResponse(FailMsgEntity failMsgEntity, ChatMsgBean chatMsgBean) {
        if (failMsgEntity == null || chatMsgBean == null) {
            return;
        }

        Log.i(getLogTag(), "processResponse FailMsgEntity==" + failMsgEntity.getMsgId() + ";ChatMsgBean=="
                + chatMsgBean.getMsgId());
        // The cached copy is searched only when the reply's chatId is the conversation
        // MessageManager has open, so that list is edited in place and a change is posted for it.
        if (MessageManager.getInstance().currentConvId == TypeConvert.parseLong(chatMsgBean.getChatId())) {
            ConversationEntity currentConvEntity = DataManager.getInstance().getConversation(TypeConvert.parseLong(chatMsgBean.getChatId()));
            if (currentConvEntity != null) {
                for (ChatMsgEntity msg : currentConvEntity.getChatMsgEntityList()) {
                    // Matched by the failed message's old server ID; fillMsgEntity then replaces
                    // it with the server's ID.
                    if (msg != null && msg.getMsgSvrId() == failMsgEntity.getMsgId()) {
                        //找到当前失败消息，更新数据
                        Log.i(getLogTag(), "当前会话有这条消息");
                        fillMsgEntity(chatMsgBean, msg);
                        DBHelper.getInstance().updateEntityNow(msg, true);
                        DataManager.getInstance().postDataChanged(msg.getConvId());
                        // Returning here skips the database lookup below, because updateEntityNow
                        // has already written this message.
                        return;
                    }
                }
            }
        }

        //未从当前会话中找到,则只更新数据库
        Log.i(getLogTag(), "只更新数据库");
        // Outside the open conversation, or when the cached copy is not found, the row is loaded
        // by the old server ID; if no row exists, nothing is updated.
        ChatMsgEntity msg = DBMsgHelper.getInstance().getMsgBySvrId(failMsgEntity.getMsgId());
        if (msg != null) {
            fillMsgEntity(chatMsgBean, msg);
            DBHelper.getInstance().updateEntityNow(msg, true);
        }
    }

    private ChatMsgEntity fillMsgEntity(ChatMsgBean chatMsgBean, ChatMsgEntity entity) {
        if (chatMsgBean == null || entity == null) {
            return null;
        }

        Log.i(getLogTag(), "解析消息ID:" + chatMsgBean.getMsgId());
        long startTime = System.currentTimeMillis();
        entity.setCmdId(chatMsgBean.getCmdId());

        entity.setMsgSvrId(TypeConvert.parseLong(chatMsgBean.getMsgId()));
        entity.setCreateTime(chatMsgBean.getSendTime());
        // The local ID takes the same value as the new creation time from the server.
        entity.setMsgLocalId(entity.getCreateTime());
        entity.setSenderId(TypeConvert.parseLong(chatMsgBean.getFrom()));
        entity.setConvId(TypeConvert.parseLong(chatMsgBean.getChatId()));
        entity.setConvType(chatMsgBean.getChatType());
        MessageUtils.getInstance().fillSenderName(entity);
        entity.setSendState(0);
        entity.setMsgSource(6);
        entity.setExtra(chatMsgBean.getExtra());
        // 解析消息类型
        MessageUtils.getInstance().resolveMsgType(chatMsgBean.getCmdId(), chatMsgBean.getContentType(), entity);
        // 设置已读未读状态
        MessageUtils.getInstance().setReadReceipt(entity, chatMsgBean.getReceiptStatus());
        // Failures in recall marking, the @ flag update or starting a download are logged and
        // swallowed, so the entity is still returned with its fields filled.
        try {
            /**
             * 标记撤回消息
             */
            RecallMsgUtils.getInstance().markMsgRecalled(entity);
            /**
             * 更新@的标记位
             */
            ConversationHelper.getInstance().updateAtFlag(entity);
            // 需要下载的消息，马上触发下载
            if (ChatMsgHelper.getInstance().needsFileDownload(entity.getMsgType())) {
                ChatMsgHelper.getInstance().downloadFileIfNeeded(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
        }
        Log.i(getLogTag(), "解析一条消息耗时：" + (System.currentTimeMillis() - startTime));
        return entity;
    }

    private FailMsgEntity toFailMsgEntity(ChatMsgEntity entity) {
        // A message without a positive local seq cannot be keyed in the map, so it is never
        // stored.
        if (entity == null || entity.getLocalSeq() <= 0) {
            return null;
        }

        FailMsgEntity failMsgEntity = new FailMsgEntity();
        failMsgEntity.setMsgId(entity.getMsgSvrId());
        failMsgEntity.setChatId(entity.getConvId());
        failMsgEntity.setChatType(entity.getConvType());
        failMsgEntity.setSeq(entity.getLocalSeq());
        failMsgEntity.setContent(entity.getContent());
        // Stored as text, and sent in that form as messageTime in the check JSON.
        failMsgEntity.setCreateTime(entity.getCreateTime() + "");
        Log.i(getLogTag(), "存储一条失败的消息：" + failMsgEntity.toString());
        return failMsgEntity;
    }
}
