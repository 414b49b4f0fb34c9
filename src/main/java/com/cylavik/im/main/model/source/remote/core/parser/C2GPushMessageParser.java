/*
 * Decodes group message pushes (command 1009) into stored, displayed group messages. A
 * ChatMsgEntity with chat type 2 is built from the raw content and filled in, then written to the
 * database. The write result is passed on when the recent-chats page is notified. If the group is
 * the conversation currently open, a local event carries the entity to it. An acknowledgement is
 * sent unless the group id is one of Constants.presetIds, and then the push's fields are logged.
 * Malformed bytes or a group id below 1 return false.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.source.remote.core.MessageProcess;
import com.cylavik.im.main.utils.Constants;
import com.cylavik.im.main.utils.ThumbImageUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.C2GPushResponseTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.C2GPush;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;

/**
 * 处理C2G_PUSH消息
 */
public class C2GPushMessageParser implements IParser{
    @Override
    public int getType() {
        // Command id for group message pushes; also stored as the message's cmdId.
        return 1009;
    }

    @Override
    public boolean parse(byte[] data) {
        try {
            C2GPush.C2GPushRequest request = C2GPush.C2GPushRequest.parseFrom(data);

            long groupId = request.getGroup();
            // Group ids below 1 are rejected before anything is built or acknowledged.
            if (groupId < 1) {
                return false;
            }
            //从推送报文中获取对应的信息内容，进行消息本地展示或通知。
            ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().buildChatMsgEntity(
                    groupId,
                    2,
                    request.getMsgid(),
                    request.getType() + 100,
                    request.getTimestamp(),
                    request.getContent() );
            //补充消息其它字段信息
            chatMsgEntity.setCmdId(getType());
            // The sender id is parsed from the push's from field.
            chatMsgEntity.setSenderId(TypeConvert.parseLong(request.getFrom()));
            chatMsgEntity.setServerSeq(request.getServerSeq());
            chatMsgEntity.setMsgSource(1);
            chatMsgEntity.setSenderName(request.getFromName());
            //填充群聊消息的发送人name
            MessageUtils.getInstance().fillSenderName(chatMsgEntity);
            //若消息为文件消息，解析后缀名和文件大小信息
            ChatMsgHelper.getInstance().parseFileContent(chatMsgEntity);
            //刷新消息的显示与隐藏属性
            MessageUtils.getInstance().refreshVisibility(chatMsgEntity);
            //message缩略图下载
            ThumbImageUtils.getInstance().fillThumbPath(chatMsgEntity);
            //写数据库
            boolean isSaved = MessageManager.getInstance().addMsg(chatMsgEntity);
            //通知更新最近聊天页面。
            MessageProcess.getInstance().notifyNewMessage(chatMsgEntity, isSaved);
            // Reads MessageManager's public field holding the id of the currently open
            // conversation.
            long curGroup = MessageManager.getInstance().currentConvId;
            // The event carrying the entity is posted only when this group's chat is the one open.
            if (curGroup == groupId) { // current chat group
                LocalEventManager.getInstance().postEvent(268435469, chatMsgEntity);
            }
            //消息回执
            if(!Arrays.asList(Constants.presetIds).contains(request.getGroup())){//预置群不请求消息回执
                // Acknowledges by message id; preset groups are never acknowledged.
                C2GPushResponseTask c2CPushResponseTask = new C2GPushResponseTask(request.getMsgid());
                MarsManager.send(c2CPushResponseTask);
            }
            // These log lines run after the acknowledgement and include the full message content.
            Log.i("C2GPushMessageParser", "push C2G message: " + getType());
            Log.i("C2GPushMessageParser", "sender Id: " + request.getFrom());
            Log.i("C2GPushMessageParser", "msg content: " + request.getContent());
            Log.i("C2GPushMessageParser", "msg id: " + request.getMsgid());
            Log.i("C2GPushMessageParser", "msg type: " + request.getType());
            Log.i("C2GPushMessageParser", "group id: " + request.getGroup());
            Log.i("C2GPushMessageParser", "sender name: " + request.getFromName());
            return true;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace("C2GPushMessageParser", e, "");
        }
        // Reached only when the bytes could not be decoded.
        return false;
    }
}
