/*
 * Turns a kickout push of command 1003 into a broadcast to PushMsgReceiver carrying the server's
 * reason code and message. A time gate read from the "record" preference can suppress the
 * broadcast. The method returns true whether it broadcast, skipped or failed to decode.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import android.content.Intent;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.remote.core.push.PushMsgReceiver;
import com.cylavik.im.main.utils.PhoneUtils;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.parser.IParser;
import com.cylavik.pigeon.protocol.protobuf.Kickout;
import com.tencent.mars.xlog.Log;

public class KickoutMessageParser implements IParser {

    @Override
    public boolean parse(byte[] buffer) {
        try {
            Log.d("KickoutMessageParser", "parseData buffer=" + buffer);
            // A missing preference yields 0, so the gate passes when nothing has been recorded.
            long lastDoneTime = PreferenceManager.getInstance().getLongOrDefault("DEFAULT_PREFERENCE","record", 0);
            long diff = 0;
            // The gap is 2000 ms only on devices PhoneUtils reports as obm; elsewhere it is 0, so
            // any time later than the recorded one passes. Example: record 10000, now 11500 and
            // gap 2000 give a difference of 1500, which is not over 2000, so the push is dropped.
            if (PhoneUtils.isObmDevice()) {
                diff = 2000;
            }
            //距上次记录的时间超过阈值才处理
            if (System.currentTimeMillis() - lastDoneTime > diff) {
                // Decoding happens only inside the gate, so a skipped push is never parsed.
                Kickout.KickoutRequest request = Kickout.KickoutRequest.parseFrom(buffer);
                Intent intent = new Intent(PushMsgReceiver.getReceiverName());
                intent.putExtra("cmd_id", 1003);
                intent.putExtra("kickout_code", request.getReason());
                intent.putExtra("kickout_msg", request.getMessage());
                MainApplication.getInstance().sendBroadcast(intent);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace("KickoutMessageParser",e, "");
        }

        return true;
    }

    @Override
    public int getType() {
        return 1003;
    }
}
