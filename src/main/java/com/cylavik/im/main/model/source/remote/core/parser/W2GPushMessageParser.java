/*
 * Decodes a push of command 1016, passes the whole request to MessageProcess.onPushRequest, and
 * then acknowledges it by message id. On a decoding failure it logs the error, sends no
 * acknowledgement and still returns true.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.main.model.source.remote.core.MessageProcess;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.W2GPushResponseTask;
import com.cylavik.pigeon.protocol.protobuf.W2GPush;
import com.tencent.mars.xlog.Log;

public class W2GPushMessageParser implements IParser {

    private static final String TAG = W2GPushMessageParser.class.getSimpleName();

    @Override
    public boolean parse(byte[] buffer) {
        try {
            W2GPush.W2GPushRequest msg = W2GPush.W2GPushRequest.parseFrom(buffer);
            // All handling of the content happens in MessageProcess. If it throws anything other
            // than a decoding error, the push is left unacknowledged.
            MessageProcess.getInstance().onPushRequest(msg);
            MarsManager.send(new W2GPushResponseTask(msg.getMsgid()));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return true;
    }

    @Override
    public int getType() {
        return 1016;
    }
}
