/*
 * Handles a typing push of command 1031. It answers the server with a TypingPushTask built from
 * the push's from and to fields, then posts the sender through LocalEventManager. Decoding
 * failures are logged and the method returns true.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.TypingPushTask;
import com.cylavik.pigeon.protocol.protobuf.TypingSend;
import com.tencent.mars.xlog.Log;

public class TypingPushMessageParser implements IParser{

    private static final String TAG = TypingPushMessageParser.class.getSimpleName();

    @Override
    public boolean parse(byte[] buffer) {
        try {
            TypingSend.TypingSendRequest msg = TypingSend.TypingSendRequest.parseFrom(buffer);
            // The response is sent before the local event, and the sender is posted as it arrives,
            // with no conversion.
            MarsManager.send(new TypingPushTask(msg.getFrom(), msg.getTo()));
            LocalEventManager.getInstance().postEvent(268435488, msg.getFrom());
        }catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return true;
    }

    @Override
    public int getType() {
        return 1031;
    }
}
