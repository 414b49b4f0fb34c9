/*
 * Copies each field of a stream chunk push of command 1048 into a StreamChunkMessage. These
 * include chat id, message id, sequence id, action, content and end status. The message is then
 * posted through LocalEventManager. Nothing is stored or acknowledged here.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.model.remote.bean.StreamChunkMessage;
import com.cylavik.im.parser.IParser;
import com.cylavik.pigeon.protocol.protobuf.StreamChunk;

public class StreamPushMessageParser implements IParser{

    @Override
    public boolean parse(byte[] buffer) {

        try {
            StreamChunk.StreamChunkRequest msg = StreamChunk.StreamChunkRequest.parseFrom(buffer);
            StreamChunkMessage streamChunkMessage = new StreamChunkMessage();
            streamChunkMessage.setChatId(msg.getChatId());
            streamChunkMessage.setMsgId(msg.getMsgId());
            streamChunkMessage.setSequenceId(msg.getSequenceId());
            streamChunkMessage.setAction(msg.getAction());
            streamChunkMessage.setActionData(msg.getActionData());
            streamChunkMessage.setContent(msg.getContent());
            streamChunkMessage.setTimestamp(msg.getTimestamp());
            streamChunkMessage.setEndStatus(msg.getEndStatus());
            streamChunkMessage.setExtJson(msg.getExtJson());
            LocalEventManager.getInstance().postEvent(268435553, streamChunkMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public int getType() {
        return 1048;
    }
}
