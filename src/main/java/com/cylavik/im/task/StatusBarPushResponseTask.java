/*
 * Acknowledges a status-bar push by sending its message id back under command 1039, over the long
 * channel only. The StatusBarResponse type serves as both request and reply. The task is flagged
 * send-only with a retry count of zero, and any decoded reply is logged and accepted.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.StatusBar;
import com.tencent.mars.xlog.Log;

@TaskProperty(path = "/mars/sendmessage", cmdID = 1039, longChannelSupport = true, shortChannelSupport = false)
public class StatusBarPushResponseTask
		extends NanoMarsTaskWrapper<StatusBarPushResponseTask, StatusBar.StatusBarResponse, StatusBar.StatusBarResponse> {

	private static final String TAG = "StatusBarPushResponseTask";

	public StatusBarPushResponseTask(long msgId) {
		super(StatusBar.StatusBarResponse.getDefaultInstance(), StatusBar.StatusBarResponse.getDefaultInstance());
		setSendOnly(true);
		setRetryCount(0);
		// The message id is the only field set; every other field keeps its default value.
		request = request.toBuilder().setMsgId(msgId).build();
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	@Override
	public void onPreEncode(StatusBar.StatusBarResponse response) {

	}

	@Override
	public boolean onPostDecode(StatusBar.StatusBarResponse response) {
		Log.i(TAG, "C2CPush response.msgid:[" + response.getMsgId() + "]");
		return true;
	}
}
