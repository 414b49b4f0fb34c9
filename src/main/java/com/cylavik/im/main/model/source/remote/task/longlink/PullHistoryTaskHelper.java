/*
 * Sends a history-pull request over the long link for one chat and turns the reply into chat
 * message entities. startPullHistory binds a helper to the chat id, registers it as the task's
 * callback and sends the task. The network layer then calls onError or onTaskFinished.
 * onTaskFinished first stores senders from the response metadata that are not yet known as micro
 * apps. It then sorts the messages by id and send time, adjusts conversation, type and visibility
 * by command id, and collects the entities in the list that getChatMsgList returns. The success or
 * error runnable, if set, runs last.
 */
package com.cylavik.im.main.model.source.remote.task.longlink;

import android.text.TextUtils;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.msg.RecallMsgUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.remote.bean.C2CCallContent;
import com.cylavik.im.model.remote.bean.C2GCallContent;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.task.PullHistoryMsgTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.PullHistory;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 历史消息拉取处理
 */
public class PullHistoryTaskHelper implements ITaskCallBack<PullHistoryMsgTask> {
    /**
     * Holds the chat id passed in. Every message in the same response that uses this field gets
     * that value.
     */
    private long convId;
    /**
     * Collects the entities built in onTaskFinished, in sorted order. Nothing in this class clears
     * it, so a helper used for a second task would append to the same list.
     */
    private List<ChatMsgEntity> chatMsgList = new ArrayList<>();

    /**
     * Both runnables are optional: every call site checks them for null before running them.
     */
    private Runnable successCallback;
    private Runnable errorCallback;

    /**
     * The helper is created with chatId, so its convId matches the chat the task asks for.
     * lastOffset and reqNum are passed to the task unchanged. Results reach the caller only
     * through the runnables.
     */
    public static void startPullHistory(String fromDomain, long chatId, int chatType, long lastOffset, int reqNum,
                                        Runnable successCallback, Runnable errorCallback) {
        PullHistoryTaskHelper helper = new PullHistoryTaskHelper(chatId)
                .setSuccessCallback(successCallback)
                .setErrorCallback(errorCallback);
        PullHistoryMsgTask task = new PullHistoryMsgTask(fromDomain, chatId, chatType, lastOffset, reqNum);
        task.setTaskCallBack(helper);
        MarsManager.send(task);
    }

    public PullHistoryTaskHelper(long convId) {
        this.convId = convId;
    }

