package com.cylavik.im.main.model.msg;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.official.OfficialManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.remote.bean.UnAckReadNumBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageManager {
    private static final String TAG = "MessageManager";
    public long currentConvId = -1;
    private Handler mainHandler;
    // 删除消息svrId列表
    private final List<Long> deletedMsgSvrIds;

    public volatile Map<Long, UnAckReadNumBean> unAckReadNumMap = new HashMap<Long, UnAckReadNumBean>();

    private MessageManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        deletedMsgSvrIds = DBMsgHelper.getInstance().getDeletedMsgSvrIds();
    }

    private static class Holder {
        private static MessageManager instance = new MessageManager();

        static MessageManager getInstance() {
            return instance;
        }
    }

    public static MessageManager getInstance() {
        return Holder.getInstance();
    }

    public void clearUnAckReadNum() {
        try {
            Log.i(TAG, "clearUnAckReadNum");
            if (unAckReadNumMap != null) {
                unAckReadNumMap.clear();
            }
            BusinessCacheUtils.getInstance().setChatIdAndNum("");
        } catch (Throwable e) {
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    public void loadUnAckReadNum() {
        try {
            String jsonUnAck = BusinessCacheUtils.getInstance().getChatIdAndNum();
            if (CommonUtils.getInstance().isEmptyString(jsonUnAck)) {
                return;
            }
            Gson gson = new Gson();
            unAckReadNumMap = gson.fromJson(jsonUnAck,new TypeToken<HashMap<Long,UnAckReadNumBean>>(){}.getType());
        } catch (Throwable e) {
            BusinessCacheUtils.getInstance().setChatIdAndNum("");
            Log.printErrStackTrace(TAG, e, "");
            e.printStackTrace();
        }
    }

    public String getUnAckNum() {
        Log.i(TAG, "getUnAckNum");
        try {
            if (unAckReadNumMap != null && !unAckReadNumMap.isEmpty()) {
                List<UnAckReadNumBean> unAckReadNumBeanList = new ArrayList<UnAckReadNumBean>();
                for (UnAckReadNumBean unAckReadNumBean : unAckReadNumMap.values()) {
                    unAckReadNumBeanList.add(unAckReadNumBean);
                }
                String jsonUnAck = GsonUtil.toJson(unAckReadNumBeanList);
                Log.i(TAG, "未上传的未读数列表：" + jsonUnAck);
                return jsonUnAck;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            Log.i(TAG, "转化未读数to Json 异常：" + e.getLocalizedMessage());
        }
        return "";
    }

    public void saveUnAckReadNum() {
        if (unAckReadNumMap == null || unAckReadNumMap.isEmpty()) {
            return;
        }
        try {
            String jsonUnAck = GsonUtil.toJson(unAckReadNumMap);
            Log.i(TAG, "存放未读数列表到SP中：" + jsonUnAck);
            BusinessCacheUtils.getInstance().setChatIdAndNum(jsonUnAck);
        } catch (Throwable e) {
            Log.printErrStackTrace(TAG, e, "");
            e.printStackTrace();
        }
    }


    public boolean addMsg(ChatMsgEntity msg) {
        if (msg == null) return false;

        ConversationEntity conv = ConversationManager.getInstance().getConversationOfMsg(msg);
        if (conv == null) {
            return false;
        }

        boolean shouldAddMsg = addNewMsgToConv(conv, msg);
        if (!shouldAddMsg) {
            DataManager.getInstance().postDataChanged(null);
            return false;
        }
        DataManager.getInstance().postDataChanged(msg.getConvId());
        return true;
    }

    /**
     * add a new message in a conversation.
     */
    private boolean addNewMsgToConv(ConversationEntity conv, ChatMsgEntity msg) {
        Log.i(TAG, "add a new message in conversation: " + conv.getConvId());

        conv.setCtrlType(msg.getCtrlType());

        //会话更新
        ConversationHelper.getInstance().updateLastMsg(msg, conv);
        //未读提醒
        ConversationHelper.getInstance().updateUnreadCount(msg, conv);
        //attachImg
        ConversationHelper.getInstance().attachLastMsg(msg, conv);
        //corner info
        ConversationHelper.getInstance().updateCornerInfo(msg);
        //@
        ConversationHelper.getInstance().updateAtInfo(msg, conv);

        boolean isReMark = ConversationHelper.getInstance().shouldShowConv(conv);
        if (!isReMark) {
            ConversationHelper.getInstance().setConvConfig(true, conv);
        }

        boolean latestMsg = false;
        if (currentConvId == conv.getConvId()) {
            latestMsg = addMsgIfAbsent(msg, conv);
        }

        if (MessageUtils.getInstance().isMsgSourceThree(msg)) {
            DBHelper.getInstance().addDataNow(msg, false);
            DBHelper.getInstance().updateEntityNow(conv, false);
        } else {
            DBHelper.getInstance().addDataNow(msg, true);
            DBHelper.getInstance().updateEntityNow(conv, true);
        }

        syncOfficialConv(conv, msg);

        return latestMsg;
    }

    public boolean addMsgIfAbsent(ChatMsgEntity msg, ConversationEntity conv) {
        if (msg != null && conv != null &&
                !conv.getChatMsgEntityList().contains(msg)) {
            conv.getChatMsgEntityList().add(msg);
            return true;
        } else {
            return false;
        }
    }

    private void syncOfficialConv(final ConversationEntity conv, final ChatMsgEntity msg) {
        if (conv == null || msg == null || conv.getConvType() != 3) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OfficialManager.getInstance().syncConversationAndSender(conv, msg);
            }
        });
    }

    /**
     * 修改消息发送状态和创建时间
     */
    public void updateMsgAndConvState(ChatMsgEntity msg, long createTime, long msgId, long serverSeq) {
        msg.setCreateTime(createTime);
        msg.setServerSeq(serverSeq);
        msg.setMsgSvrId(msgId);
        ConversationEntity conv = ConversationManager.getInstance().getConversationById(msg.getConvId());
        if (conv != null) {
            ConversationHelper.getInstance().updateSentMsg(msg, conv);
            DBHelper.getInstance().updateEntity(conv);
        }
        Log.i(TAG, "updateMsgAndConvState entity info: msgLocalId=" + msg.getMsgLocalId() + ",msgSvrId=" + msg.getMsgSvrId() + ",content=" + msg.getContent() + ",sendState=" + msg.getSendState() + ",convId=" + msg.getConvId() + ",senderName=" + msg.getSenderName());
        MessageManager.getInstance().updateMsgState(msg, 0);
        if (ChatMsgHelper.getInstance().needsFileDownload(msg.getMsgType())) {
            MessageManager.getInstance().updateFileMsgIdOnSend(msg, msgId);
        }
    }

    /**
     * update a message's state in a conversation's message list.
     */
    public void updateMsgState(ChatMsgEntity msg, int state) {
        Log.i(TAG, "updateOrigin a message's state in conversation: " + msg.getConvId() +
                " , msgSvrId is: " + msg.getMsgSvrId());

        msg.setSendState(state);
        Log.i(TAG, "updateMsgState msg.sendState=" + msg.getSendState() + ",msg.msgSvrId=" + msg.getMsgSvrId());

        updateShowSendTime(msg);

        //更新消息到db
        DBHelper.getInstance().updateEntity(msg);
        //notify refresh
        DataManager.getInstance().postDataChanged(msg.getConvId());
    }


    /**
     * update a message's state in a conversation's message list,
     * refreshing the conversation only if isRefresh is set.
     */
    public void updateMsgStateWithRefresh(ChatMsgEntity msg, int state, boolean isRefresh) {
        Log.i(TAG, "updateOrigin a message's state in conversation: " + msg.getConvId());

        msg.setSendState(state);

        if(msg.getMsgType() == 102&&state == 2){
            LocalEventManager.getInstance().postEventNoData(268435475);
        }
        Log.i(TAG, "updateMsgState msg.sendState=" + msg.getSendState() + ",msg.msgSvrId=" + msg.getMsgSvrId());

        updateShowSendTime(msg);
        //更新消息到db
        DBHelper.getInstance().updateEntity(msg);
        //notify refresh
        if (isRefresh) {
            DataManager.getInstance().postDataChanged(msg.getConvId());
        }
    }



    /**
     * client should fill gaps if server seq does not change continuously.
     */
    private void fillSeqGaps(ConversationEntity conv) {
        if (conv == null) return;

        List<ChatMsgEntity> msgs = conv.getChatMsgEntityList();
        if (msgs.isEmpty()) return;

        ChatMsgEntity lastMsg = null;
        long lastSeq = 0L;

        for (ChatMsgEntity msg : msgs) {
            long seq = msg.getServerSeq();
            if (seq <= 0L) {
                continue;
            }

            if (lastSeq > 0L) {
                long gap = seq - lastSeq;
                if (gap == 1) {
                    //continuously
                    lastMsg = msg;
                    lastSeq = seq;
                } else if (gap == 0) {
                    lastMsg = msg;
                } else if (gap > 1) {
                    //some missing messages
                    HistoryMsgUtils.getInstance().pullHistoryBySection(conv, msg.getMsgSvrId(), lastMsg.getMsgSvrId(), (int) gap);
                } else {
                    lastMsg = msg;
                    lastSeq = seq;
                }
            } else {
                lastMsg = msg;
                lastSeq = seq;
            }
        }
    }

    /**
     * time gap between two messages should be calculated, show time *only once* for a period of time.
     * i.e. 12:22 Monday.
     */
    private void updateShowSendTime(ChatMsgEntity msg) {
        if (msg == null) return;

        try {
            ConversationEntity conv = ConversationManager.getInstance().getConversationById(msg.getConvId());
            List<ChatMsgEntity> msgs = conv.getChatMsgEntityList();

            if (msgs.size() > 1) {
                ChatMsgEntity beforeMsg = msgs.get(msgs.size() - 2);
                long timeGap = msg.getCreateTime() - beforeMsg.getCreateTime();
                if (timeGap < 300000L) {
                    msg.setShowSendTime(1);
                } else {
                    msg.setShowSendTime(0);
                }
            } else {
                msg.setShowSendTime(0);
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }
    }


    public void appendMsgsToConv(List<ChatMsgEntity> msgs, ConversationEntity conversation) {
        if (conversation == null) {
            return;
        }

        if (msgs != null && !msgs.isEmpty()) {
            if (conversation.getChatMsgEntityList().isEmpty()) {
                conversation.getChatMsgEntityList().addAll(msgs);
            } else {
                for (ChatMsgEntity msg :
                        msgs) {
                    addMsgIfAbsent(msg, conversation);
                }
            }
        }
    }


    public void appendMsgsToConvById(List<ChatMsgEntity> msgs, long convId) {
        if (msgs != null && !msgs.isEmpty()) {
            //该条消息不属于当前会话
            if (currentConvId != convId) {
                return;
            }
            ConversationEntity conv = DataManager.getInstance().getConversation(convId);
            if (conv == null) {
                return;
            }
            if (conv.getChatMsgEntityList().isEmpty()) {
                conv.getChatMsgEntityList().addAll(msgs);
                SortMsgUtils.getInstance().sortAscending(conv.getChatMsgEntityList());
            } else {
                conv.getChatMsgEntityList().addAll(msgs);
                SortMsgUtils.getInstance().sortAscending(conv.getChatMsgEntityList());
                fillSeqGaps(conv);
            }
        }
    }

    public void fillSeqGapsIfNeeded(ConversationEntity conv) {
        if (conv == null) {
            return;
        }
        if (conv.getChatMsgEntityList() != null && !conv.getChatMsgEntityList().isEmpty()) {
            fillSeqGaps(conv);
        }
    }

    public void clearConvMsgs(long convId) {
        ConversationEntity conv = ConversationManager.getInstance().getConversationById(convId);
        if (conv != null) {
            conv.getChatMsgEntityList().clear();
            conv.setLastLoadMsgsFromDB(12);

        }
    }

    public void loadHistoryAsync(final ConversationEntity conv, final int count, final boolean isC2cOrC2g,
                                 final LoadMsgListener listener) {
        if (conv == null) {
            if (listener != null) {
                listener.onMsgsLoaded(0);
            }
            return;
        }
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (isC2cOrC2g) {
                    loadC2cOrC2gHistory(conv, count, listener);
                } else {
                    loadC2cOrC2oHistory(conv, count, listener);
                }
            }
        });
    }

    /**
     * 对于基于seq是否连续的sdk，有三个清洗过程：
     * 1. 获得已连续会话的消息
     * 2. 填补重复和缺少的seq
     * 3. 更新DB，显示给客户看
     */
    private void loadC2cOrC2gHistory(final ConversationEntity conv, int count, final LoadMsgListener listener) {
        Log.i(TAG, "拉取c2c或者c2g,c20历史消息，convId=" + conv.getConvId() + ";count=" + count);
        final List<ChatMsgEntity> msgs = conv.getChatMsgEntityList();
        ChatMsgEntity firstMsg = msgs.isEmpty() ? null : msgs.get(0);
        //1、从db中查出msgList
        final List<ChatMsgEntity> dbMsgList = DBMsgHelper.getInstance().getMsgsBefore(conv.getConvId(), firstMsg, count);
        if (dbMsgList == null || dbMsgList.isEmpty()) { //fetch from network
            HistoryMsgUtils.getInstance().loadHistoryMsg(conv, count, new LoadMsgListener() {
                @Override
                public void onMsgsLoaded(int count) {
                    notifyLoadedMsgs(listener, count);
                }
            });
            return;
        }
        //排序完成的msgList
        List<ChatMsgEntity> sortedMsgList = fillMissingSeqMsgs(conv, firstMsg, dbMsgList);
        if (sortedMsgList == null || sortedMsgList.isEmpty()) {
            HistoryMsgUtils.getInstance().loadHistoryMsg(conv, count, new LoadMsgListener() {
                @Override
                public void onMsgsLoaded(int count) {
                    if (count > 0) {
                        notifyLoadedMsgs(listener, count);
                    } else {
                        addMsgsToConv(conv, dbMsgList);
                        notifyLoadedMsgs(listener, dbMsgList.size());
                    }
                }
            });
        } else {
            addMsgsToConv(conv, sortedMsgList);
            boolean isLoadedFully = MessageUtils.getInstance().hasHiddenMsg(sortedMsgList);
            if (isLoadedFully) {
                notifyLoadedMsgs(listener, sortedMsgList.size());
            } else {
                loadC2cOrC2gHistory(conv, 30, listener);
            }
        }
    }

    private List<ChatMsgEntity> fillMissingSeqMsgs(ConversationEntity conv, ChatMsgEntity firstMsg, List<ChatMsgEntity> dbMsgList) {
        List<ChatMsgEntity> sortedMsgList = new ArrayList<>();
        if (dbMsgList == null || dbMsgList.isEmpty()) {
            return sortedMsgList;
        }
        long originSeq = 0L;
        ChatMsgEntity originMsg = null;
        if (firstMsg != null) {
            originSeq = firstMsg.getServerSeq();
            originMsg = firstMsg;
        }
        for(ChatMsgEntity msg: dbMsgList){
            if(msg.getSendState() == 1 || msg.getSendState() == -1
                || msg.getMsgType() == -1001){
                sortedMsgList.add(msg);
                continue;
            }
            long msgSeq = msg.getServerSeq();
            if(msgSeq <= 0L){
                if(originSeq>1L){
                    long maxSvrId = originMsg == null? Long.MAX_VALUE : originMsg.getMsgSvrId();
                    HistoryMsgUtils.getInstance().pullHistoryMsg(conv,maxSvrId, 30,null);
                }
            }else if(originSeq>0L){
                long diff = originSeq - msgSeq;
                if(diff<=1){
                    //连续正常,将消息加入集合，并将origin置为当前消息
                }else{//拉取服务端消息
                    return sortedMsgList;
                }
            }
            originSeq =  msgSeq;
            originMsg = msg;
            sortedMsgList.add(msg);
        }
        return sortedMsgList;
    }

    private void addMsgsToConv(ConversationEntity conv, List<ChatMsgEntity> msgs) {
        if (msgs != null && !msgs.isEmpty()) {
            for (ChatMsgEntity msg : msgs) {
                resetSendingState(msg);
            }
            appendMsgsToConv(msgs, conv);
            SortMsgUtils.getInstance().sortAscending(conv.getChatMsgEntityList());
        }
    }

    /**
     * sendState == 1 && pid != processId，刚从数据库读出的消息
     * 可能为正在发送状态（如果上次是被强杀或者crash死掉的）
     * 可以通过进程id判断，因为新进程的id一定与之前的不同
     */
    private void resetSendingState(ChatMsgEntity msg) {
        //可能为正在发送状态
        if (msg.getSendState() == 1) {
            int pid = android.os.Process.myPid();
            if (pid != CommonUtils.getInstance().getCurProcess()) {
                msg.setSendState(-1);
                //不需要更新会话
                DBHelper.getInstance().updateEntity(msg);
            }
        }
    }

    private void loadC2cOrC2oHistory(final ConversationEntity conv, int count, final LoadMsgListener listener) {
        Log.i(TAG, "拉取c2c或者c2g，c2o历史消息，convId=" + conv.getConvId() + ";count=" + count);
        final List<ChatMsgEntity> msgs = conv.getChatMsgEntityList();
        ChatMsgEntity firstMsg = msgs.isEmpty() ? null : msgs.get(0);
        //1、从db中查出msgList
        final List<ChatMsgEntity> dbMsgList = DBMsgHelper.getInstance().getMsgsBefore(conv.getConvId(), firstMsg, count);
        if (dbMsgList == null || dbMsgList.isEmpty()) { //fetch from network
            HistoryMsgUtils.getInstance().loadHistoryMsg(conv, count, new LoadMsgListener() {
                @Override
                public void onMsgsLoaded(int count) {
                    notifyLoadedMsgs(listener, count);
                }
            });
            return;
        }
        //排序完成的msgList
        List<ChatMsgEntity> sortedMsgList = filterSequentialMsgs(firstMsg, dbMsgList);
        if (sortedMsgList == null || sortedMsgList.isEmpty()) {
            HistoryMsgUtils.getInstance().loadHistoryMsg(conv, count, new LoadMsgListener() {
                @Override
                public void onMsgsLoaded(int count) {
                    if (count > 0) {
                        notifyLoadedMsgs(listener, count);
                    } else {
                        addMsgsToConv(conv, dbMsgList);
                        notifyLoadedMsgs(listener, dbMsgList.size());
                    }
                }
            });
        } else {
            addMsgsToConv(conv, sortedMsgList);
            // 本地连续消息数低于12时，继续拉取一波服务端消息
            if (sortedMsgList.size()<12){
                HistoryMsgUtils.getInstance().loadHistoryMsg(conv, count, new LoadMsgListener() {
                    @Override
                    public void onMsgsLoaded(int count) {
                        if (count > 0) {
                            notifyLoadedMsgs(listener, count);
                        } else {
                            addMsgsToConv(conv, dbMsgList);
                            notifyLoadedMsgs(listener, dbMsgList.size());
                        }
                    }
                });
            }else{
                boolean isLoadedFully = MessageUtils.getInstance().hasHiddenMsg(sortedMsgList);
                if (isLoadedFully) {
                    notifyLoadedMsgs(listener, sortedMsgList.size());
                } else {
                    loadC2cOrC2oHistory(conv, count, listener);
                }
            }
        }
    }

    private List<ChatMsgEntity> filterSequentialMsgs(ChatMsgEntity firstMsg, List<ChatMsgEntity> dbMsgList) {
        List<ChatMsgEntity> sortedMsgList = new ArrayList<ChatMsgEntity>();
        if (dbMsgList == null || dbMsgList.isEmpty()) {//不应该出现这种情况
            return sortedMsgList;
        }
        long originSeq = 0L;
        if (firstMsg != null) {
            originSeq = firstMsg.getServerSeq();
        }
        for(ChatMsgEntity msg: dbMsgList){
            if(msg.getSendState() == 1 || msg.getSendState() == -1){
                sortedMsgList.add(msg);
                continue;
            }
            if(msg.getMsgType() == -1001){
                sortedMsgList.add(msg);
                continue;
            }
            long msgSeq = msg.getServerSeq();
            if(msgSeq <= 0L){
                if(originSeq>1L){
                    return sortedMsgList;
                }else{
                    sortedMsgList.add(msg);
                    continue;
                }
            }
            if(originSeq>0L){
                long diff = originSeq - msgSeq;
                if(diff <= 1){
                    originSeq =  msgSeq;
                    sortedMsgList.add(msg);
                }else{//拉取服务端消息
                    return sortedMsgList;
                }
            }else{
                originSeq =  msgSeq;
                sortedMsgList.add(msg);
            }
        }
        return sortedMsgList;
    }

    private void notifyLoadedMsgs(final LoadMsgListener msgListener, final int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (msgListener != null) {
                    msgListener.onMsgsLoaded(count);
                }
            }
        });
    }

    /**
     * 处理IM服务器转发的消息
     * @return 消息为空或已在删除列表内时返回false，否则返回true
     */
    public boolean processMsgBySource(ChatMsgEntity msg){
        if (msg == null) {
            return false;
        }
        //是否在删除列表内，或本地已删除（拉取时由markMsgRecalled带上）
        if (Boolean.TRUE.equals(msg.getIsDeleted())) {
            return false;
        }
        if(deletedMsgSvrIds != null && !deletedMsgSvrIds.isEmpty()){
            if(deletedMsgSvrIds.contains(msg.getMsgSvrId())){
                return false;
            }
        }
        int msgSource = msg.getMsgSource();
        switch (msgSource){
            case 2:
                processMsgSource2(msg);
                break;
            case 3:
                processMsgSource3(msg);
                break;
            case 4:
                handleHiddenMsg(msg);
                break;
            case 5:
            case 6:
                processRecallMsg(msg);
                break;
            case 7:
                processMsgSource7(msg);
                break;
            default:
                break;

        }
        return true;
    }



    private void processMsgSource2(ChatMsgEntity msg) {
        MessageUtils.getInstance().refreshVisibility(msg);
        //解析并处理控制消息
        if (!MessageUtils.getInstance().isHiddenControlMsg(msg.getCmdId(), msg.getMsgType()) ||
                msg.getMsgType() == 42 ||
                msg.getMsgType() == 41 ||
                msg.getMsgType() == 39 ||
                msg.getMsgType() == 40 ||
                msg.getMsgType() == 43 ||
                msg.getMsgType() == 44) {
            CtrlMsgUtils.getInstance().dispatchCtrlMsg(msg);
        }

        if(!MessageUtils.getInstance().isMsgSourceThree(msg)&&msg.getConvType() ==1 && msg.getIsReadReceipt()==null){
            msg.setIsReadReceipt(false);
        }

        //2.更新会话
        ConversationEntity conversationEntity = DataManager.getInstance().getConversation(msg.getConvId());
        if (conversationEntity == null) {
            return;
        }
        conversationEntity.setCtrlType(msg.getCtrlType());

        //会话更新
        ConversationHelper.getInstance().updateLastMsg(msg, conversationEntity);
        //corner
        ConversationHelper.getInstance().updateCornerInfo(msg);

        //插入db
        DBHelper.getInstance().addDataNow(msg, true);

        DBHelper.getInstance().updateEntityNow(conversationEntity, true);

        syncOfficialConv(conversationEntity, msg);
    }
    private void processRecallMsg(ChatMsgEntity msg){
        if (msg.getCmdId() == 1007
                || msg.getCmdId() == 1006
                || msg.getCmdId() == 1009
                || msg.getCmdId() == 1008) {
            RecallMsgUtils.getInstance().markMsgRecalled(msg);
        } else if (msg.getCmdId() == 1020 ||msg.getCmdId() == 1019) {
            RecallMsgUtils.getInstance().handleOfflineRecall(msg.getContent(),msg,2);
        }
        processMsgSource3(msg);
    }
    private void processMsgSource3(ChatMsgEntity msg) {
        MessageUtils.getInstance().refreshVisibility(msg);
        //解析并处理控制消息
        if (MessageUtils.getInstance().isVisibleControlMsg(msg.getCmdId(),msg.getMsgType()) ||
                msg.getMsgType() == 42 ||
                msg.getMsgType() == 41 ||
                msg.getMsgType() == 39 ||
                msg.getMsgType() == 40 ||
                msg.getMsgType() == 43 ||
                msg.getMsgType() == 44) {
            CtrlMsgUtils.getInstance().dispatchCtrlMsg(msg);
        }

        //2.更新会话
        ConversationEntity conversationEntity = ConversationManager.getInstance().getConversationOfMsg(msg);
        if (conversationEntity == null) {
            return;
        }
        conversationEntity.setCtrlType(msg.getCtrlType());
        //会话更新
        ConversationHelper.getInstance().updateLastMsg(msg, conversationEntity);

        //corner
        ConversationHelper.getInstance().updateCornerInfo(msg);

        //插入db
        DBHelper.getInstance().addDataNow(msg, true);

        DBHelper.getInstance().updateEntityNow(conversationEntity, true);
    }

    private void handleHiddenMsg(ChatMsgEntity msg) {
        msg.setIsShow(0);
        addMsg(msg);
    }

    private void processMsgSource7(ChatMsgEntity msg) {
        MessageUtils.getInstance().refreshVisibility(msg);
        //解析并处理控制消息
        if (MessageUtils.getInstance().isVisibleControlMsg(msg.getCmdId(),msg.getMsgType()) ||
                msg.getMsgType() == 42 ||
                msg.getMsgType() == 41 ||
                msg.getMsgType() == 39 ||
                msg.getMsgType() == 40 ||
                msg.getMsgType() == 43 ||
                msg.getMsgType() == 44) {
            CtrlMsgUtils.getInstance().dispatchCtrlMsg(msg);
        }

        //更新会话
        ConversationEntity conv = ConversationManager.getInstance().getConversationOfMsg(msg);
        if (conv == null) {
            return;
        }
        conv.setCtrlType(msg.getCtrlType());

        //会话更新
        ConversationHelper.getInstance().updateLastMsg(msg, conv);
        //attachImg
        ConversationHelper.getInstance().attachLastMsg(msg, conv);
        //corner
        ConversationHelper.getInstance().updateCornerInfo(msg);
        //@
        ConversationHelper.getInstance().updateAtInfo(msg, conv);

        DBHelper.getInstance().addDataNow(msg, true);
        DBHelper.getInstance().updateEntityNow(conv, true);
    }

    public void updateFileMsgIdOnSend(ChatMsgEntity msg, long updateMsgId) {
        long oldMsgId;
        if (updateMsgId == -1L) {
            oldMsgId = msg.getMsgSvrId();
        }else {
            oldMsgId = updateMsgId;
        }
        FileMsgEntity fileMsgBody = msg.getFileMsg();
        if (fileMsgBody != null) {
            fileMsgBody.setMsgId(updateMsgId);
        }
        Log.i(TAG, "文件消息发送成功，更新msg_id updateFileMsg msg.msgId=" + msg.getMsgLocalId() + " to " + updateMsgId);
        DBMsgHelper.getInstance().updateFileMsgId(msg.getMsgLocalId(), oldMsgId);
    }
    /**
     * 会话在其他端有变化（同步通知）：拉取该会话最新的消息
     */
    public void syncChat(long convId) {
        ConversationEntity conv = ConversationManager.getInstance().getConversationById(convId);
        if (conv == null) {
            Log.i(TAG, "syncChat no conversation: " + convId);
            return;
        }
        HistoryMsgUtils.getInstance().pullHistoryMsg(conv, Long.MAX_VALUE, 30, null);
    }

    /**
     * 清空指定会话的状态信息
     */
    public void clearConversationState(long convId) {
        final ConversationEntity conv = ConversationManager.getInstance().getConversationById(convId);
        if (conv != null) {
            ConversationHelper.getInstance().clearUnreadCount(conv);
            ConversationHelper.getInstance().clearAtInfo(conv);
            ConversationHelper.getInstance().resetRemindState(conv);
            //更新数据库
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DataManager.getInstance().notifyDataChanged();
                    DBHelper.getInstance().updateEntity(conv);
                }
            });
        }
    }

    public boolean isTimeGapOver(ChatMsgEntity currentMsg,ChatMsgEntity preMsg){
        if(preMsg!=null){
            return currentMsg.getCreateTime() - preMsg.getCreateTime() >= 300000L;
        }else{
            return true;
        }
    }

    /**
     * 判断消息是否可显示
     */
    public boolean isDisplayableMsg(ChatMsgEntity currentMsg){
        if(currentMsg == null){
            return false;
        }
        return currentMsg.getIsShow() == 0 && currentMsg.getMsgType()>=100;
    }

    public ChatMsgEntity getLastVisibleMsg(List<ChatMsgEntity> list){
        if(list == null || list.isEmpty()){
            return null;
        }
        for(int i = list.size()-1;i>=0;i--){
            ChatMsgEntity msg = list.get(i);
            if(isDisplayableMsg(msg)){
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * 过滤出可见的消息
     */
    public List<ChatMsgEntity> filterVisibleMsgs(List<ChatMsgEntity> msgs){
        List<ChatMsgEntity> dstList = new ArrayList<>();
        if(msgs != null && !msgs.isEmpty()){
            for(ChatMsgEntity msg:msgs){
                if(msg != null && msg.getIsShow() == 0){
                    dstList.add(msg);
                }
            }
        }
        return dstList;
    }

    public List<ChatMsgEntity> getConvMessages(long convId,String tag) {
        Log.i(TAG, "get Messages in conversation: " + convId + " , name is: " + tag);

        ConversationEntity conv = ConversationManager.getInstance().getConversationById(convId);
        if (conv == null) {
            return null;
        }

        return conv.getChatMsgEntityList();
    }

}
