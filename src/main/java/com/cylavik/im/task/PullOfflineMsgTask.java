package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.PullOfflineMsg;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;

/**
 * Pulls the offline messages of several chats at once (cmdID 1028, one of the pull commands
 * CmdIdUtils marks as special). Each requested chat carries its id, type and the newest msgid
 * already held; the reply groups the messages by chat.
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 1028, longChannelSupport = true, shortChannelSupport = false)
public class PullOfflineMsgTask
		extends NanoMarsTaskWrapper<PullOfflineMsgTask, PullOfflineMsg.PullOfflineMsgRequest, PullOfflineMsg.PullOfflineMsgResponse> {

	private static final String TAG = "PullOfflineMsgTask";

	public PullOfflineMsgTask(long uid, PullOfflineMsg.Chat[] chats, ITaskCallBack<PullOfflineMsgTask> responseCallback) {
		super(PullOfflineMsg.PullOfflineMsgRequest.getDefaultInstance(), PullOfflineMsg.PullOfflineMsgResponse.getDefaultInstance());
		PullOfflineMsg.PullOfflineMsgRequest.Builder builder = request.toBuilder().setUid(uid);
		if (chats != null) {
			builder.addAllChats(Arrays.asList(chats));
		}
		request = builder.build();
		setTaskCallBack(responseCallback);
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	/**
	 * Frees the handled reply once its chats are saved.
	 */
	public void clearResp() {
		response = PullOfflineMsg.PullOfflineMsgResponse.getDefaultInstance();
	}

	@Override
	public boolean onPostDecode(PullOfflineMsg.PullOfflineMsgResponse response) {
		Log.i(TAG, "pull offline message, chats in response:[" + response.getMsgsCount() + "]");
		// An empty reply still counts as success.
		return true;
	}

	@Override
	public void onPreEncode(PullOfflineMsg.PullOfflineMsgRequest request) {
		Log.i(TAG, "pull offline message, request.uid:[" + request.getUid() + "] request.chats:[" + request.getChatsCount() + "]");
	}
}
