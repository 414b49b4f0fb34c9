package com.cylavik.im.task;

import android.os.RemoteException;
import android.text.TextUtils;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.Pull;
import com.tencent.mars.xlog.Log;

/**
 * The older offline pull (cmdID 1013, one of the pull commands CmdIdUtils marks as special): pages
 * the account's offline messages by msgid offset, long channel only. PullOfflineTaskHelper sends
 * the same task again after each non-empty page.
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 1013, longChannelSupport = true, shortChannelSupport = false)
public class OfflineMsgPullTask
		extends NanoMarsTaskWrapper<OfflineMsgPullTask, Pull.PullRequest, Pull.PullResponse> {

	/**
	 * Page size sent as the request limit on every pull.
	 */
	private static final int LOAD_OFFLINE_COUNT = 50;
	private static final String TAG = "OfflineMsgPullTask";

	public OfflineMsgPullTask(String uid, long offset, ITaskCallBack<OfflineMsgPullTask> responseCallback) {
		super(Pull.PullRequest.getDefaultInstance(), Pull.PullResponse.getDefaultInstance());
		request = request.toBuilder().setUid(TextUtils.isEmpty(uid) ? "" : uid).setOffset(offset).setLimit(LOAD_OFFLINE_COUNT).build();
		setTaskCallBack(responseCallback);
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	/**
	 * Frees the handled page; the request keeps the advanced offset for the next send.
	 */
	public void clearResp() {
		response = Pull.PullResponse.getDefaultInstance();
	}

	/**
	 * A non-empty page moves the request offset to the msgid of the page's last entry, so sending
	 * this task again asks for the next page. An empty page still counts as success.
	 */
	@Override
	public boolean onPostDecode(Pull.PullResponse response) {
		if (response.getMsgCount() > 0) {
			long lastMsgId = response.getMsg(response.getMsgCount() - 1).getMsgid();
			Log.i(TAG, "pull offline message, count:[" + response.getMsgCount() + "] lastMsgId:[" + lastMsgId + "]");
			request = request.toBuilder().setOffset(lastMsgId).build();
		}
		return true;
	}

	@Override
	public void onPreEncode(Pull.PullRequest request) {
		Log.i(TAG, "pull offline message, request.uid:[" + request.getUid() + "] request.offset:[" + request.getOffset()
				+ "] request.limit:[" + request.getLimit() + "]");
	}
}
