/*
 * Handles a recall push of command 1020. It works out the conversation the recall applies to and
 * has RecallMsgUtils carry it out. It then stores a type 116 notice and acknowledges the push. The
 * session type is 1 when the push type is 0 and 2 otherwise. Only a chat id below 1 returns false,
 * and decoding failures are logged and still return true.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.msg.RecallMsgUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.MsgRecallPushResponseTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.MessageRecallPush;
import com.tencent.mars.xlog.Log;

/**
 * 消息撤回
 */
public class RecallPushMessageParser implements IParser {


    /**
     * Handles recall push 1020. It applies the recall through RecallMsgUtils (the recalled message
     * shows as the recall notice), then saves the hidden type 116 notice and acknowledges it.
     */
    @Override
    public boolean parse(byte[] buffer) {
        try {
            MessageRecallPush.MessageRecallPushRequest msg = MessageRecallPush.MessageRecallPushRequest.parseFrom(buffer);
            Log.i("RecallPushMessageParser", "Message Recall Push from=" + msg.getFrom() +
                    ",chatId=" + msg.getChatId() +
                    ",content=" + msg.getContent() +
                    ",fromName=" + msg.getFromName() +
                    ",recallMsgId=" + msg.getRecallMsgId());
            long convId = TypeConvert.parseLong(msg.getChatId());
            if (convId < 1) {
                return false;
            }

            // Any push type other than 0, negative ones included, maps to session type 2.
            int sessionType = msg.getType() == 0 ? 1 : 2;
            long senderId = TypeConvert.parseLong(msg.getFrom());
            // dealUid is the conversation id handed to the recall. Example, in chat 50: when the
            // current account recalls, it is 50. When peer 9 recalls with push type 0, it is 9.
            // When anyone else recalls with a non-zero push type, it is 50.
            long dealUid;
            if (senderId == AccountCacheInfo.getUin()) {//自己撤回
                dealUid = convId;
            } else {
                if (sessionType == 1) {//单聊对方撤回
                    dealUid = senderId;
                } else {//群聊他人撤回
                    dealUid = convId;
                }
            }
            // The notice reuses the push's own message id, timestamp and content, with the fixed
            // type 116.
            ChatMsgEntity rigidMsg = ChatMsgHelper.getInstance().buildChatMsgEntity(convId,
                    sessionType,
                    msg.getMsgid(), 116, msg.getTimestamp(), msg.getContent());
            rigidMsg.setCmdId(getType());
            rigidMsg.setSenderId(TypeConvert.parseLong(msg.getFrom()));
            rigidMsg.setServerSeq(msg.getServerSeq());
            rigidMsg.setMsgSource(1);
            // The notice itself is always hidden (isShow 1).
            rigidMsg.setIsShow(1);
            rigidMsg.setSenderName(msg.getFromName());

            //fill sender name
            MessageUtils.getInstance().fillSenderName(rigidMsg);
            // The recall is applied before the notice is stored, and the notice's type and content
            // are passed along with it.
            RecallMsgUtils.getInstance().recallMessage(senderId, dealUid, sessionType,
                    msg.getRecallMsgId(), rigidMsg.getMsgType(),
                    rigidMsg.getContent());

            MessageManager.getInstance().addMsg(rigidMsg);
            // The push is acknowledged by its message id only after the notice has been stored.
            MarsManager.send(new MsgRecallPushResponseTask(msg.getMsgid()));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace("RecallPushMessageParser", e, "");
        }
        return true;
    }

    @Override
    public int getType() {
        return 1020;
    }
}
