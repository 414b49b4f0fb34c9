/*
 * Handles a sync push of command 1015 by asking MessageManager to sync the named chat, then
 * acknowledging the push. A decoding failure is logged twice, once as text and once with its stack
 * trace, and the method returns true in every case.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.SyncPushResponseTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.SyncPush;
import com.tencent.mars.xlog.Log;

public class SyncPushMessageParser implements IParser{
    @Override
    public boolean parse(byte[] buffer) {
        try {
            SyncPush.SyncPushRequest request = SyncPush.SyncPushRequest.parseFrom(buffer);
            // The chat id arrives as a string and is converted with TypeConvert before the sync.
            long chatId = TypeConvert.parseLong(request.getChatId());
            MessageManager.getInstance().syncChat(chatId);
            MarsManager.send(new SyncPushResponseTask(request.getMsgId()));
        }catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.e("SyncPushMessageParser", "%s", e.toString());
            Log.printErrStackTrace("SyncPushMessageParser", e, "");
        }
        return true;
    }

    @Override
    public int getType() {
        return 1015;
    }
}
