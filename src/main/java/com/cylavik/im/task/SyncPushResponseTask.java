/*
 * Acknowledges a sync push by sending back its message id under command 1015, over the long
 * channel only. SyncPushResponse serves as both request and reply. The task is marked send-only
 * with no retries, and onPostDecode logs the id and accepts any reply.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.SyncPush;
import com.tencent.mars.xlog.Log;

@TaskProperty(path = "/mars/sendmessage", cmdID = 1015, longChannelSupport = true, shortChannelSupport = false)
public class SyncPushResponseTask
		extends NanoMarsTaskWrapper<SyncPushResponseTask, SyncPush.SyncPushResponse, SyncPush.SyncPushResponse> {

	private static final String TAG = "SyncPushResponseTask";

	public SyncPushResponseTask(long msgId) {
		super(SyncPush.SyncPushResponse.getDefaultInstance(), SyncPush.SyncPushResponse.getDefaultInstance());
		setSendOnly(true);
		setRetryCount(0);
		// The message id is the only field set on the outgoing acknowledgement.
		request = request.toBuilder().setMsgId(msgId).build();
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	@Override
	public void onPreEncode(SyncPush.SyncPushResponse response) {

	}

	@Override
	public boolean onPostDecode(SyncPush.SyncPushResponse response) {
		Log.i(TAG, "SyncPush response.msgid:[" + response.getMsgId() + "]");
		return true;
	}
}
