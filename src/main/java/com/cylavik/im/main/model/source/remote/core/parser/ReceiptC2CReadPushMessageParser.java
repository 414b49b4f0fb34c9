/*
 * Handles a read-receipt push of command 1026. It collects the receipt message ids into a long
 * array, reports them as read for the sender through ReceiptUtils and acknowledges the push.
 * Decoding failures are logged and still return true.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.main.model.msg.ReceiptUtils;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.C2CReceiptReadPushTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.C2CReceiptReadPush;
import com.tencent.mars.xlog.Log;

public class ReceiptC2CReadPushMessageParser  implements IParser {

    private static final String TAG = ReceiptC2CReadPushMessageParser.class.getSimpleName();

    @Override
    public boolean parse(byte[] buffer) {
        try {
            C2CReceiptReadPush.C2CReceiptReadPushRequest msg = C2CReceiptReadPush.C2CReceiptReadPushRequest.parseFrom(buffer);
            int receiptMsgCount = msg.getReceiptMsgIdsCount();
            // With zero ids an empty array is passed on and the loop never runs, and the ids keep
            // the push's order.
            long[] ids = new long[receiptMsgCount];
            if (msg.getReceiptMsgIdsCount() > 0) {
                for (int i=0; i<receiptMsgCount; i++) {
                    ids[i] = msg.getReceiptMsgIds(i);
                }
            }
            ReceiptUtils.getInstance().notifyReceiptRead(TypeConvert.parseLong(msg.getFrom()), ids);
            // The acknowledgement is sent only after ReceiptUtils has been notified.
            MarsManager.send(new C2CReceiptReadPushTask(msg.getMsgid()));
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return true;
    }

    @Override
    public int getType() {
        return 1026;
    }
}
