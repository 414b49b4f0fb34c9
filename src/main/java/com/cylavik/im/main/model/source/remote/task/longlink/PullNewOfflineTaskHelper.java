/*
 * Sends an offline-message pull for a set of chats and files the returned messages into their
 * conversations. pullOfflineMessages builds a helper holding the two runnables, passes it to the
 * task's constructor and sends the task. onTaskFinished walks each chat in the reply, builds an
 * entity for each message with adjustments by command id, and hands each chat's batch to
 * MessageManager.appendMsgsToConvById. Receipt commands only update state and are never added.
 * Both runnables are run without a null check, so callers must set both.
 */
package com.cylavik.im.main.model.source.remote.task.longlink;

import android.text.TextUtils;

import com.cylavik.im.MarsManager;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.msg.RecallMsgUtils;
import com.cylavik.im.main.model.msg.ReceiptUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.C2CCallContent;
import com.cylavik.im.model.remote.bean.C2GCallContent;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.task.PullOfflineMsgTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.PullOfflineMsg;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class PullNewOfflineTaskHelper implements ITaskCallBack<PullOfflineMsgTask> {

    private Runnable successCallback;
    private Runnable errorCallback;

    /**
     * The helper is passed as a constructor argument of the task rather than set afterwards. uid
     * and cids go to the task unchanged.
     */
    public static void pullOfflineMessages(long uid, PullOfflineMsg.Chat[] cids, Runnable successCallback, Runnable errorCallback) {
        PullNewOfflineTaskHelper helper = new PullNewOfflineTaskHelper()
                .setSuccessCallback(successCallback)
                .setErrorCallback(errorCallback);
        PullOfflineMsgTask task = new PullOfflineMsgTask(uid, cids, helper);
        MarsManager.send(task);
    }

    public PullNewOfflineTaskHelper setErrorCallback(Runnable errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public PullNewOfflineTaskHelper setSuccessCallback(Runnable successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    @Override
    public void onError(int type, int msgErrcode) {
        Log.i("PullNewOfflineTaskHelper", "Task End -- errType: " + type + ",  errCode: " + msgErrcode);
        // No null check: a missing errorCallback throws here.
        errorCallback.run();
    }

    @Override
    public void onTaskFinished(PullOfflineMsgTask task) {
        // A null response skips all processing, yet the success callback below still runs.
        PullOfflineMsg.PullOfflineMsgResponse response = task.getResponse();
        if (response != null) {
            // With no chats in the reply, only clearResp and the success callback run.
            if (response.getMsgsList() != null && response.getMsgsCount() > 0) {
                long start = System.currentTimeMillis();
                Log.i("PullNewOfflineTaskHelper", "pull chat length: " + response.getMsgsCount());
                for (PullOfflineMsg.ChatMessage chatMessage : response.getMsgsList()) {
                    Log.i("PullNewOfflineTaskHelper", "pull chat [id:" + chatMessage.getChatId() + "] length: " + chatMessage.getMsgsCount());

                    // Chats without messages are skipped, so no append call is made for them.
                    if (chatMessage.getMsgsList() == null || chatMessage.getMsgsCount() <= 0) {
                        continue;
                    }

                    long convId = chatMessage.getChatId();
                    // A fresh list for each chat, so each append call receives only that chat's
                    // messages.
                    List<ChatMsgEntity> chatMsgEntities = new ArrayList<>();
                    for (PullOfflineMsg.OfflineMsg offlineMsg : chatMessage.getMsgsList()) {
                        try {
                            // The conversation id comes from the enclosing chat. The chat type and
                            // content type come from each message.
                            ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().buildChatMsgEntity(convId,
                                    offlineMsg.getChatType(),
                                    offlineMsg.getMsgid(),
                                    offlineMsg.getContentType(),
                                    offlineMsg.getSendTime(),
                                    offlineMsg.getContent());
                            chatMsgEntity.setCmdId(offlineMsg.getCmdid());
                            chatMsgEntity.setSenderId(TypeConvert.parseLong(offlineMsg.getFromUid()));  //发送者
                            chatMsgEntity.setSenderName(offlineMsg.getFromName());
                            chatMsgEntity.setFromDomain(offlineMsg.getFromDomain());
                            // Every offline message gets ctrlType -1 and carries its extra through
                            // to the entity.
                            chatMsgEntity.setCtrlType(-1);
                            chatMsgEntity.setExtra(offlineMsg.getExtra());
                            // For 1006/1007 the conversation id stays the chat's id, not a
                            // remapped peer. The message is hidden and marked recalled, and a C2C
                            // receipt is parsed from extra.
                            if (offlineMsg.getCmdid() == 1007 ||
                                    offlineMsg.getCmdid() == 1006) {
                                chatMsgEntity.setConvType(1);
                                chatMsgEntity.setMsgType(offlineMsg.getContentType() + 100);
                                chatMsgEntity.setIsShow(0);
                                RecallMsgUtils.getInstance().markMsgRecalled(chatMsgEntity);
                                ReceiptUtils.getInstance().parseC2cReceiptExtra(offlineMsg.getExtra(), chatMsgEntity);
                            } else if (offlineMsg.getCmdid() == 1009 || offlineMsg.getCmdid() == 1008) {
                                // For 1008/1009 the type becomes 2, the message type is shifted by
                                // 100, and the message is hidden and marked recalled.
                                chatMsgEntity.setConvType(2);
                                chatMsgEntity.setMsgType(offlineMsg.getContentType() + 100);
                                chatMsgEntity.setIsShow(0);
                                RecallMsgUtils.getInstance().markMsgRecalled(chatMsgEntity);
                            } else if (offlineMsg.getCmdid() == 1012) {
                                // For 1012 the type is forced to 2 with the raw message type. For
                                // 1036 only the raw message type is kept.
                                chatMsgEntity.setConvType(2);
                                chatMsgEntity.setMsgType(offlineMsg.getContentType());
                            } else if (offlineMsg.getCmdid() == 1036) {
                                chatMsgEntity.setMsgType(offlineMsg.getContentType());
                            } else if (offlineMsg.getCmdid() == 1020
                                    || offlineMsg.getCmdid() == 1019) {
                                // For 1019/1020 the entity stays visible, and recall details are
                                // read from extra with mode 1.
                                chatMsgEntity.setMsgType(offlineMsg.getContentType() + 100);
                                chatMsgEntity.setIsShow(1);
                                RecallMsgUtils.getInstance().handleOfflineRecall(offlineMsg.getExtra(), chatMsgEntity, 1);
                            } else if (offlineMsg.getCmdid() == 2002
                                    || offlineMsg.getCmdid() == 2005) {
                                // For 2002/2005 the conversation type is 3 and the message is
                                // hidden.
                                chatMsgEntity.setConvType(3);
                                chatMsgEntity.setMsgType(offlineMsg.getContentType() + 100);
                                chatMsgEntity.setIsShow(0);
                            } else if (offlineMsg.getCmdid() == 1033
                                    || offlineMsg.getCmdid() == 1032) {
                                // For 1032/1033 the sender becomes the call's callFrom, but only
                                // when the content parses as JSON.
                                C2CCallContent content = GsonUtil.toBean(offlineMsg.getContent(), C2CCallContent.class);
                                chatMsgEntity.setMsgType(offlineMsg.getContentType() + 100);
                                if (content != null) {
                                    chatMsgEntity.setSenderId(TypeConvert.parseLong(content.getCallFrom()));       //发送者id
                                }
                            } else if (offlineMsg.getCmdid() == 1034
                                    || offlineMsg.getCmdid() == 1035) {
                                // For 1034/1035 RtcManager is looked up by the chat's convId. The
                                // member is dismissed only when the action value is 11 and the
                                // trace ids match.
                                C2GCallContent content = GsonUtil.toBean(offlineMsg.getContent(), C2GCallContent.class);
                                chatMsgEntity.setMsgType(offlineMsg.getContentType() + 100);
                                if (content != null) {
                                    chatMsgEntity.setSenderId(TypeConvert.parseLong(content.getCallFrom()));
                                    RtcManager rtcManager = RtcManager.getInstance();
                                    String traceId = rtcManager.getMemberName(convId);
                                    if (content.getAction().getValue() == 11 && !TextUtils.isEmpty(traceId) && TextUtils.equals(content.getCallTraceId(), traceId)) {
                                        rtcManager.dismissMember(convId);
                                    }
                                }
                            } else if (offlineMsg.getCmdid() == 1026
                                    || offlineMsg.getCmdid() == 1025) {
                                // 回执消息只更新状态，不加入列表
                                ReceiptUtils.getInstance().parseOfflineReceiptExtra(offlineMsg.getExtra(), chatMsgEntity);
                                // Skips the common steps and the add, so receipts never reach the
                                // conversation.
                                continue;
                            }

                            // These common steps run for every message that is not a receipt.
                            chatMsgEntity.setServerSeq(offlineMsg.getServerSeq());
                            ChatMsgHelper.getInstance().parseFileContent(chatMsgEntity);
                            // Source 2 marks offline-pulled messages. The history helper uses 3.
                            chatMsgEntity.setMsgSource(2);
                            MessageUtils.getInstance().fillSenderName(chatMsgEntity);
                            // The result is ignored here. The history helper instead flags
                            // rejected messages as deleted.
                            MessageManager.getInstance().processMsgBySource(chatMsgEntity);
                            chatMsgEntities.add(chatMsgEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("PullNewOfflineTaskHelper", "pullOffline  exception:" + e);
                            Log.printErrStackTrace("PullNewOfflineTaskHelper", e, "");
                        }
                    }
                    // Called for every chat that had messages, even when receipts or failures left
                    // the batch empty.
                    MessageManager.getInstance().appendMsgsToConvById(chatMsgEntities, convId);
                }
                // The elapsed time covers the processing of all chats in the reply.
                long end = System.currentTimeMillis();
                Log.i("PullNewOfflineTaskHelper", "pullNewOffline task time=" + (end - start));
            }
            // The response is released only when one was present.
            task.clearResp();
        }
        // Runs after every completed task, including null or empty replies. No null check: a
        // missing successCallback throws.
        successCallback.run();
    }
}
