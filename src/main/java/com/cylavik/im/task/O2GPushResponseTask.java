package com.cylavik.im.task;

import android.os.RemoteException;
import android.text.TextUtils;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.O2GPush;
import com.tencent.mars.xlog.Log;

/**
 * Acknowledgement for the official-account push (cmdID 2002) on the long channel. It echoes the
 * msgid and the push's extra back to the server.
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 2002, longChannelSupport = true, shortChannelSupport = false)
public class O2GPushResponseTask
		extends NanoMarsTaskWrapper<O2GPushResponseTask, O2GPush.O2GPushResponse, O2GPush.O2GPushResponse> {

	private static final String TAG = "O2GPushResponseTask";

	public O2GPushResponseTask(long msgId, String extra) {
		super(O2GPush.O2GPushResponse.getDefaultInstance(), O2GPush.O2GPushResponse.getDefaultInstance());
		// Sent once; a lost ack is not retried.
		setSendOnly(true);
		setRetryCount(0);
		// Protobuf setters reject null, so a missing extra goes out as "".
		request = request.toBuilder().setMsgid(msgId).setExtra(TextUtils.isEmpty(extra) ? "" : extra).build();
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	@Override
	public void onPreEncode(O2GPush.O2GPushResponse request) {

	}

	@Override
	public boolean onPostDecode(O2GPush.O2GPushResponse response) {
		Log.i(TAG, "O2GPush response.msgid:[" + response.getMsgid() + "]");
		return true;
	}
}
