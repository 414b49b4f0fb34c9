/*
 * Applies message recall to stored and cached chat messages. Recall notices found in offline and
 * history pulls go through handleOfflineRecall into recallMessage, which rewrites the recalled
 * message in place as a recall tip carrying the notice content, saves it, and asks DataManager to
 * refresh the conversation. markMsgRecalled only carries a local deleted flag over to a pulled
 * copy, and updateRecalledMessage only logs. The instance is a lazily created singleton.
 */
package com.cylavik.im.main.model.msg;

import android.text.TextUtils;

import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

/**
 * 消息撤回：被撤回的消息（双方）显示为撤回提示：类型105（聊天里的控制消息行），内容为撤回通知带来的撤回信息
 */
public class RecallMsgUtils {

    private static final String TAG = "RecallMsgUtils";

    /**
     * 撤回提示的消息类型（ChatRowCtrlMsg 显示其内容的 recall 对象）
     */
    public static final int MSG_TYPE_RECALL = 105;

    private static class Holder {
        private static final RecallMsgUtils INSTANCE = new RecallMsgUtils();
    }

    public static RecallMsgUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 拉取到的普通消息：本地已标记删除的，拉取到的这份也标记删除（撤回不删除消息，见 recallMessage）
     */
    public void markMsgRecalled(ChatMsgEntity msg) {
        // Messages without a positive server id cannot be matched locally and are left as pulled.
        if (msg == null || msg.getMsgSvrId() <= 0) {
            return;
        }
        ChatMsgEntity local = DBMsgHelper.getInstance().getMsgBySvrId(msg.getMsgSvrId());
        // Only a local copy flagged deleted changes the pulled message; a missing local copy or a
        // false or null flag leaves it alone.
        if (local != null && Boolean.TRUE.equals(local.getIsDeleted())) {
            msg.setIsDeleted(true);
        }
    }

    /**
     * 拉取到的撤回通知（1019/1020）：json中的recallMsgId是被撤回的消息
     *
     * @param json   通知携带的撤回信息（离线为extra，历史为content）
     * @param notice 撤回通知消息
     * @param mode   1 离线消息，2 历史消息
     */
    public void handleOfflineRecall(String json, ChatMsgEntity notice, int mode) {
        if (TextUtils.isEmpty(json) || notice == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Reads recallMsgId, falling back to recall_msg_id, and gets 0 when both are absent;
            // e.g. {"recall_msg_id":42} gives 42.
            long recallMsgId = object.optLong("recallMsgId", object.optLong("recall_msg_id"));
            // A missing or non-positive id means there is nothing to recall.
            if (recallMsgId <= 0) {
                return;
            }
            // The notice's content is passed on and becomes the recalled message's new content.
            recallMessage(notice.getSenderId(), notice.getConvId(), notice.getConvType(), recallMsgId,
                    notice.getMsgType(), notice.getContent());
        } catch (Exception e) {
            // Bad JSON is only logged; mode is used nowhere else and just tells which pull the
            // notice came from.
            Log.i(TAG, "handleOfflineRecall mode=" + mode + " invalid json: " + json);
        }
    }

    /**
     * 收到撤回（自己或对方）：原消息变为撤回提示，内容为通知的撤回信息
     *
     * @param dealUid 原消息所在会话
     */
    public void recallMessage(long senderId, long dealUid, int sessionType, long recallMsgId, int msgType, String content) {
        Log.i(TAG, "recallMessage sender=" + senderId + ",conv=" + dealUid + ",sessionType=" + sessionType
                + ",recallMsgId=" + recallMsgId + ",noticeType=" + msgType);
        // The stored copy is the fallback for a message no longer in the conversation's cached
        // list.
        ChatMsgEntity msg = DBMsgHelper.getInstance().getMsgBySvrId(recallMsgId);
        ConversationEntity conv = DataManager.getInstance().getCachedConversation(dealUid);
        if (conv != null) {
            // A cached instance with the same server id replaces the stored one, so the object
            // already held by the conversation is the one changed and saved.
            for (ChatMsgEntity cached : conv.getChatMsgEntityList()) {
                if (cached.getMsgSvrId() == recallMsgId) {
                    msg = cached;
                    break;
                }
            }
            Long firstAtMsgId = conv.getFirstAtMsgId();
            // If the recalled message was the first @ of this account, every @ field is cleared,
            // including the count.
            if (firstAtMsgId != null && firstAtMsgId == recallMsgId) {
                com.cylavik.im.main.model.helper.ConversationHelper.getInstance().clearAtInfo(conv);
            }
        }
        if (msg != null) {
            // The message keeps its ids but becomes a tip of type 105 with the notice content and
            // no read-receipt flag, then is saved and its conversation refreshed; if no copy was
            // found, nothing beyond the @ reset changes.
            msg.setMsgType(MSG_TYPE_RECALL);
            msg.setContent(content);
            msg.setIsReadReceipt(null);
            DBHelper.getInstance().updateEntity(msg);
            DataManager.getInstance().postDataChanged(dealUid);
        }
    }

    /**
     * 自己撤回成功：撤回提示由服务端的撤回通知带来（也发给自己，见 recallMessage），这里不改消息
     */
    public void updateRecalledMessage(long uid, long convId, int convType, long msgId, int msgType, String content) {
        // Only logs its arguments; no message or conversation is touched.
        Log.i(TAG, "updateRecalledMessage uid=" + uid + ",conv=" + convId + ",convType=" + convType
                + ",msgId=" + msgId + ",msgType=" + msgType);
    }
}
