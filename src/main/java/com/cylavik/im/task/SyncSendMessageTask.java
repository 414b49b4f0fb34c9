/*
 * Reports a chat's last read message id under command 1014 over the long channel. getTimeStamp
 * exposes the timestamp from the reply. Any decoded reply is accepted without checks.
 */
package com.cylavik.im.task;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.SyncSend;
import com.tencent.mars.xlog.Log;

@TaskProperty(path = "/mars/sendmessage", cmdID = 1014, longChannelSupport = true, shortChannelSupport = false)
public class SyncSendMessageTask
		extends NanoMarsTaskWrapper<SyncSendMessageTask, SyncSend.SyncSendRequest, SyncSend.SyncSendResponse> {

	private static final String TAG = "SyncSendMessageTask";

	public SyncSendMessageTask(long chatId, long lastReadMsgId) {
		super(SyncSend.SyncSendRequest.getDefaultInstance(), SyncSend.SyncSendResponse.getDefaultInstance());
		// The numeric chat id is sent as its decimal string because the request field is a string,
		// so 12345 becomes "12345".
		request = request.toBuilder().setChatId(String.valueOf(chatId)).setLastReadMsgId(lastReadMsgId).build();
	}

	@Override
	public int getErrCode() {
		return 0;
	}

	@Override
	public boolean onPostDecode(SyncSend.SyncSendResponse response) {
		return true;
	}

	@Override
	public void onPreEncode(SyncSend.SyncSendRequest request) {
		Log.i(TAG,
				"SyncSend request.chatId:["
						+ request.getChatId()
						+ "] request.lastReadMsgId["
						+ request.getLastReadMsgId()
						+ "]");
	}

	/**
	 * Reads the timestamp from the reply held in response. With the default instance, this value
	 * is 0.
	 */
	public long getTimeStamp() {
		return response.getTimestamp();
	}
}
