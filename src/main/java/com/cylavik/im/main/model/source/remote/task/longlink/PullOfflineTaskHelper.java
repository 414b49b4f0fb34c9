/*
 * Pulls the current account's offline messages page by page over the long link and turns each
 * pulled entry into a ChatMsgEntity for the message pipeline. pullOfflineMessages checks two
 * per-account flags, a persisted "done" flag and an in-progress flag, and then calls startPull.
 * startPull builds a helper that carries success and failure runnables, reads the saved offset and
 * sends an OfflineMsgPullTask through MarsManager. onTaskFinished maps each message by its cmd id,
 * persists the new offset and resends the same task, repeating until a page comes back empty; that
 * sets the done flag and posts the success runnable. onError posts the failure runnable instead,
 * and both runnables run on the main thread.
 */
package com.cylavik.im.main.model.source.remote.task.longlink;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.msg.RecallMsgUtils;
import com.cylavik.im.main.model.msg.ReceiptUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.bean.C2CCallContent;
import com.cylavik.im.model.remote.bean.C2GCallContent;
import com.cylavik.im.task.OfflineMsgPullTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.Pull;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONObject;

/**
 * 接收离线消息处理
 */

public class PullOfflineTaskHelper implements ITaskCallBack<OfflineMsgPullTask> {

    /**
     * Main-looper handler. Callbacks are posted through it so they run on the main thread,
     * whatever thread delivers the task result.
     */
    private Handler handler;
    /**
     * Holds whichever callback onError or onTaskFinished chose to post last.
     */
    private Runnable pendingCallback;
    private Runnable successCallback;
    private Runnable failureCallback;

