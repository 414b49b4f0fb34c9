/*
 * Wraps the received msgid in a MessageRecallPushResponse, used as both request and response type,
 * so the server learns the recall push arrived; any reply is logged and accepted.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.MessageRecallPush;
import com.tencent.mars.xlog.Log;

/**
 * Acknowledgement for the MessageRecallPush push (cmdID 1020) on the long channel, carrying the received msgid.
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 1020, longChannelSupport = true, shortChannelSupport = false)
public class MsgRecallPushResponseTask
		extends NanoMarsTaskWrapper<MsgRecallPushResponseTask, MessageRecallPush.MessageRecallPushResponse, MessageRecallPush.MessageRecallPushResponse> {

	private static final String TAG = "MsgRecallPushResponseTask";

	public MsgRecallPushResponseTask(long msgId) {
		super(MessageRecallPush.MessageRecallPushResponse.getDefaultInstance(), MessageRecallPush.MessageRecallPushResponse.getDefaultInstance());
		// Sent once; a lost ack is not retried.
		setSendOnly(true);
		setRetryCount(0);
		// Only the msgid is set; every other field keeps its protobuf default.
		request = request.toBuilder().setMsgid(msgId).build();
	}

	@Override
	public int getErrCode() throws RemoteException {
		// Always reports no error code.
		return 0;
	}

	@Override
	public void onPreEncode(MessageRecallPush.MessageRecallPushResponse request) {

	}

	@Override
	public boolean onPostDecode(MessageRecallPush.MessageRecallPushResponse response) {
		Log.i(TAG, "MessageRecallPush response.msgid:[" + response.getMsgid() + "]");
		// Returns true for any reply; the msgid is only logged.
		return true;
	}
}
