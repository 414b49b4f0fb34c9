package com.cylavik.im.task;

import android.os.RemoteException;
import android.text.TextUtils;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.PullHistory;
import com.tencent.mars.xlog.Log;

/**
 * Pulls one page of a chat's server history older than offset (cmdID 1021), long channel only.
 * PullHistoryTaskHelper records the count and the offset for the next page on the task, so they
 * stay readable after it has cleared the response.
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 1021, longChannelSupport = true, shortChannelSupport = false)
public class PullHistoryMsgTask
		extends NanoMarsTaskWrapper<PullHistoryMsgTask, PullHistory.PullHistoryRequest, PullHistory.PullHistoryResponse> {

	private static final String TAG = "PullHistoryMsgTask";

	private int pullMsgsCount;
	private long lastOffset;

	public PullHistoryMsgTask(String from, long chatId, int chatType, long offset, int limit) {
		super(PullHistory.PullHistoryRequest.getDefaultInstance(), PullHistory.PullHistoryResponse.getDefaultInstance());
		request = request.toBuilder().setFrom(TextUtils.isEmpty(from) ? "" : from).setChatId(chatId)
				.setChatType(chatType).setOffset(offset).setLimit(limit).build();
		lastOffset = offset;
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	/**
	 * Messages in the last reply, as PullHistoryTaskHelper recorded it.
	 */
	public int getPullMsgsCount() {
		return pullMsgsCount;
	}

	public void setPullMsgsCount(int pullMsgsCount) {
		this.pullMsgsCount = pullMsgsCount;
	}

	/**
	 * The msgid from which the next, older page starts; the request offset until the helper sets
	 * it from a reply.
	 */
	public long getLastOffset() {
		return lastOffset;
	}

	public void setLastOffset(long lastOffset) {
		this.lastOffset = lastOffset;
	}

	/**
	 * The chat type the history was requested for, which the parsed messages take.
	 */
	public int getConvType() {
		return request.getChatType();
	}

	public void clearResp() {
		response = PullHistory.PullHistoryResponse.getDefaultInstance();
	}

	@Override
	public boolean onPostDecode(PullHistory.PullHistoryResponse response) {
		Log.i(TAG, "pull history, chatId:[" + request.getChatId() + "] count:[" + response.getMsgCount() + "]");
		// An empty reply still counts as success.
		return true;
	}

	@Override
	public void onPreEncode(PullHistory.PullHistoryRequest request) {
		Log.i(TAG, "pull history, request.from:[" + request.getFrom() + "] request.chatId:[" + request.getChatId()
				+ "] request.chatType:[" + request.getChatType() + "] request.offset:[" + request.getOffset()
				+ "] request.limit:[" + request.getLimit() + "]");
	}
}
