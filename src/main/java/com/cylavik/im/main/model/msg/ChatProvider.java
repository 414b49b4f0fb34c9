package com.cylavik.im.main.model.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.storage.CloudStorageUploadListener;
import com.cylavik.im.image.storage.CloudStorageUploadResult;
import com.cylavik.im.image.upload.UploadManager;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.official.DBOfficialUtils;
import com.cylavik.im.main.model.official.OfficialManager;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.listener.MessageRecallListener;
import com.cylavik.im.main.utils.BitmapCompressUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DeviceInfoUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.bean.UnAckReadNumBean;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.task.C2CReceiptReadSendTask;
import com.cylavik.im.task.C2CSendMessageTask;
import com.cylavik.im.task.C2GReceiptReadSendTask;
import com.cylavik.im.task.C2GSendMessageTask;
import com.cylavik.im.task.ChatSyncSendMessageTask;
import com.cylavik.im.task.MsgRecallSendTask;
import com.cylavik.im.task.O2GReadSendTask;
import com.cylavik.im.task.O2GSendMessageTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatProvider {
    public long convId;
    public int convType;
    public OnMessageSendListener sendListener;

    private long[] getMsgSvrId(List<ChatMsgEntity> msgList) {
        long[] result = new long[msgList.size()];
        for (int i = 0; i < msgList.size(); i++) {
            result[i] = msgList.get(i).getMsgSvrId();
        }
        return result;
    }
    public void setConvInfo(long convId, int convType) {
        this.convId = convId;
        this.convType = convType;
    }

    /**
     * 同步未读到服务端
     * @param conversationEntity
     * @param ctrlType
     */
    public static void syncUnreadState(ConversationEntity conversationEntity, final int ctrlType) {
        final long convId = conversationEntity.getConvId();
        storeUnReadNum(convId,ctrlType, conversationEntity.getUnreadCount(), conversationEntity.getLastMsgId());
        int conv = CommonUtils.getInstance().mapType2(conversationEntity.getConvType());
        MarsManager.sendChatSyncMessage(new ITaskCallBack<ChatSyncSendMessageTask>() {
            @Override
            public void onTaskFinished(ChatSyncSendMessageTask nanoMarsTaskWrapper) {
                Log.i("MessageManager","onOK->[ctrlType:"+ctrlType+"]");
                getCleanupHandler().sendMessageDelayed(getCleanupHandler().obtainMessage(1010, convId), 1000);
            }

            @Override
            public void onError(int errorType, int errorCode) {
                Log.i("MessageManager","onError->[ctrlType:"+ctrlType+"]");
            }
        }, TypeConvert.longToString(convId), conv, ctrlType);
    }

    private static Handler cleanupHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1010：同步成功后移除暂存的未读数
            if (msg.what == 1010 && MessageManager.getInstance().unAckReadNumMap != null) {
                MessageManager.getInstance().unAckReadNumMap.remove(msg.obj);
            }
        }
    };

    static Handler getCleanupHandler() {
        return cleanupHandler;
    }

    /**
     * 撤回消息
     */
    public static void recallMessage(final ConversationEntity conversationEntity, final ChatMsgEntity entity, final MessageRecallListener recallListener) {
        if (conversationEntity == null) {
            Log.i("ChatProvider", "execMessageRecallTask conv == null");
            return;
        }
        if (entity == null) {
            Log.i("ChatProvider", "execMessageRecallTask entity == null");
            return;
        }
        final String userId = String.valueOf(AccountCacheInfo.getUin());
        String userName = CommonUtils.getInstance().isEmptyString(AccountCacheInfo.getUserName()) ? "" : AccountCacheInfo.getUserName();
        final long convId = conversationEntity.getConvId();
        final long msgId = entity.getMsgSvrId();
        final int convType = conversationEntity.getConvType();
        final int msgType = entity.getMsgType();
        final String content = entity.getContent();
        MarsManager.sendMsgRecall(new ITaskCallBack<MsgRecallSendTask>() {
            @Override
            public void onTaskFinished(MsgRecallSendTask task) {
                Log.i("MsgRecallSendTask", "onOK msgid=" + task.getMsgSvrId() + ",timeStamp=" + task.getTimeStamp() + ",status=" + task.getStatus());
                if (task.getStatus() == 0) {
                    Log.i("ChatProvider", "MsgRecallSendTask 撤回成功");
                    RecallMsgUtils.getInstance().updateRecalledMessage(AccountCacheInfo.getUin(),convId,convType,msgId,msgType,content);
                } else {
                    Log.i("ChatProvider", "MsgRecallSendTask 撤回失败");
                    if (recallListener != null) {
                        recallListener.onRecall();
                    }
                }
            }

            @Override
            public void onError(int errorType, int errorCode) {
                Log.i("MsgRecallSendTask", "onError 撤回失败");
                if (recallListener != null) {
                    recallListener.onRecall();
                }
            }
        }, userId, userName, convId, convType, msgId);
    }

    /**
     * 发送公号群消息已读确认
     * @param conv
     */
    public static void sendOfficialRead(ConversationEntity conv) {
        if (conv == null) {
            return;
        }
        if (conv.getConvType() != 3) {
            return;
        }
        int unread = conv.getUnreadCount();
        if (unread < 1) {
            return;
        }
        List<ChatMsgEntity> list = DBOfficialUtils.getInstance().getChatMsgsByConvId(conv.getConvId());
        if (list == null) {
            return;
        }
        if (list.size() < 1) {
            return;
        }
        String params = buildContentIds(unread, list);
        if (TextUtils.isEmpty(params)) {
            return;
        }
        List<Map<String, String>> contentList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("contentId", params);
        contentList.add(map);
        MarsManager.send(new O2GReadSendTask(String.valueOf(conv.getConvId()), conv.getConvName(), GsonUtil.toJson(contentList)));
    }

    private static String buildContentIds(int unread, List<ChatMsgEntity> list) {
        StringBuilder builder = new StringBuilder();
        int number = Math.min(unread, list.size());
        for (int i=0;i<number;i++) {
            ChatMsgEntity msg = list.get(i);
            if (msg == null) {
                continue;
            }
            String extra = msg.getExtra();
            if (TextUtils.isEmpty(extra)) {
                continue;
            }
            String contentId = parseContentId(extra);
            if (!TextUtils.isEmpty(contentId)) {
                builder.append(contentId).append(",");
            }
        }
        if (builder.length() > 0) {
            String params = builder.substring(0, builder.length() - 1);
            return params;
        }
        return "";
    }

    private static String parseContentId(String extra) {
        String contentId = "";
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                contentId = jsonObject.optString("contentId");
            } catch (JSONException e) {
                e.printStackTrace();
                Log.printErrStackTrace("ChatProvider",e,"");
            }
        }
        return contentId;
    }

    private String getSenderName(long senderId) {
        String senderName;
        if (CommonUtils.getInstance().isEmptyString(AccountCacheInfo.getUserName())) {
            UserEntity userEntity = DataManager.getInstance().getUser(senderId);
            if (userEntity != null) {
                senderName = userEntity.getName();
            } else {
                senderName = "";
            }
        } else {
            senderName = AccountCacheInfo.getUserName();
        }
        return senderName;
    }

    public void saveAndNotify(final ChatMsgEntity msgEntity) {
        ChatMsgHelper.getInstance().normalizeMsgContent(msgEntity);
        int pid = android.os.Process.myPid();
        PreferenceManager.getInstance().putInt("config_file", "cur_process", pid);
        msgEntity.setMsgSource(4);
        List<ChatMsgEntity> list = MessageManager.getInstance().getConvMessages(msgEntity.getConvId(), null);
        if (list != null) {
            if (!list.contains(msgEntity)) {
                MessageManager.getInstance().addMsg(msgEntity);
                if (sendListener != null) {
                    sendListener.onMessageAdded(msgEntity);
                }
            } else {
                list.remove(msgEntity);
                msgEntity.setSendState(1);   //设置发送消息时其发送状态为正在发送中
                MessageManager.getInstance().addMsg(msgEntity);
            }
        }
        sendMessage(msgEntity);
    }

    /**
     * 用户服务端上传文件,并发送相关消息
     */
    public void uploadAndSend(final ChatMsgEntity msg) {
        final Map<String, String> params = new HashMap<>();
        final String userId = String.valueOf(AccountCacheInfo.getUin());
        params.put("userId", userId);
        params.put("device", DeviceInfoUtils.getDeviceInfo());
        params.put("convType", String.valueOf(msg.getConvType()));

        if (msg.getMsgType() == 120) {//发送长文本消息
            final FileMsgEntity textFile = msg.getFileMsg();
            String url = textFile.getUrl();
            String filePath = textFile.getFilePath();
            String fileUrl;
            if (!CommonUtils.getInstance().isEmptyString(url) && url.startsWith("http")) {
                fileUrl = url;
            } else {
                fileUrl = filePath;
            }
            Log.i("ChatProvider", "发送长文本消息：" + "id：" + msg.getMsgSvrId() + ";content:" + msg.getContent());
            if (fileUrl.startsWith("http")) {//已经传过媒体文件到服务器，直接发送消息
                sendMessage(msg);
            } else {//首先上传长文本到服务器
                params.put("fileType", "long_text");
                final long startTime = System.currentTimeMillis();
                UploadManager.getInstance().uploadFile(filePath, new CloudStorageUploadListener() {
                    @Override
                    public void onSuccess(CloudStorageUploadResult result) {//成功回调
                        if (result != null) {
                            long endTime = System.currentTimeMillis();
                            int duration = (int) (endTime - startTime);
                            params.put("state", "success");
                            params.put("success_duration", String.valueOf(duration));
                            StatisticsManager.getInstance().onEventWithParams(MainApplication.getInstance(), "UPLOAD_FILE", params);
                            textFile.setUrl(result.getFirstUrl());
                            DBHelper.getInstance().addData(msg.getFileMsg());
                            sendMessage(msg);
                        }
                    }

                    @Override
                    public void onFail(CloudStorageUploadResult result) {//失败回调
                        long endTime = System.currentTimeMillis();
                        int duration = (int) (endTime - startTime);
                        params.put("state", "fail");
                        params.put("fail_duration", String.valueOf(duration));
                        params.put("fail_reason", userId + ";" + result.getMessage());
                        StatisticsManager.getInstance().onEventWithParams(MainApplication.getInstance(), "UPLOAD_FILE", params);
                        MessageManager.getInstance().updateMsgState(msg, -1);
                        if (sendListener != null) {
                            sendListener.onSendFailed();
                        }
                    }
                }, false);
            }

        } else if (msg.getMsgType() == 101) {//发送图片消息
            FileMsgEntity fileMsg = msg.getFileMsg();
            String url = fileMsg.getUrl();
            String localPath = fileMsg.getFilePath();
            String fileUrl = CommonUtils.getInstance().isEmptyString(url) || !url.startsWith("http") ? localPath : url;
            if (fileUrl.startsWith("http")) {
                //已经传过媒体文件到服务器，直接发送消息
                sendMessage(msg);
            } else {
                //需要先上传文件到服务器
                msg.getFileMsg().setNeedShowProgress(true);
                params.put("fileType", "image");
                final long startTime = System.currentTimeMillis();
                ImageManager.uploadImage(fileUrl, new CloudStorageUploadListener() {
                    @Override
                    public void onSuccess(CloudStorageUploadResult result) {//成功回调
                        if (result.isSuccess()) {
                            long endTime = System.currentTimeMillis();
                            int duration = (int) (endTime - startTime);
                            params.put("state", "success");
                            params.put("success_duration", String.valueOf(duration));
                            StatisticsManager.getInstance().onEventWithParams(MainApplication.getInstance(), "UPLOAD_FILE", params);
                            FileMsgEntity fileMsg = msg.getFileMsg();
                            fileMsg.setUrl(result.getFirstUrl());
                            byte[] thumb = BitmapCompressUtils.getInstance().compressToBytes(fileMsg.getFilePath());
                            msg.getFileMsg().setThumbBytes(thumb);
                            msg.getFileMsg().setThumbPath(BitmapCompressUtils.getInstance().saveBytesAsImage(thumb, fileMsg.getUrl()));
                            DBHelper.getInstance().updateEntityNow(fileMsg, true);
                        }
                        sendMessage(msg);
                    }

                    @Override
                    public void onFail(CloudStorageUploadResult result) {//失败回调
                        long endTime = System.currentTimeMillis();
                        int duration = (int) (endTime - startTime);
                        params.put("state", "fail");
                        params.put("fail_duration", String.valueOf(duration));
                        params.put("fail_reason", userId + ";" + result.getMessage());
                        StatisticsManager.getInstance().onEventWithParams(MainApplication.getInstance(), "UPLOAD_FILE", params);
                        msg.getFileMsg().setNeedShowProgress(false);
                        MessageManager.getInstance().updateMsgState(msg, -1);
                        if (sendListener != null) {
                            sendListener.onSendFailed();
                        }
                    }
                }, !fileMsg.getIs_original());//is_original为true：原图；为false：压缩图
            }

        } else if (msg.getMsgType() == 102) {//上传语音文件
            params.put("fileType", "voice");
            final long startTime = System.currentTimeMillis();
            UploadManager.getInstance().uploadFile(msg.getFileMsg().getFilePath(), new CloudStorageUploadListener() {
                @Override
                public void onSuccess(CloudStorageUploadResult result) {//成功回调
                    if (result != null) {
                        long endTime = System.currentTimeMillis();
                        int duration = (int) (endTime - startTime);
                        params.put("state", "success");
                        params.put("success_duration", String.valueOf(duration));
                        StatisticsManager.getInstance().onEventWithParams(MainApplication.getInstance(), "UPLOAD_FILE", params);
                        msg.getFileMsg().setUrl(result.getFirstUrl());
                        DBHelper.getInstance().addData(msg.getFileMsg());
                        sendMessage(msg);
                    }
                }

                @Override
                public void onFail(CloudStorageUploadResult result) {//失败回调
                    long endTime = System.currentTimeMillis();
                    int duration = (int) (endTime - startTime);
                    params.put("state", "fail");
                    params.put("fail_duration", String.valueOf(duration));
                    params.put("fail_reason", userId + ";" + result.getMessage());
                    StatisticsManager.getInstance().onEventWithParams(MainApplication.getInstance(), "UPLOAD_FILE", params);
                    MessageManager.getInstance().updateMsgState(msg, -1);
                    if (sendListener != null) {
                        sendListener.onSendFailed();
                    }
                }
            }, false);

        } else if (msg.getMsgType() == 111) {//短视频
            msg.getFileMsg().setNeedShowProgress(true);
            FileMsgEntity fileMsg = msg.getFileMsg();
            String url = fileMsg.getUrl();
            String localPath = fileMsg.getFilePath();
            String fileUrl = CommonUtils.getInstance().isEmptyString(url) || !url.startsWith("http") ? localPath : url;
            if (fileUrl.startsWith("http")) {
                //已经传过媒体文件到服务器，直接发送消息
                sendMessage(msg);
            } else {
                //需要先上传文件到服务器
                params.put("fileType", "video");
                final long startTime = System.currentTimeMillis();
                ImageManager.uploadImage(fileMsg.getVideoThumbnailFilePath(), new CloudStorageUploadListener() {
                    @Override
                    public void onSuccess(CloudStorageUploadResult result) {//成功回调
                        if (result.isSuccess()) {
                            long endTime = System.currentTimeMillis();
                            FileMsgEntity fileMsg = msg.getFileMsg();
                            fileMsg.setVideoThumbnailUrl(result.getFirstUrl());
                            DBHelper.getInstance().updateEntityNow(fileMsg, true);
                            UploadManager.getInstance().uploadFile(fileMsg.getFilePath(), new CloudStorageUploadListener() {
                                @Override
                                public void onSuccess(CloudStorageUploadResult result) {
                                    if (result != null) {
                                        long endTime = System.currentTimeMillis();
                                        int duration = (int) (endTime - startTime);
                                        params.put("state", "success");
                                        params.put("success_duration", String.valueOf(duration));
                                        StatisticsManager.getInstance().onEventWithParams(MainApplication.getInstance(), "UPLOAD_FILE", params);
                                        msg.getFileMsg().setUrl(result.getFirstUrl());
                                        DBHelper.getInstance().addData(msg.getFileMsg());
                                        sendMessage(msg);
                                    }
                                }

                                @Override
                                public void onFail(CloudStorageUploadResult result) {
                                    long endTime = System.currentTimeMillis();
                                    int duration = (int) (endTime - startTime);
                                    params.put("state", "fail");
                                    params.put("fail_duration", String.valueOf(duration));
                                    params.put("fail_reason", userId + ";" + result.getMessage());
                                    StatisticsManager.getInstance().onEventWithParams(MainApplication.getInstance(), "UPLOAD_FILE", params);
                                    msg.getFileMsg().setNeedShowProgress(false);
                                    MessageManager.getInstance().updateMsgState(msg, -1);
                                    if (sendListener != null) {
                                        sendListener.onSendFailed();
                                    }
                                }
                            }, !fileMsg.getIs_original());//上传大视频
                        }
                    }

                    @Override
                    public void onFail(CloudStorageUploadResult result) {//失败回调
                        long endTime = System.currentTimeMillis();
                        int duration = (int) (endTime - startTime);
                        params.put("state", "fail");
                        params.put("fail_duration", String.valueOf(duration));
                        params.put("fail_reason", userId + ";" + result.getMessage());
                        StatisticsManager.getInstance().onEventWithParams(MainApplication.getInstance(), "UPLOAD_FILE", params);
                        msg.getFileMsg().setNeedShowProgress(false);
                        MessageManager.getInstance().updateMsgState(msg, -1);
                        if (sendListener != null) {
                            sendListener.onSendFailed();
                        }
                    }
                }, true);//上传视频缩略图
            }
        }

        int pid = android.os.Process.myPid();
        PreferenceManager.getInstance().putInt("config_file", "cur_process", pid);
        msg.setMsgSource(4);
        List<ChatMsgEntity> list = MessageManager.getInstance().getConvMessages(msg.getConvId(), null);
        if (list != null) {
            if (!list.contains(msg)) {
                MessageManager.getInstance().addMsg(msg);
                if (sendListener != null) {
                    sendListener.onMessageAdded(msg);
                }
            } else {
                list.remove(msg);
                msg.setSendState(1);
                MessageManager.getInstance().addMsg(msg);
            }
        }
    }

    //发送消息
    public void sendMessage(final ChatMsgEntity msg) {
        fillConvType(msg);
        String senderId = TypeConvert.longToString(AccountCacheInfo.getUin());
        int msgType = msg.getMsgType() - 100;
        String senderName = getSenderName(AccountCacheInfo.getUin());
        Log.i("ChatProvider", "发送之前消息的ID：" + msg.getMsgSvrId() + ",名字：" + senderName + ",消息内容：" + msg.getContent());
        switch (msg.getConvType()) {
            case 1:
                msg.setCmdId(1006);
                String convId = TypeConvert.longToString(msg.getConvId());
                final C2CSendMessageTask c2cMessageTask = new C2CSendMessageTask(senderId, senderName, convId, ChatMsgHelper.getInstance().serializeFileContent(msg), msgType);
                MarsManager.sendWithCallBack(new ITaskCallBack<C2CSendMessageTask>() {
                    @Override
                    public void onTaskFinished(C2CSendMessageTask task) {
                        msg.getFileMsg().setNeedShowProgress(false);
                        if (task != null) {
                            msg.setLocalSeq(task.getTaskId());
                        }
                        if (msg.getIsReadReceipt() == null) {
                            msg.setIsReadReceipt(false);
                        }
                        Log.i("ChatProvider", "c2c 需要更新的消息ID：" + msg.getMsgSvrId() + ",消息内容：" + msg.getContent());
                        MessageManager.getInstance().updateMsgAndConvState(msg, task.getTimeStamp(), task.getMstServerId(), task.getServerSeq());
                        if (sendListener != null) {
                            sendListener.onSendSuccess();
                        }
                    }

                    @Override
                    public void onError(int errorType, int errorCode) {
                        if (c2cMessageTask != null) {
                            msg.setLocalSeq(c2cMessageTask.getTaskId());
                        }
                        Log.i("ChatProvider", "c2c msg send fail：" + msg.getMsgSvrId() + ",localSeq：" + msg.getLocalSeq());
                        msg.getFileMsg().setNeedShowProgress(false);
                        MessageManager.getInstance().updateMsgState(msg, -1);
                        FailMsgUtils.getInstance().addFailMsg(msg);
                        if (sendListener != null) {
                            sendListener.onSendFailed();
                        }
                    }
                }, c2cMessageTask);
                break;
            case 2:
                msg.setCmdId(1008);
                final C2GSendMessageTask c2gMessageTask = new C2GSendMessageTask(senderId, senderName, msg.getConvId(), ChatMsgHelper.getInstance().serializeFileContent(msg), msgType);
                MarsManager.sendWithCallBack(new ITaskCallBack<C2GSendMessageTask>() {
                    @Override
                    public void onTaskFinished(C2GSendMessageTask task) {
                        if (task != null) {
                            msg.setLocalSeq(task.getTaskId());
                        }
                        msg.getFileMsg().setNeedShowProgress(false);
                        if (msg.getUnReadCnt() == null) { //未读回执
                            fillUnReadCount(msg);
                        }
                        if (msg.getIsAtMsg() && msg.getIsReadReceipt() == null) {
                            try {
                                String userId = ReceiptUtils.getInstance().getAtUserId(msg);
                                if (UserInfoUtils.getInstance().isStaffId(Long.parseLong(userId))) {
                                    msg.setIsReadReceipt(false);
                                } else {
                                    msg.setIsReadReceipt(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.printErrStackTrace("ChatProvider", e, "");
                                msg.setIsReadReceipt(false);
                            }
                        }
                        Log.i("ChatProvider", "c2g msg send success：" + msg.getMsgSvrId() + ",localSeq：" + msg.getLocalSeq());
                        MessageManager.getInstance().updateMsgAndConvState(msg, task.getTimeStamp(), task.getMstServerId(), task.getServerSeq());
                        if (sendListener != null) {
                            sendListener.onSendSuccess();
                        }
                        LocalEventManager.getInstance().postEvent(268435469, msg);
                    }

                    @Override
                    public void onError(int errorType, int errorCode) {
                        if (c2gMessageTask != null) {
                            msg.setLocalSeq(c2gMessageTask.getTaskId());
                        }
                        msg.getFileMsg().setNeedShowProgress(false);//不显示加载动画图形
                        Log.i("ChatProvider", "c2g msg send fail：" + msg.getMsgSvrId() + ",localSeq：" + msg.getLocalSeq());
                        MessageManager.getInstance().updateMsgState(msg, -1);
                        FailMsgUtils.getInstance().addFailMsg(msg);

                        if (sendListener != null) {
                            sendListener.onSendFailed();
                        }

                    }
                }, c2gMessageTask);

                break;
            case 3:
                msg.setCmdId(2005);
                final O2GSendMessageTask o2gMessageTask = new O2GSendMessageTask(String.valueOf(msg.getConvId()), OfficialManager.getInstance().getOfficialId(msg.getConvId()), senderId, senderName, ChatMsgHelper.getInstance().serializeFileContent(msg), msgType);
                MarsManager.sendWithCallBack(new ITaskCallBack<O2GSendMessageTask>() {
                    @Override
                    public void onTaskFinished(O2GSendMessageTask task) {
                        if (task != null) {
                            msg.setLocalSeq(task.getTaskId());
                        }
                        msg.getFileMsg().setNeedShowProgress(false);
                        if (msg.getUnReadCnt() == null) { //未读回执
                            fillUnReadCount(msg);
                        }
                        if (msg.getIsAtMsg() && msg.getIsReadReceipt() == null) {
                            msg.setIsReadReceipt(false);
                        }
                        Log.i("ChatProvider", "o2g msg send success：" + msg.getMsgSvrId() + ",localSeq：" + msg.getLocalSeq());
                        MessageManager.getInstance().updateMsgAndConvState(msg, task.getTimeStamp(), task.getMstServerId(), task.getServerSeq());
                        if (sendListener != null) {
                            sendListener.onSendSuccess();
                        }
                        LocalEventManager.getInstance().postEvent(268435469, msg);
                    }

                    @Override
                    public void onError(int errorType, int errorCode) {
                        if (o2gMessageTask != null) {
                            msg.setLocalSeq(o2gMessageTask.getTaskId());
                        }
                        msg.getFileMsg().setNeedShowProgress(false);//不显示加载动画图形
                        Log.i("ChatProvider", "o2g msg send fail：" + msg.getMsgSvrId() + ",localSeq：" + msg.getLocalSeq());
                        MessageManager.getInstance().updateMsgState(msg, -1);

                        FailMsgUtils.getInstance().addFailMsg(msg);


                        if (sendListener != null) {
                            sendListener.onSendFailed();
                        }
                    }
                }, o2gMessageTask);
                break;
        }
    }

    //发送C2C消息已读回执
    public void sendC2CReadReceipt(String fromUserId, final List<ChatMsgEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        markReadReceipts(list, true);
        MarsManager.sendC2CReceiptRead(new ITaskCallBack<C2CReceiptReadSendTask>() {
            @Override
            public void onTaskFinished(C2CReceiptReadSendTask successTask) {
                Log.i("C2CReceiptReadSendTask", "onSuccess");
                for (ChatMsgEntity msg : list) {
                    msg.setIsReadReceipt(true);
                    DBHelper.getInstance().addData(msg);
                }

            }

            @Override
            public void onError(int errorType, int errorCode) {
                Log.i("C2CReceiptReadSendTask", "onFailed");
                markReadReceipts(list, false);
            }
        }, String.valueOf(AccountCacheInfo.getUin()), fromUserId, getMsgSvrId(list));
    }

    //发送C2G消息已读回执
    public void sendC2GReadReceipt(long msgConvId, final List<ChatMsgEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        markReadReceipts(list, true);
        MarsManager.sendC2GReceiptRead(new ITaskCallBack<C2GReceiptReadSendTask>() {
            @Override
            public void onTaskFinished(C2GReceiptReadSendTask successTask) {
                Log.i("sendC2GReceiptRead", "onSuccess");
                for (ChatMsgEntity msg : list) {
                    msg.setIsReadReceipt(true);
                    DBHelper.getInstance().addData(msg);
                }
            }

            @Override
            public void onError(int errorType, int errorCode) {
                Log.i("sendC2GReceiptRead", "onFailed");
                markReadReceipts(list, false);
            }
        }, String.valueOf(AccountCacheInfo.getUin()), msgConvId, getMsgSvrId(list));
    }

    /**
     * 群且有未读回执，则默认未读回执为总数减1
     *
     * @param entity
     */
    private void fillUnReadCount(ChatMsgEntity entity) {
        GroupEntity groupEntity = DataManager.getInstance().getGroup(entity.getConvId());
        if (groupEntity != null) {
            Set<Long> users = groupEntity.getUserList();
            if (users != null && users.size() > 0) {
                entity.setUnReadCnt(users.size() - 1);
            }
        }
    }

    /**
     * 批量设置消息的已读回执状态
     *
     * @param list 需要修改的数据
     */
    private void markReadReceipts(List<ChatMsgEntity> list, boolean status) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (ChatMsgEntity msg : list) {
            msg.setIsReadReceipt(status);
        }
    }

    /**
     * 发送视频
     *
     * @param files
     */
    public void sendVideos(List<FileMsgEntity> files) {
        sendFileMessages(files, 111);
    }

    /**
     * 发送人声，也就是语音文件
     *
     * @param files
     */
    public void sendVoices(List<FileMsgEntity> files) {
        sendFileMessages(files, 102);
    }

    /**
     * 本地文件消息的创建与发送，比如：图片，语音等
     * @param msgs
     * @param msgType
     */
    public void sendFileMessages(List<FileMsgEntity> msgs, int msgType) {
        if (msgs != null) {
            switch (msgType) {
                case 101: {
                    for (FileMsgEntity file: msgs) {
                        ChatMsgEntity msg = ChatMsgHelper.getInstance().createBaseMsg(convId);
                        msg.setConvType(convType);
                        msg.setContent("[图片]");
                        msg.setMsgType(101);
                        ChatMsgHelper.getInstance().attachFileMsg(file, msg);
                        this.uploadAndSend(msg);
                    }
                    break;
                }
                case 102: {
                    for (FileMsgEntity file: msgs) {
                        ChatMsgEntity msg = ChatMsgHelper.getInstance().createBaseMsg(convId);
                        msg.setConvType(convType);
                        msg.setContent("[语音]");
                        msg.setMsgType(102);
                        ChatMsgHelper.getInstance().attachFileMsg(file, msg);
                        this.uploadAndSend(msg);
                    }
                    break;
                }
                case 111: {
                    for (FileMsgEntity file: msgs) {
                        ChatMsgEntity msg = ChatMsgHelper.getInstance().createBaseMsg(convId);
                        msg.setConvType(convType);
                        msg.setContent("[短视频]");
                        msg.setMsgType(111);
                        ChatMsgHelper.getInstance().attachFileMsg(file, msg);
                        this.uploadAndSend(msg);
                    }
                    break;
                }
            }
        }
    }

        //暂存未读数，同步成功后移除
    private static void storeUnReadNum(long convId,int ctrlType, int unreadNum, long lasgMsgId) {
        try {
            Log.i("MessageManager", "storageUnReadNum：" + convId + ":unReadNum===" + unreadNum + ":lastMsgId===" + lasgMsgId);
            if (ctrlType == 6 && unreadNum > 0) {
                UnAckReadNumBean numBean = new UnAckReadNumBean();
                numBean.setChatId(convId);
                numBean.setUnAckNum(unreadNum);
                numBean.setLastReadMsgId(lasgMsgId);
                if (MessageManager.getInstance().unAckReadNumMap == null) {
                    MessageManager.getInstance().unAckReadNumMap = new HashMap<>();
                }
                MessageManager.getInstance().unAckReadNumMap.put(convId, numBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("ChatProvider",e,"");
            Log.e("ChatProvider",e.getLocalizedMessage());
        }

    }

    /**
     * 消息缺少会话类型时，从本地会话中补全
     * @param entity
     */
    private void fillConvType(ChatMsgEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getConvType() < 1) {
            ConversationEntity conversationEntity =  DataManager.getInstance().getConversation(entity.getConvId());
            if (conversationEntity != null) {
                entity.setConvType(conversationEntity.getConvType());
            }
        }
    }


    public void saveConversation() {
        ConversationEntity conversationEntity = DataManager.getInstance().getConversation(convId);
        if (conversationEntity != null) {
            ConversationHelper.getInstance().clearUnreadCount(conversationEntity);
            ConversationHelper.getInstance().clearAtInfo(conversationEntity);
            ConversationHelper.getInstance().resetRemindState(conversationEntity);
            DBHelper.getInstance().addData(conversationEntity);
            MessageManager.getInstance().currentConvId = convId;
            DataManager.getInstance().notifyDataChanged();
        }


    }

    public void setOnMessageSendListener(OnMessageSendListener listener) {
        this.sendListener = listener;
    }

    public interface OnMessageSendListener {
        void onMessageAdded(ChatMsgEntity msg);

        void onSendSuccess();

        void onSendFailed();
    }

}
