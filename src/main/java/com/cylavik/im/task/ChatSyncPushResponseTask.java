/*
 * Wraps the received msgid in a ChatSyncPushResponse, which serves as both request and response
 * type, and hands it to the task wrapper; whatever comes back is logged and accepted.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.ChatSyncPush;
import com.tencent.mars.xlog.Log;

/**
 * Acknowledgement for the ChatSyncPush push (cmdID 1018) on the long channel, carrying the received msgid.
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 1018, longChannelSupport = true, shortChannelSupport = false)
public class ChatSyncPushResponseTask
		extends NanoMarsTaskWrapper<ChatSyncPushResponseTask, ChatSyncPush.ChatSyncPushResponse, ChatSyncPush.ChatSyncPushResponse> {

	private static final String TAG = "ChatSyncPushResponseTask";

	public ChatSyncPushResponseTask(long msgId) {
		super(ChatSyncPush.ChatSyncPushResponse.getDefaultInstance(), ChatSyncPush.ChatSyncPushResponse.getDefaultInstance());
		// Sent once; a lost ack is not retried.
		setSendOnly(true);
		setRetryCount(0);
		request = request.toBuilder().setMsgid(msgId).build();
	}

	@Override
	public int getErrCode() throws RemoteException {
		// Always reports no error code; the task keeps no error state of its own.
		return 0;
	}

	@Override
	public void onPreEncode(ChatSyncPush.ChatSyncPushResponse request) {

	}

	@Override
	public boolean onPostDecode(ChatSyncPush.ChatSyncPushResponse response) {
		Log.i(TAG, "ChatSyncPush response.msgid:[" + response.getMsgid() + "]");
		// Returning true accepts any decoded reply; the msgid is only logged.
		return true;
	}
}
