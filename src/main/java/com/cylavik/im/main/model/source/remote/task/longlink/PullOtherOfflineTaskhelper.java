/*
 * Pulls the "other" offline message stream for the current account page by page and feeds each
 * supported entry into the message pipeline as a ChatMsgEntity. pullOtherOfflineMessages sets an
 * in-progress flag, and startOtherPull sends a PullOtherOfflineMsgTask that starts at the
 * persisted offset, with this helper as its callback. Each non-empty page is converted, its last
 * message id is saved as the new offset and set on the task, and the same task is resent. An empty
 * or missing page posts the success runnable, which clears the flag and notifies DataManager.
 * Unlike the main offline pull there is no persisted done flag, so every call pulls again from the
 * saved offset.
 */
package com.cylavik.im.main.model.source.remote.task.longlink;

import android.os.Handler;
import android.os.Looper;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.bean.C2CCallContent;
import com.cylavik.im.model.remote.bean.C2GCallContent;
import com.cylavik.im.task.PullOtherOfflineMsgTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.PullOtherOfflineMsg;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.Comparator;

public class PullOtherOfflineTaskhelper implements ITaskCallBack<PullOtherOfflineMsgTask> {

    /**
     * Main-looper handler; both callbacks are posted through it.
     */
    private Handler handler;
    private Runnable successCallback;
    private Runnable failureCallback;

    public PullOtherOfflineTaskhelper() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 拉取离线消息
     */
    public static void pullOtherOfflineMessages() {
        Log.i("PullOtherOfflineTaskhelper", "拉取other离线消息");
        // sync标志位，正在同步离线消息
        if (AccountCacheUtils.getInstance().isPullingOtherOfflineMsg()) {
            return;
        }
        // Set before the task is sent so that overlapping calls return early. The success and
        // failure runnables both clear it.
        AccountCacheUtils.getInstance().setPullingOtherOfflineMsg(true);

        //发起任务
        startOtherPull(new Runnable() {
            @Override
            public void run() {
                Log.i("PullOtherOfflineTaskhelper", "拉取other离线消息成功");
                AccountCacheUtils.getInstance().setPullingOtherOfflineMsg(false);
                // Listeners are notified once, when the whole backlog has been pulled, not after
                // every page.
                DataManager.getInstance().notifyDataChanged();
            }
        }, new Runnable() {
            @Override
            public void run() {
                Log.i("PullOtherOfflineTaskhelper", "拉取other离线消息失败");
                AccountCacheUtils.getInstance().setPullingOtherOfflineMsg(false);
            }
        });
    }

    /**
     * @param successCallback
     * @param failureCallback
     */
    public static void startOtherPull(Runnable successCallback, Runnable failureCallback) {
        // The start offset is the last message id that onTaskFinished persisted in the current
        // user's preference file.
        PullOtherOfflineTaskhelper pullOfflineTaskHelper = new PullOtherOfflineTaskhelper()
                .setSuccessCallback(successCallback).setFailureCallback(failureCallback);
        long offset = PreferenceManager.getInstance().getLong(AccountCacheInfo.getCurrentUserFile(), "other_offline_msg_offset");
        MarsManager.send(new PullOtherOfflineMsgTask(offset, pullOfflineTaskHelper));
    }

