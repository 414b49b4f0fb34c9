/*
 * Decodes a status-bar push of command 1039 into a bare ChatMsgEntity and hands it to
 * WebStatusManager. It then acknowledges the push by message id and logs it. Returns false only
 * when decoding fails.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.main.utils.WebStatusManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.StatusBarPushResponseTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.StatusBar;
import com.tencent.mars.xlog.Log;

/**
 * 状态条PUSH解析器
 */
public class StatusBarPushParser implements IParser {

    @Override
    public boolean parse(byte[] buffer) {
        try {
            StatusBar.StatusBarRequest msg = StatusBar.StatusBarRequest.parseFrom(buffer);
            // The entity gets no conversation id, message type or timestamp. Only the command,
            // server message id, sender, source, content and send state 0 are set, and that is all
            // WebStatusManager receives from this push.
            ChatMsgEntity rigidMsg = new ChatMsgEntity();
            rigidMsg.setCmdId(getType());
            rigidMsg.setMsgSvrId(msg.getMsgId());
            rigidMsg.setSenderId(TypeConvert.parseLong(msg.getFrom()));
            rigidMsg.setSenderName(msg.getFromName());
            rigidMsg.setMsgSource(1);
            rigidMsg.setContent(msg.getContent());
            rigidMsg.setSendState(0);
            WebStatusManager.getInstance().handleStatusMessage(rigidMsg);
            // The acknowledgement follows the handler call. If the handler throws anything other
            // than a decoding error, the exception propagates out of parse and the acknowledgement
            // is skipped.
            MarsManager.send(new StatusBarPushResponseTask(msg.getMsgId()));
            // The action type is only logged; it is never copied to the entity.
            Log.i("StatusBarPushParser", " msg.actionType:[" + msg.getActionType() + "] msg.from:[" + msg.getFrom()
                    + "] msg.fromName:[" + msg.getFromName() + "] msg.msgid:[" + msg.getMsgId() + "] msg.content:[" + msg.getContent() + "]");
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace("StatusBarPushParser", e, "");
            return false;
        }
        return true;

    }

    @Override
    public int getType() {
        return 1039;
    }
}
