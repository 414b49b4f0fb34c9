/*
 * Decodes a one-to-one chat message push (command 1007) into a stored, displayed message, then
 * acknowledges it. The peer id is resolved as the conversation id, and a ChatMsgEntity is built
 * from the raw content string. The entity is filled in before the recent-chats page is notified
 * and before it is stored. The C2CPushResponseTask acknowledgement, carrying the message id, goes
 * out only after addMsg returns. Malformed bytes or an unusable peer id give false and no
 * acknowledgement.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.source.remote.core.MessageProcess;
import com.cylavik.im.main.utils.ThumbImageUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.C2CPushResponseTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.C2CPush;
import com.tencent.mars.xlog.Log;

public class C2CPushMessageParser implements IParser{
    @Override
    public int getType() {
        // Command id for this push; it is also copied into the message's cmdId.
        return 1007;
    }

    @Override
    public boolean parse(byte[] data) {
        try {
            C2CPush.C2CPushRequest  request = C2CPush.C2CPushRequest.parseFrom(data);
            long convId;
            try {
                // If from is the current account, the push echoes this account's own message, so
                // the peer is to; otherwise the peer is from. Example: own uin 100, from "300", to
                // "100" gives convId 300.
                if (request.getFrom().equals(String.valueOf(AccountCacheInfo.getUin()))) {
                    convId = TypeConvert.parseLong(request.getTo());
                } else {
                    convId = TypeConvert.parseLong(request.getFrom());
                }
            } catch (Exception e) {
                // A conversion failure is logged and the push is dropped without an
                // acknowledgement.
                e.printStackTrace();
                Log.e("C2CPushMessageParser", "convId is illegal.");
                Log.printErrStackTrace("C2CPushMessageParser", e, "");
                return false;
            }
            // Ids below 1 are rejected here, before any entity is built.
            if (convId < 1) {
                return false;
            }

            //从推送报文中获取对应的信息内容，进行消息本地展示或通知。
            ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().buildChatMsgEntity(convId,
                    1,request.getMsgid(),request.getType() +100,
                    request.getTimestamp(),request.getContent());
            //补充消息其它字段信息
            chatMsgEntity.setCmdId(getType());
            // The sender is always from, so an echoed message records the current account as its
            // sender.
            chatMsgEntity.setSenderId(TypeConvert.parseLong(request.getFrom()));
            chatMsgEntity.setServerSeq(request.getServerSeq());
            chatMsgEntity.setMsgSource(1);
            chatMsgEntity.setSenderName(request.getFromName());
            //填充群聊消息的发送人name
            MessageUtils.getInstance().fillSenderName(chatMsgEntity);
            //若消息为文件消息，解析后缀名和文件大小信息
            ChatMsgHelper.getInstance().parseFileContent(chatMsgEntity);
            //补充是否已读回执信息
            if(chatMsgEntity.getIsReadReceipt() == null) {
                // A missing read-receipt flag defaults to false so that later code sees a non-null
                // value.
                chatMsgEntity.setIsReadReceipt(false);
            }
            //刷新消息的显示与隐藏属性
            MessageUtils.getInstance().refreshVisibility(chatMsgEntity);
            //message缩略图下载
            ThumbImageUtils.getInstance().fillThumbPath(chatMsgEntity);
            //通知更新最近聊天页面。
            MessageProcess.getInstance().notifyNewMessage(chatMsgEntity, true);
            //数据入库，然后通知单聊聊天页数据更新
            MessageManager.getInstance().addMsg(chatMsgEntity);

           //消息回执流程
           C2CPushResponseTask c2CPushResponseTask = new C2CPushResponseTask(request.getMsgid());
           // Only InvalidProtocolBufferException is caught, so a runtime exception in any step
           // above escapes before this acknowledgement is sent.
           MarsManager.send(c2CPushResponseTask);
           return true;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace("C2CPushMessageParser", e, "");
        }
        // Reached only when the bytes could not be decoded.
        return false;
    }
}
