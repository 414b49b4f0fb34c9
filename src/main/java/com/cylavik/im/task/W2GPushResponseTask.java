/*
 * Acknowledges a W2G push by returning its message id under command 1016, over the long channel
 * only. Unlike the other push acknowledgements, it uses separate W2GPushRequest and
 * W2GPushResponse types. The task is send-only with no retries, and any reply is logged and
 * accepted.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.W2GPush;
import com.tencent.mars.xlog.Log;

@TaskProperty(path = "/mars/sendmessage", cmdID = 1016, longChannelSupport = true, shortChannelSupport = false)
public class W2GPushResponseTask
		extends NanoMarsTaskWrapper<W2GPushResponseTask, W2GPush.W2GPushRequest, W2GPush.W2GPushResponse> {

	private static final String TAG = "W2GPushResponseTask";

	public W2GPushResponseTask(long msgId) {
		super(W2GPush.W2GPushRequest.getDefaultInstance(), W2GPush.W2GPushResponse.getDefaultInstance());
		setSendOnly(true);
		setRetryCount(0);
		// msgid is the only field set on the request.
		request = request.toBuilder().setMsgid(msgId).build();
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	@Override
	public void onPreEncode(W2GPush.W2GPushRequest request) {

	}

	@Override
	public boolean onPostDecode(W2GPush.W2GPushResponse response) {
		Log.i(TAG, "W2GPush response.msgid:[" + response.getMsgid() + "]");
		return true;
	}
}
