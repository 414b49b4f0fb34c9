/*
 * Decodes a one-to-one call push (command 1033) and reacts according to the call action it
 * carries. It first finds the peer's id and uses it as the conversation id. Action 0, when no call
 * is in progress, opens the single-call screen with the stored conversation's icon and name, then
 * acknowledges the push. Actions 1, 2, 3, 5 and 6 become a chat message, which is filled in,
 * announced to the recent-chats page, stored and acknowledged. When the push's trace id matches
 * RtcManager's current channel, that action is also applied as a member mute state. Any other
 * action is decoded but does nothing.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.source.remote.core.MessageProcess;
import com.cylavik.im.main.utils.ThumbImageUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.ui.SingleCallChatActivity;
import com.cylavik.im.task.C2CCallPushTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.C2CCall;
import com.tencent.mars.xlog.Log;

public class C2CCallPushMessageParser implements IParser {
    @Override
    public int getType() {
        // Command id this parser answers to; the message branch also stores it as the entity's
        // cmdId.
        return 1033;
    }

    @Override
    public boolean parse(byte[] data) {
        try {
            // parseFrom throws InvalidProtocolBufferException on malformed bytes; that exception
            // is caught at the bottom, so the method returns false.
            C2CCall.C2CCallRequest request = C2CCall.C2CCallRequest.parseFrom(data);
            Log.i("RtcManager", "parseData: " + GsonUtil.toJson(request));
            C2CCall.CallContent content = request.getContent();
            long convId;
            try {
                // The conversation is keyed by the other party. If from equals the current
                // account's uin, the push echoes a call this account made, so the peer is to;
                // otherwise it is from. Example: own uin 100, from "100", to "205" gives convId
                // 205.
                if (request.getFrom().equals(String.valueOf(AccountCacheInfo.getUin()))) {
                    convId = TypeConvert.parseLong(request.getTo());
                } else {
                    convId = TypeConvert.parseLong(request.getFrom());
                }
            } catch (Exception e) {
                // Any exception from the conversion is logged, and the push is rejected without an
                // acknowledgement.
                e.printStackTrace();
                Log.e("RtcManager", "convId is illegal.");
                Log.printErrStackTrace("RtcManager", e, "");
                return false;
            }
            // Zero or negative ids are not conversations; they are dropped without an
            // acknowledgement.
            if (convId < 1) {
                return false;
            }
            // The call content as JSON serves both as the extra data for the call screen and as
            // the stored message body.
            String extend = GsonUtil.toJson(content);
            // Action 0 during an active call matches neither branch, so no screen is opened and no
            // acknowledgement is sent, yet true is still returned.
            if(content.getAction() == 0 && !RtcManager.isInCall()){
                //唤起单聊主动获取发起对象头像
                ConversationEntity conv = ConversationManager.getInstance().getConversationById(convId);
                // Without a local conversation the screen is skipped, but the acknowledgement
                // below is still sent.
                if(conv != null){
                    String from = conv.getConvIcon();
                    // The trace id is recorded as RtcManager's channel id before the call activity
                    // is launched.
                    RtcManager.getInstance().setChannelId(request.getContent().getCallTraceId());
                    SingleCallChatActivity.start(MainApplication.getInstance(), from,
                            String.valueOf(AccountCacheInfo.getUin()),
                            AccountCacheInfo.getAccountName(),
                            String.valueOf(convId),
                            conv.getConvName(), extend,true);
                }
                MarsManager.send(new C2CCallPushTask(request.getMsgId(), request.getContent().getCallTraceId()));
            }else if(content.getAction() == 3 || content.getAction() == 1 || content.getAction() == 2
                || content.getAction() == 6 || content.getAction() == 5){
                // Stored in the peer conversation with chat type 1, with the wire type shifted by
                // 100; a wire type of 5 is stored as 105.
                ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().buildChatMsgEntity(
                        convId,
                        1,
                        request.getMsgId(),
                        request.getType() + 100,
                        request.getTimestamp(),
                        extend);
                //补充消息其它字段信息
                chatMsgEntity.setCmdId(getType());
                // The sender is the call's initiator taken from the content, not the push's from
                // field.
                chatMsgEntity.setSenderId(TypeConvert.parseLong(content.getCallFrom()));
                chatMsgEntity.setServerSeq(request.getServerSeq());
                chatMsgEntity.setMsgSource(1);
                chatMsgEntity.setSenderName(request.getFromName());
                //填充群聊消息的发送人name
                MessageUtils.getInstance().fillSenderName(chatMsgEntity);
                //若消息为文件消息，解析后缀名和文件大小信息
                ChatMsgHelper.getInstance().parseFileContent(chatMsgEntity);
                //补充是否已读回执信息
                if (chatMsgEntity.getIsReadReceipt() == null) {
                    // A missing read-receipt flag defaults to false; an existing value is kept.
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
                //回执
                MarsManager.send(new C2CCallPushTask(request.getMsgId(), request.getContent().getCallTraceId()));
                Log.i("RtcManager", "parseData: content.callTraceId=" + content.getCallTraceId() + ", getCallTraceId=" + RtcManager.getInstance().getChannelName());
                // The mute state changes only for the channel RtcManager currently holds; the
                // action value is passed as given, with false as the second argument.
                if(TextUtils.equals(content.getCallTraceId(), RtcManager.getInstance().getChannelName())){
                    RtcManager.getInstance().setMemberMuteState(content.getAction(), false);
                }
            }
            // Every push that decodes and passes the id checks returns true, whichever branch ran.
            return true;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace("RtcManager", e, "");
        }
        // Reached only after a decoding failure.
        return false;
    }
}
