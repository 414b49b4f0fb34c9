/*
 * Pulls offline messages in pages under command 1029, over the long channel only, and logs every
 * message in a decoded reply. The constructor fixes page 0 and a limit of 50 around the caller's
 * offset, and registers the callback. setOffset and clearResp let one instance walk further pages:
 * shift the offset, drop the previous reply, then send again.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.PullOtherOfflineMsg;
import com.tencent.mars.xlog.Log;

@TaskProperty(path = "/mars/sendmessage", cmdID = 1029, longChannelSupport = true, shortChannelSupport = false)
public class PullOtherOfflineMsgTask
		extends NanoMarsTaskWrapper<PullOtherOfflineMsgTask, PullOtherOfflineMsg.PullOtherOfflineMsgMsgRequest, PullOtherOfflineMsg.PullOtherOfflineMsgMsgResponse> {

	/**
	 * Page size sent as the request limit. Page stays at 0, so paging moves only through the
	 * offset.
	 */
	private static final int LOAD_OTHER_OFFLINE_COUNT = 50;
	private static final String TAG = "PullOtherOfflineMsgTask";

	public PullOtherOfflineMsgTask(long offset, ITaskCallBack<PullOtherOfflineMsgTask> responseCallback) {
		super(PullOtherOfflineMsg.PullOtherOfflineMsgMsgRequest.getDefaultInstance(), PullOtherOfflineMsg.PullOtherOfflineMsgMsgResponse.getDefaultInstance());
		// Protobuf messages are immutable, so each change rebuilds the request through toBuilder,
		// and the default instance supplies every field not set here.
		request = request.toBuilder().setPage(0).setOffset(offset).setLimit(LOAD_OTHER_OFFLINE_COUNT).build();
		setTaskCallBack(responseCallback);
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	public void setOffset(long offset) {
		// Replaces only the offset. The page and limit from the constructor carry over through
		// toBuilder.
		request = request.toBuilder().setOffset(offset).build();
	}

	/**
	 * Frees the handled page before the task is sent again for the next one.
	 */
	public void clearResp() {
		response = PullOtherOfflineMsg.PullOtherOfflineMsgMsgResponse.getDefaultInstance();
	}

	@Override
	public boolean onPostDecode(PullOtherOfflineMsg.PullOtherOfflineMsgMsgResponse response) {

		// Logging is skipped for a null reply or one with no messages, but the method still
		// returns true in those cases.
		if (response != null && response.getMsgsList() != null && response.getMsgsCount() > 0) {
			for (PullOtherOfflineMsg.OtherOfflineMsg msg : response.getMsgsList()) {
				Log.i(TAG,
						"pull other offline message, response.content:["
								+ msg.getContent()
								+ "]] response.chatId["
								+ msg.getChatId()
								+ "]] response.chatType["
								+ msg.getChatType()
								+ "]] response.fromUid["
								+ msg.getFromUid()
								+ "]] response.fromName["
								+ msg.getFromName()
								+ "]] response.content["
								+ msg.getContent()
								+ "]] response.contentType["
								+ msg.getContentType()
								+ "]] response.msgid["
								+ msg.getMsgid()
								+ "]] response.cmdid["
								+ msg.getCmdid()
								+ "]] response.sendTime["
								+ msg.getSendTime()
								+ "]] response.serverSeq["
								+ msg.getServerSeq()
								+ "]] response.extra["
								+ msg.getExtra()
								+ "]");
			}
		}

		// Returns true whatever the reply holds, including an empty page.
		return true;
	}

	@Override
	public void onPreEncode(PullOtherOfflineMsg.PullOtherOfflineMsgMsgRequest request) {
		Log.i(TAG,
				"pull other offline message, request.page:["
						+ request.getPage()
						+ "] request.limit:["
						+ request.getLimit()
						+ "] request.offset:["
						+ request.getOffset());
	}
}
