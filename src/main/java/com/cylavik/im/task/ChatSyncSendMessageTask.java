/*
 * Builds a ChatSyncSend request from chat id, chat type and control type, logs it before encoding,
 * and treats any decoded reply as success without reading it.
 */
package com.cylavik.im.task;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.ChatSyncSend;
import com.tencent.mars.xlog.Log;

/**
 * cmdID 1017: syncs a conversation's read / unread state to the server, which pushes it to the
 * account's other clients as ChatSyncPush (1018).
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 1017, longChannelSupport = true, shortChannelSupport = false)
public class ChatSyncSendMessageTask
		extends NanoMarsTaskWrapper<ChatSyncSendMessageTask, ChatSyncSend.ChatSyncSendRequest, ChatSyncSend.ChatSyncSendResponse> {

	private static final String TAG = "ChatSyncSendMessageTask";

	public ChatSyncSendMessageTask(String chatId, int chatType, int ctrlType) {
		super(ChatSyncSend.ChatSyncSendRequest.getDefaultInstance(), ChatSyncSend.ChatSyncSendResponse.getDefaultInstance());
		// chatId must be non-null, since protobuf setters reject null; the two ints go out
		// unchecked.
		request = request.toBuilder().setChatId(chatId).setChatType(chatType).setCtrlType(ctrlType).build();
	}

	@Override
	public int getErrCode() {
		// Always reports no error code.
		return 0;
	}

	@Override
	public void onPreEncode(ChatSyncSend.ChatSyncSendRequest request) {
		Log.i(TAG, "ChatSync request.chatId:[" + request.getChatId() + "] chatType:[" + request.getChatType()
				+ "] ctrlType:[" + request.getCtrlType() + "]");
	}

	@Override
	public boolean onPostDecode(ChatSyncSend.ChatSyncSendResponse response) {
		// Nothing in the response is checked; any decoded reply returns true.
		return true;
	}
}
