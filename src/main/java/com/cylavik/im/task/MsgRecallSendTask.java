/*
 * Builds the recall request from sender, chat and target message, logs the chat and target ids
 * before encoding, and exposes the reply's server msgid, timestamp and status through getters.
 */
package com.cylavik.im.task;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.MessageRecallSend;
import com.tencent.mars.xlog.Log;

/**
 * cmdID 1019: recalls a sent message; the server pushes MessageRecallPush (1020) to the chat.
 * Status 0 in the response means the recall was accepted.
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 1019, longChannelSupport = true, shortChannelSupport = false)
public class MsgRecallSendTask
		extends NanoMarsTaskWrapper<MsgRecallSendTask, MessageRecallSend.MessageRecallSendRequest, MessageRecallSend.MessageRecallSendResponse> {

	private static final String TAG = "MsgRecallSendTask";

	public MsgRecallSendTask(String from, String fromName, long chatId, int chatType, long recallMsgId) {
		super(MessageRecallSend.MessageRecallSendRequest.getDefaultInstance(), MessageRecallSend.MessageRecallSendResponse.getDefaultInstance());
		// from and fromName must be non-null for the protobuf setters; chatType goes into the
		// request's type field, and recallMsgId names the message to recall.
		request = request.toBuilder().setFrom(from).setFromName(fromName).setChatId(chatId)
				.setType(chatType).setRecallMsgId(recallMsgId).build();
	}

	@Override
	public int getErrCode() {
		return 0;
	}

	@Override
	public void onPreEncode(MessageRecallSend.MessageRecallSendRequest request) {
		Log.i(TAG, "recall request.chatId:[" + request.getChatId() + "] recallMsgId:[" + request.getRecallMsgId() + "]");
	}

	@Override
	public boolean onPostDecode(MessageRecallSend.MessageRecallSendResponse response) {
		// Accepts any decoded reply, even a refused recall, so callers must check getStatus for
		// the outcome.
		return true;
	}

	/**
	 * Read from the decoded response, so meaningful only after the reply has arrived.
	 */
	public long getMsgSvrId() {
		return response.getMsgId();
	}

	public long getTimeStamp() {
		return response.getTimestamp();
	}

	public int getStatus() {
		return response.getStatus();
	}
}
