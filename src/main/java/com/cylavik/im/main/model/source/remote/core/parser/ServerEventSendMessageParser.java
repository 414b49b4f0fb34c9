/*
 * Turns a typing server event of command 1044 into a local event carrying a ChatMsgEntity of type
 * 1099, whose content is the typing duration. Other event types are decoded and ignored. Nothing
 * is stored and no acknowledgement is sent. Every exception is swallowed and the method returns
 * true.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.parser.IParser;
import com.cylavik.pigeon.protocol.protobuf.ServerEventSend;
import com.tencent.mars.xlog.Log;

public class ServerEventSendMessageParser implements IParser {

    @Override
    public boolean parse(byte[] buffer) {
        try {
            ServerEventSend.ServerEventSendRequest msg =  ServerEventSend.ServerEventSendRequest.parseFrom(buffer);
            Log.i("ServerEventSendMessageParser", "ServerEventSendRequest{" +
                    "}");
            if(msg.getEventType() == ServerEventSend.ServerEventSendRequest.EventType.Typing){
                long convId = msg.getChatId();
                // This default stays as the content when the business data does not parse to a
                // JSON object.
                String eventData = "1000";

                ChatMsgEntity msgEntity = new ChatMsgEntity();
                // A non-numeric sender id throws NumberFormatException, which the broad catch
                // absorbs, so no event is posted.
                msgEntity.setSenderId(Long.parseLong(msg.getFromUid()));
                msgEntity.setConvId(convId);
                msgEntity.setMsgType(1099);
                JSONObject jsonObject = JSON.parseObject(msg.getBusinessData());
                if(jsonObject != null){
                    // When the object has no duration key, String.valueOf gives the text "null"
                    // rather than the default.
                    eventData = String.valueOf(jsonObject.get("duration"));
                }
                msgEntity.setContent(eventData);
                LocalEventManager.getInstance().postEvent(268435545, msgEntity);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public int getType() {
        return 1044;
    }
}