    public PullOfflineTaskHelper() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Copies a "serverSeq" value from the entity's JSON extra into its serverSeq; a null entity or
     * an empty extra is left alone. optString accepts a string or a number, so {"serverSeq":"42"}
     * and {"serverSeq":42} both set 42. Malformed JSON or a non-numeric value throws inside the
     * try, is logged, and leaves serverSeq unchanged.
     */
    private void parseServerSeq(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            return;
        }
        String extra = chatMsgEntity.getExtra();
        if (CommonUtils.getInstance().isEmptyString(extra)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(extra);
            if (object.has("serverSeq")) {
                chatMsgEntity.setServerSeq(Long.valueOf(object.optString("serverSeq")));
            }
        } catch (Exception e) {
            Log.i("PullOfflineTaskHelper", "pull offline 撤回消息" + "extra解析失败");
            Log.printErrStackTrace("PullOfflineTaskHelper", e, "");
        }
    }

    /**
     * 拉取离线消息
     */
    public static void pullOfflineMessages() {
        Log.i("PullOfflineTaskHelper", "拉取离线消息");
        // This persisted flag becomes true once an earlier run has ended with an empty page; after
        // that no further pull starts for this account.
        if (PreferenceManager.getInstance().getBoolean(AccountCacheInfo.getCurrentUserFile(), "pull_old_offline_msg")) {
            return;
        }

        // sync标志位，正在同步离线消息
        if (AccountCacheUtils.getInstance().isPullingOfflineMsg()) {
            return;
        }
        // Set before the task is sent so that a second call during the pull returns early. Both
        // runnables below clear it again.
        AccountCacheUtils.getInstance().setPullingOfflineMsg(true);

        //发起任务
        startPull(String.valueOf(AccountCacheInfo.getUin()), new Runnable() {
            @Override
            public void run() {
                Log.i("PullOfflineTaskHelper", "拉取离线消息成功");
                AccountCacheUtils.getInstance().setPullingOfflineMsg(false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                Log.i("PullOfflineTaskHelper", "拉取离线消息失败");
                AccountCacheUtils.getInstance().setPullingOfflineMsg(false);
            }
        });
    }

    /**
     * 拉去离线消息任务
     *
     * @param uuId
     * @param successCallback
     * @param failureCallback
     */
    public static void startPull(String uuId, Runnable successCallback, Runnable failureCallback) {
        // The callbacks are stored on a fresh helper, which becomes the task's listener. The start
        // offset is the one onTaskFinished last persisted for the current user file, so a new pull
        // resumes where the previous one stopped.
        PullOfflineTaskHelper pullOfflineTaskHelper = new PullOfflineTaskHelper()
                .setSuccessCallback(successCallback).setFailureCallback(failureCallback);
        long offset = PreferenceManager.getInstance().getLong(AccountCacheInfo.getCurrentUserFile(), "pull_old_offline_msg_offset");
        MarsManager.send(new OfflineMsgPullTask(uuId, offset, pullOfflineTaskHelper));
    }

    /**
     * Sorts the array in place by ascending msgid; the comparator returns only -1 or 1.
     */
    public static void sortByMsgId(Pull.PullMsg[] pullMsgList){
        Arrays.sort(pullMsgList, new Comparator<Pull.PullMsg>() {
            @Override
            public int compare(Pull.PullMsg lhs, Pull.PullMsg rhs) {
                return lhs.getMsgid() <= rhs.getMsgid() ? -1 : 1 ;
            }
        });
    }

    /**
     * Any task error ends the pull: the failure runnable is posted to the main thread, and neither
     * the offset nor the done flag is written.
     */
    @Override
    public void onError(int errType, int errCode) {
        Log.i("PullOfflineTaskHelper", "Task End -- errType: " + errType + ",  errCode: " + errCode);
        pendingCallback = failureCallback;
        handler.post(pendingCallback);
    }

    /**
     * Handles one page. A non-empty page is processed and the same task is resent, so this method
     * runs once per page; only an empty page reaches the post at the end.
     */
    @Override
    public void onTaskFinished(OfflineMsgPullTask task) {
        Pull.PullRequest req = task.getRequest();
        Pull.PullResponse resp = task.getResponse();
        if (resp.getMsgCount() > 0) {
            Log.i("PullOfflineTaskHelper", "pull msg length: " + resp.getMsgCount());
            Log.i("PullOfflineTaskHelper", "" + resp.getMsg(resp.getMsgCount() - 1).getMsgid());
        } else {
            Log.i("PullOfflineTaskHelper", "pull result:" + resp.getMsgCount());
        }

        // Messages are copied into an array so they can be sorted by msgid before processing. For
        // example, ids 7, 3, 5 are handled as 3, 5, 7, and the next offset becomes 7.
        if (resp.getMsgList() != null && resp.getMsgCount() > 0) {
            Pull.PullMsg[] pullMsgList = new Pull.PullMsg[resp.getMsgCount()];
            for (int i = 0; i < resp.getMsgCount(); i++) {
                pullMsgList[i] = resp.getMsg(i);
            }

            sortByMsgId(pullMsgList);
            // The next offset is the msg id of the last entry in sorted order, i.e. the highest id.
            Pull.PullRequest newReq = req.toBuilder().setOffset(pullMsgList[pullMsgList.length - 1].getMsgid()).build();
            for (int i = 0; i < resp.getMsgCount(); i++) {
                Pull.PullMsg pullMsg = pullMsgList[i];
                // These are the defaults for every entry. The cmd id branches below override
                // conversation, type and sender, and use continue to skip anything that is not
                // stored as a chat message.
                ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                chatMsgEntity.setCmdId(pullMsg.getCmdid());
                chatMsgEntity.setMsgSvrId(pullMsg.getMsgid());
                chatMsgEntity.setCtrlType(-1);
                chatMsgEntity.setMsgType(pullMsg.getType());
                chatMsgEntity.setContent(pullMsg.getContent());

                try {
                    chatMsgEntity.setSenderId(TypeConvert.parseLong(pullMsg.getFrom()));

                    // For these cmd ids the conversation is the other party: the "to" id when the
                    // current user sent the message, otherwise the sender. An own message with no
                    // "to" id is skipped, since no conversation id can be derived. The message
                    // type is shifted by 100, so type 1 becomes 101.
                    if (pullMsg.getCmdid() == 1007 || pullMsg.getCmdid() == 1006) {
                        if (pullMsg.getFrom().equals(String.valueOf(AccountCacheInfo.getUin()))) {
                            if(TextUtils.isEmpty(pullMsg.getTo())){
                                continue;
                            }
                            chatMsgEntity.setConvId(TypeConvert.parseLong(pullMsg.getTo()));
                        } else {
                            chatMsgEntity.setConvId(TypeConvert.parseLong(pullMsg.getFrom()));
                        }
                        chatMsgEntity.setConvType(1);
                        chatMsgEntity.setMsgType(pullMsg.getType() + 100);

                    } else if (pullMsg.getCmdid() == 1009 || pullMsg.getCmdid() == 1008) {

                        // The conversation id comes from the group field, and the server extra is
                        // kept so that parseServerSeq can read it further down.
                        chatMsgEntity.setConvId(TypeConvert.identityLong(pullMsg.getGroup()));
                        chatMsgEntity.setConvType(2);
                        chatMsgEntity.setMsgType(pullMsg.getType() + 100);
                        chatMsgEntity.setExtra(pullMsg.getExtra());
                    } else if (pullMsg.getCmdid() == 2002 || pullMsg.getCmdid() == 2005) {
                        // Same handling as the branch above, but with conversation type 3.
                        chatMsgEntity.setConvId(TypeConvert.identityLong(pullMsg.getGroup()));
                        chatMsgEntity.setConvType(3);
                        chatMsgEntity.setMsgType(pullMsg.getType() + 100);
                        chatMsgEntity.setExtra(pullMsg.getExtra());
                    } else if (pullMsg.getCmdid() == 1012) {
                        // The message type is kept as sent, without the +100 shift.
                        chatMsgEntity.setConvId(TypeConvert.identityLong(pullMsg.getGroup()));
                        chatMsgEntity.setConvType(2);
                        chatMsgEntity.setMsgType(pullMsg.getType());
                    } else if (pullMsg.getCmdid() == 1033 ||
                            pullMsg.getCmdid() == 1032) {
                        // For these cmd ids the content is JSON. When it parses, callFrom replaces
                        // the sender id set above; otherwise the "from" value stays.
                        C2CCallContent callCOntent = GsonUtil.toBean(pullMsg.getContent(), C2CCallContent.class);
                        chatMsgEntity.setMsgType(pullMsg.getType() + 100);
                        if(callCOntent != null) {
                            chatMsgEntity.setSenderId(TypeConvert.parseLong(callCOntent.getCallFrom()));
                        }
                    } else if (pullMsg.getCmdid() == 1034 ||
                            pullMsg.getCmdid() == 1035) {
                        C2GCallContent callCOntent = GsonUtil.toBean(pullMsg.getContent(), C2GCallContent.class);
                        chatMsgEntity.setMsgType(pullMsg.getType() + 100);
                        if(callCOntent != null) {
                            chatMsgEntity.setSenderId(TypeConvert.parseLong(callCOntent.getCallFrom()));
                        }
                    } else if (pullMsg.getCmdid() == 1017) {
                        // This cmd id only updates conversation state. The control type is parsed
                        // from the content and passed to refreshConversation, and nothing is
                        // stored as a message.
                        chatMsgEntity.setConvId(TypeConvert.parseLong(pullMsg.getTo()));
                        chatMsgEntity.setConvType(CommonUtils.getInstance().mapType1(pullMsg.getType()));
                        chatMsgEntity.setCtrlType(TypeConvert.parseInt(pullMsg.getContent()));
                        ConversationManager.getInstance().refreshConversation(chatMsgEntity.getConvId(), chatMsgEntity.getConvType(), chatMsgEntity.getCtrlType(), chatMsgEntity.getMsgSvrId(), true);
                        continue;
                    } else if (pullMsg.getCmdid() == 1014) {
                        // Starts a sync of the chat named in "to" and stores nothing.
                        MessageManager.getInstance().syncChat(TypeConvert.parseLong(pullMsg.getTo()));
                        continue;
                    } else if (pullMsg.getCmdid() == 1026
                            || pullMsg.getCmdid() == 1025) {
                        // Receipts resolve the conversation the same way as the 1006/1007 branch.
                        // ReceiptUtils then applies the extra, and the entry itself is not stored.
                        long convId;
                        if (pullMsg.getFrom().equals(String.valueOf(AccountCacheInfo.getUin()))) {
                            if(TextUtils.isEmpty(pullMsg.getTo())){
                                continue;
                            }
                            convId = TypeConvert.parseLong(pullMsg.getTo());
                        } else {
                            convId = TypeConvert.parseLong(pullMsg.getFrom());
                        }
                        chatMsgEntity.setConvId(convId);
                        ReceiptUtils.getInstance().parseOfflineReceiptExtra(pullMsg.getExtra(),
                                chatMsgEntity);
                        continue;
                        //撤回消息发送方和接收方
                    } else if (pullMsg.getCmdid() == 1020 || pullMsg.getCmdid() == 1019) {
                        // A positive group means a group recall, with conversation type 2 and the
                        // id taken from the group. Zero or a negative value means a one-to-one
                        // recall, whose peer is resolved as in the branches above. The recall is
                        // applied, and the entry still continues to processing below.
                        long group = pullMsg.getGroup();
                        int convType = group <= 0 ? 1 : 2;
                        chatMsgEntity.setConvType(convType);
                        long convId;
                        if (group > 0) {
                            convId = TypeConvert.identityLong(group);
                        } else if (pullMsg.getFrom().equals(String.valueOf(AccountCacheInfo.getUin()))) {
                            if(TextUtils.isEmpty(pullMsg.getTo())){
                                continue;
                            }
                            convId = TypeConvert.parseLong(pullMsg.getTo());
                        } else {
                            convId = TypeConvert.parseLong(pullMsg.getFrom());
                        }
                        chatMsgEntity.setConvId(convId);
                        chatMsgEntity.setExtra(pullMsg.getExtra());
                        RecallMsgUtils.getInstance().handleOfflineRecall(chatMsgEntity.getExtra(), chatMsgEntity, 1);
                    } else {
                        // Cmd ids not listed above are dropped.
                        continue;
                    }


                    //解析extra
                    parseServerSeq(chatMsgEntity);

                    chatMsgEntity.setCreateTime(pullMsg.getSendTime());
                    chatMsgEntity.setMsgLocalId(chatMsgEntity.getCreateTime());
                    chatMsgEntity.setSendState(0);

                    ChatMsgHelper.getInstance().parseFileContent(chatMsgEntity);
                    // Source 2 tags entities from this pull; the other offline pull uses 7.
                    chatMsgEntity.setMsgSource(2);
                    MessageUtils.getInstance().refreshVisibility(chatMsgEntity);

                    Log.i("PullOfflineTaskHelper", "Pull offline msg, msg:  " + chatMsgEntity.toString());

                    MessageManager.getInstance().processMsgBySource(chatMsgEntity);
                } catch (Exception e) {
                    // A failure on one message is logged and the loop moves on, so one bad entry
                    // does not stop the page. The offset still advances past that entry.
                    e.printStackTrace();
                    Log.e("PullOfflineTaskHelper", "pullOffline occured exception:" + e);
                    Log.printErrStackTrace("PullOfflineTaskHelper", e, "");
                }
            }
            // The offset is persisted after the whole page, so a later startPull resumes after the
            // highest id seen, even if no further page arrives.
            PreferenceManager.getInstance().putLong(AccountCacheInfo.getCurrentUserFile(), "pull_old_offline_msg_offset", newReq.getOffset());

            // 拉取结束，重新发送pullRequest
            MarsManager.send(task);
            // The task's stored response is cleared after the task has been handed to MarsManager
            // again.
            task.clearResp();
            // Success is posted only at the end, when an empty page arrives.
            return;
        } else {
            // An empty page means the backlog is drained. This flag blocks later
            // pullOfflineMessages calls for the account, and the success runnable is posted below.
            PreferenceManager.getInstance().putBoolean(AccountCacheInfo.getCurrentUserFile(), "pull_old_offline_msg", true);
            pendingCallback = successCallback;
        }

        handler.post(pendingCallback);
    }


    /**
     * These setters return this so that startPull can chain them. They must be set before the task
     * is sent, because onError and onTaskFinished read these fields.
     */
    public PullOfflineTaskHelper setFailureCallback(Runnable failureCallback) {
        this.failureCallback = failureCallback;
        return this;
    }

    public PullOfflineTaskHelper setSuccessCallback(Runnable successCallback) {
        this.successCallback = successCallback;
        return this;
    }

}
