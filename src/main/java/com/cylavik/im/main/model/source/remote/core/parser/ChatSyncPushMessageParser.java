/*
 * Decodes a conversation sync push (command 1018), maps its chat type to the local value with
 * mapType1, and asks ConversationManager to refresh that conversation using the push's control
 * type. The push is then acknowledged by message id; malformed bytes return false with no
 * acknowledgement.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.ChatSyncPushResponseTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.ChatSyncPush;
import com.tencent.mars.xlog.Log;

/**
 * 会话同步推送解析类
 */
public class ChatSyncPushMessageParser implements IParser {
    private static final String TAG = "ChatSyncPushMessageParser";
    @Override
    public int getType() {
        return 1018;
    }

    @Override
    public boolean parse(byte[] data) {
        try {
            ChatSyncPush.ChatSyncPushRequest request = ChatSyncPush.ChatSyncPushRequest.parseFrom(data);
            long msgid = request.getMsgid();
            int oriChatType = request.getChatType();
            // The chat id comes as a string and is converted to a long here.
            long chatId = TypeConvert.parseLong(request.getChatId());
            int ctrlType = request.getCtrlType();
            // The wire chat type is mapped to the local type through CommonUtils.mapType1 before
            // it is used.
            int chatType = CommonUtils.getInstance().mapType1(oriChatType);

            //根据解析的内容，调用ConversationManager相应的接口
            long serverSeq = request.getMsgid();
            // The message id also serves as the server sequence, and the last argument is false.
            ConversationManager.getInstance().refreshConversation(chatId,chatType,ctrlType,serverSeq,false);
            //回执
            ChatSyncPushResponseTask chatSyncPushResponseTask = new ChatSyncPushResponseTask(msgid);
            // Sent only after the refresh call returns.
            MarsManager.send(chatSyncPushResponseTask);
            return true;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            return false;
        }
    }
}