    /**
     * Ascending msgid comparator that returns -1, 0 or 1; ids 9, 4, 4 sort to 4, 4, 9.
     */
    private void sortByMsgId(PullOtherOfflineMsg.OtherOfflineMsg[] offlineMsgList){
        Arrays.sort(offlineMsgList, new Comparator<PullOtherOfflineMsg.OtherOfflineMsg>() {
            @Override
            public int compare(PullOtherOfflineMsg.OtherOfflineMsg o1, PullOtherOfflineMsg.OtherOfflineMsg o2) {
                if(o1.getMsgid() < o2.getMsgid()){
                    return -1;
                } else if(o1.getMsgid() == o2.getMsgid()){
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Any task error ends the pull by posting the failure runnable, and the saved offset is left
     * as it was.
     */
    @Override
    public void onError(int errType, int errCode) {
        Log.i("PullOtherOfflineTaskhelper", "Task End -- errType: " + errType + ",  errCode: " + errCode);
        handler.post(failureCallback);
    }

    @Override
    public void onTaskFinished(PullOtherOfflineMsgTask task) {
        PullOtherOfflineMsg.PullOtherOfflineMsgMsgResponse response = task.getResponse();

        // A null response, a null list or a zero count is treated as the end of the backlog.
        if (response != null && response.getMsgsList() != null && response.getMsgsCount() > 0) {
            Log.i("PullOtherOfflineTaskhelper", "拉取other离线长度: " + response.getMsgsCount());

            // The new offset is the msgid of the last entry, in the order the server returned the
            // entries.
            long lastMsgId = response.getMsgsList().get(response.getMsgsCount() - 1).getMsgid();
            Log.i("PullOtherOfflineTaskhelper", "拉取other离线最后一条消息id" + lastMsgId);

            PullOtherOfflineMsg.OtherOfflineMsg[] offlineMsgList = new PullOtherOfflineMsg.OtherOfflineMsg[response.getMsgsCount()];
            if (response.getMsgsCount() > 0) {
                for (int i = 0; i < response.getMsgsCount(); i++) {
                    offlineMsgList[i] = response.getMsgs(i);
                }
            }

            sortByMsgId(offlineMsgList);
            for (PullOtherOfflineMsg.OtherOfflineMsg pullMsg : response.getMsgsList()) {
                // The entity is built from chat id, chat type, msgid, send time and content. The
                // setters that follow add the command, sender, control type and extra.
                ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().buildChatMsgEntity(TypeConvert.parseLong(pullMsg.getChatId()), pullMsg.getChatType(),
                        pullMsg.getMsgid(), pullMsg.getChatType(), pullMsg.getSendTime(), pullMsg.getContent());
                chatMsgEntity.setCmdId(pullMsg.getCmdid());
                chatMsgEntity.setConvType(pullMsg.getChatType());
                chatMsgEntity.setSenderId(TypeConvert.parseLong(pullMsg.getFromUid()));
                chatMsgEntity.setSenderName(pullMsg.getFromName());

                chatMsgEntity.setCtrlType(-1);
                chatMsgEntity.setExtra(pullMsg.getExtra());

                try {
                    chatMsgEntity.setSenderId(TypeConvert.parseLong(pullMsg.getFromUid()));

                    // For these cmd ids the conversation is the peer: the chat id when the current
                    // user sent the message, otherwise the sender. The content type is shifted by
                    // 100, so 2 becomes 102.
                    if (pullMsg.getCmdid() == 1007 || pullMsg.getCmdid() == 1006) {
                        if (pullMsg.getFromUid().equals(String.valueOf(AccountCacheInfo.getUin()))) {
                            chatMsgEntity.setConvId(TypeConvert.parseLong(pullMsg.getChatId()));
                        } else {
                            chatMsgEntity.setConvId(TypeConvert.parseLong(pullMsg.getFromUid()));
                        }
                        chatMsgEntity.setConvType(1);
                        chatMsgEntity.setMsgType(pullMsg.getContentType() + 100);

                    } else if (pullMsg.getCmdid() == 1009 || pullMsg.getCmdid() == 1008) {
                        // The conversation id keeps the chat id passed to buildChatMsgEntity; only
                        // the type is set here.
                        chatMsgEntity.setConvType(2);
                        chatMsgEntity.setMsgType(pullMsg.getContentType() + 100);
                        chatMsgEntity.setExtra(pullMsg.getExtra());
                    } else if (pullMsg.getCmdid() == 1012) {
                        chatMsgEntity.setConvType(2);
                        // The content type is kept as is, without the +100 shift.
                        chatMsgEntity.setMsgType(pullMsg.getContentType());
                    } else if (pullMsg.getCmdid() == 1033 ||
                            pullMsg.getCmdid() == 1032) {
                        // When the call content JSON parses, callFrom replaces the sender id;
                        // otherwise fromUid stays.
                        C2CCallContent callCOntent = GsonUtil.toBean(pullMsg.getContent(), C2CCallContent.class);
                        chatMsgEntity.setMsgType(pullMsg.getContentType() + 100);
                        if(callCOntent != null) {
                            chatMsgEntity.setSenderId(TypeConvert.parseLong(callCOntent.getCallFrom()));
                        }
                    } else if (pullMsg.getCmdid() == 1034 ||
                            pullMsg.getCmdid() == 1035) {
                        C2GCallContent callCOntent = GsonUtil.toBean(pullMsg.getContent(), C2GCallContent.class);
                        chatMsgEntity.setMsgType(pullMsg.getContentType() + 100);
                        if(callCOntent != null) {
                            chatMsgEntity.setSenderId(TypeConvert.parseLong(callCOntent.getCallFrom()));
                        }
                    } else {
                        // Cmd ids not listed above are dropped.
                        continue;
                    }

                    // The server sequence is read directly from the message here, not parsed from
                    // the extra JSON.
                    chatMsgEntity.setServerSeq(pullMsg.getServerSeq());
                    ChatMsgHelper.getInstance().parseFileContent(chatMsgEntity);
                    // Source 7 tags entities from this pull, while the main offline pull uses 2.
                    chatMsgEntity.setMsgSource(7);
                    MessageUtils.getInstance().refreshVisibility(chatMsgEntity);
                    MessageManager.getInstance().processMsgBySource(chatMsgEntity);

                    Log.i("PullOtherOfflineTaskhelper", "拉取others离线消息入库, msg:  " + chatMsgEntity.toString());
                } catch (Exception e) {
                    // A failing message is logged and skipped. The rest of the page and the offset
                    // update still go ahead.
                    e.printStackTrace();
                    Log.e("PullOtherOfflineTaskhelper", "pullOffline occured exception:" + e);
                    Log.printErrStackTrace("PullOtherOfflineTaskhelper", e, "");
                }
            }
            // The offset is set on the task before it is resent and is also persisted. The next
            // page and any later startOtherPull both continue after lastMsgId.
            task.setOffset(lastMsgId);
            PreferenceManager.getInstance().putLong(AccountCacheInfo.getCurrentUserFile(), "other_offline_msg_offset", lastMsgId);

            // 拉取结束，重新发送pullRequest
            MarsManager.send(task);
            task.clearResp();
        } else {
            //拉取离线null
            Log.i("PullOtherOfflineTaskhelper", "拉取other 离线为空");
            handler.post(successCallback);
        }
    }


    /**
     * Chained setters used by startOtherPull. They must be set before the task is sent, because
     * onError and onTaskFinished post these fields.
     */
    public PullOtherOfflineTaskhelper setFailureCallback(Runnable failureCallback) {
        this.failureCallback = failureCallback;
        return this;
    }

    public PullOtherOfflineTaskhelper setSuccessCallback(Runnable successCallback) {
        this.successCallback = successCallback;
        return this;
    }

}