    public PullHistoryTaskHelper setErrorCallback(Runnable errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public PullHistoryTaskHelper setSuccessCallback(Runnable successCallback) {
        this.successCallback = successCallback;
        return this;
    }

    /**
     * Sorts the array in place, ascending by message id, with send time as the tie breaker. For
     * example, ids 5 and 3 end up as 3, 5. Two messages with id 5 and times 200 and 100 end up
     * with 100 first.
     */
    private void sortMsgs(PullHistory.PullHistoryMsg[] dataList) {
        Arrays.sort(dataList, new Comparator<PullHistory.PullHistoryMsg>() {
            @Override
            public int compare(PullHistory.PullHistoryMsg o1, PullHistory.PullHistoryMsg o2) {
                if (o1.getMsgid() > o2.getMsgid()) {
                    return 1;
                } else if (o1.getMsgid() == o2.getMsgid()) {
                    if (o1.getSendTime() > o2.getSendTime()) {
                        return 1;
                    } else if (o1.getSendTime() == o2.getSendTime()) {
                        return 0;
                    }
                }
                // Reached when o1 has the lower id, or the ids are equal and o1 was sent earlier,
                // so o1 sorts first.
                return -1;
            }
        });
    }

    /**
     * Only logs and signals the error. chatMsgList and the task's counters are left untouched.
     */
    @Override
    public void onError(int type, int msgErrcode) {
        Log.i("PullHistoryTaskListener", "Task End -- errType: " + type + ",  errCode: " + msgErrcode);
        if (errorCallback != null) {
            errorCallback.run();
        }

    }

    /**
     * Returns the live list, not a copy, so changes by the caller are seen here.
     */
    public List<ChatMsgEntity> getChatMsgList() {
        return chatMsgList;
    }

    @Override
    public void onTaskFinished(PullHistoryMsgTask task) {
        try {
            PullHistory.PullHistoryResponse resp = task.getResponse();
            if (resp != null) {
                List<PullHistory.OfficeMetadata> metadata = resp.getMetadataList();
                Log.i("PullHistoryTaskListener", "metadata:" + GsonUtil.toJson(metadata));
                // A micro app is created only when the lookup by parsed sender id finds nothing.
                // Existing entries keep their stored icon and name.
                if (metadata != null && metadata.size() > 0) {
                    for (PullHistory.OfficeMetadata item : metadata) {
                        MicroAppEntity appEntity = DataManager.getInstance().getMicroApp(TypeConvert.parseLong(item.getFrom()));
                        if (appEntity == null) {
                            appEntity = new MicroAppEntity();
                            appEntity.setIconUrl(item.getFromAvatar());
                            appEntity.setServiceName(item.getFromName());
                            appEntity.setServiceId(item.getFrom());
                            DataManager.getInstance().saveMicroApp(appEntity);
                        }
                    }
                }
            }
            // An empty or missing reply still counts as success. The pull count is set to 0 so the
            // task records that nothing arrived.
            if (resp == null || resp.getMsgList() == null || resp.getMsgCount() <= 0) {
                Log.i("PullHistoryTaskListener", "拉到的历史消息为空: convId=" + convId);
                task.setPullMsgsCount(0);
                if (successCallback != null) {
                    successCallback.run();
                }
                return;
            } else {
                Log.i("PullHistoryTaskListener", "拉到的历史消息 length: " + resp.getMsgCount());
                // This is the last message in the order the server sent it, before sorting.
                PullHistory.PullHistoryMsg msg = resp.getMsg(resp.getMsgCount() - 1);
                Log.i("PullHistoryTaskListener", "拉到的最后一条消息的ID：" + msg.getMsgid());
                task.setPullMsgsCount(resp.getMsgCount());
            }

            // The messages are copied into an array so sortMsgs can reorder them without touching
            // the response.
            PullHistory.PullHistoryMsg[] msglist = new PullHistory.PullHistoryMsg[resp.getMsgCount()];
            for (int i = 0; i < resp.getMsgCount(); i++) {
                msglist[i] = resp.getMsg(i);
            }
            sortMsgs(msglist);

            // The offset comes from the first message in response order, not from msglist[0] after
            // the sort.
            task.setLastOffset(resp.getMsg(0).getMsgid());

            for (PullHistory.PullHistoryMsg item : msglist) {
                try {
                    // The entity starts with the helper's convId and the task's conversation type.
                    // The next lines and the command branches overwrite these.
                    ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().buildChatMsgEntity(convId, task.getConvType(),
                            item.getMsgid(), item.getType(), item.getSendTime(), item.getContent());
                    chatMsgEntity.setCmdId(item.getCmdid());
                    chatMsgEntity.setSenderId(TypeConvert.parseLong(item.getFrom()));       //发送者id
                    chatMsgEntity.setSenderName(item.getFromName());
                    chatMsgEntity.setFromDomain(item.getFromDomain());
                    // The chat id and type from each message replace the values given at build
                    // time, unless a branch below sets them again.
                    chatMsgEntity.setConvId(item.getChatId());
                    chatMsgEntity.setConvType(item.getChatType());
                    // For 1006/1007 the conversation is keyed to the peer: the recipient when the
                    // current account sent the message, otherwise the sender. The type becomes 1,
                    // the message type is shifted by 100, and the entity is hidden and marked
                    // recalled.
                    if (item.getCmdid() == 1007 || item.getCmdid() == 1006) {
                        long peerId;
                        if (item.getFrom().equals(String.valueOf(AccountCacheInfo.getUin()))) {
                            // 自己发出的消息以接收方作为会话
                            if (TextUtils.isEmpty(item.getTo())) {
                                // An own message with no recipient is dropped entirely, so it is
                                // never added to chatMsgList.
                                continue;
                            }
                            peerId = TypeConvert.parseLong(item.getTo());
                        } else {
                            peerId = TypeConvert.parseLong(item.getFrom());
                        }
                        chatMsgEntity.setConvId(peerId);
                        chatMsgEntity.setConvType(1);
                        chatMsgEntity.setMsgType(item.getType() + 100);
                        chatMsgEntity.setIsShow(0);
                        RecallMsgUtils.getInstance().markMsgRecalled(chatMsgEntity);
                    } else if (item.getCmdid() == 1009 || item.getCmdid() == 1008) {
                        chatMsgEntity.setConvId(convId);
                        chatMsgEntity.setConvType(2);
                        chatMsgEntity.setMsgType(item.getType() + 100);
                        chatMsgEntity.setIsShow(0);
                        RecallMsgUtils.getInstance().markMsgRecalled(chatMsgEntity);
                    } else if (item.getCmdid() == 1012 || item.getCmdid() == 1036) {
                        chatMsgEntity.setConvId(convId);
                        chatMsgEntity.setMsgType(item.getType());
                    } else if (item.getCmdid() == 1020 || item.getCmdid() == 1019) {
                        chatMsgEntity.setConvId(convId);
                        chatMsgEntity.setIsShow(1);
                        chatMsgEntity.setMsgType(item.getType() + 100);
                        RecallMsgUtils.getInstance().handleOfflineRecall(item.getContent(), chatMsgEntity, 2);
                    } else if (item.getCmdid() == 2002 || item.getCmdid() == 2005) {
                        chatMsgEntity.setConvType(3);
                        chatMsgEntity.setMsgType(item.getType() + 100);
                        chatMsgEntity.setIsShow(0);

                    } else if (item.getCmdid() == 1033 || item.getCmdid() == 1032) {
                        // For 1032/1033 the sender becomes the call's callFrom, but only when the
                        // content parses as JSON.
                        C2CCallContent content = GsonUtil.toBean(item.getContent(), C2CCallContent.class);
                        chatMsgEntity.setMsgType(item.getType() + 100);
                        if (content != null) {
                            chatMsgEntity.setSenderId(TypeConvert.parseLong(content.getCallFrom()));       //发送者id
                        }
                    } else if (item.getCmdid() == 1034 || item.getCmdid() == 1035) {
                        // For 1034/1035 the member is dismissed for this group only when the
                        // action value is 11 and the call trace id equals the non-empty name
                        // RtcManager holds for the group.
                        C2GCallContent content = GsonUtil.toBean(item.getContent(), C2GCallContent.class);
                        chatMsgEntity.setMsgType(item.getType() + 100);
                        if (content != null) {
                            chatMsgEntity.setSenderId(TypeConvert.parseLong(content.getCallFrom()));
                            RtcManager rtcManager = RtcManager.getInstance();
                            String traceId = rtcManager.getMemberName(item.getGroup());
                            Log.d("RtcManager", " PullHistoryTaskHelper item.content=" + item.getContent());
                            if (content.getAction().getValue() == 11 && !TextUtils.isEmpty(traceId) && TextUtils.equals(
                                    content.getCallTraceId(),
                                    traceId)) {
                                rtcManager.dismissMember(item.getGroup());
                            }
                        }
                    }
                    // Every branch that does not continue reaches these common steps.
                    chatMsgEntity.setServerSeq(item.getServerSeq());
                    // Source 3 marks messages that came from a history pull. The offline helper
                    // uses 2.
                    chatMsgEntity.setMsgSource(3);
                    MessageUtils.getInstance().setReadReceipt(chatMsgEntity, item.getReceiptStatus());
                    ChatMsgHelper.getInstance().parseFileContent(chatMsgEntity);
                    MessageUtils.getInstance().fillSenderName(chatMsgEntity);
                    // When processMsgBySource returns false, the entity is still added, but
                    // flagged as deleted and set visible.
                    if (!MessageManager.getInstance().processMsgBySource(chatMsgEntity)) {
                        chatMsgEntity.setIsShow(1);
                        chatMsgEntity.setIsDeleted(true);
                    }
                    chatMsgList.add(chatMsgEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("PullHistoryTaskListener", "pullHistory  parse exception:" + e);
                    Log.printErrStackTrace("PullHistoryTaskListener", e, "");
                }


            }
            // The response is released only after every message has been converted.
            task.clearResp();
            if (successCallback != null) {
                successCallback.run();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            Log.e("PullHistoryTaskListener", "pullHistory  exception:" + e);
            Log.printErrStackTrace("PullHistoryTaskListener", e, "");
            if (errorCallback != null) {
                errorCallback.run();
            }
        }

    }
}
