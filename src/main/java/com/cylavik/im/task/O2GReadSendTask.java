package com.cylavik.im.task;

import android.text.TextUtils;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.O2GReadSend;
import com.tencent.mars.xlog.Log;

/**
 * Read confirmation for an official-account group (cmdID 2003, next to the 2002 push and the 2005
 * send). content is the JSON list of {"contentId": ...} entries that ChatProvider builds.
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 2003, longChannelSupport = true, shortChannelSupport = false)
public class O2GReadSendTask
		extends NanoMarsTaskWrapper<O2GReadSendTask, O2GReadSend.O2GReadSendRequest, O2GReadSend.O2GReadSendResponse> {

	private static final String TAG = "O2GReadSendTask";

	public O2GReadSendTask(String group, String groupName, String content) {
		super(O2GReadSend.O2GReadSendRequest.getDefaultInstance(), O2GReadSend.O2GReadSendResponse.getDefaultInstance());
		// Protobuf setters reject null, so a missing name or content goes out as "".
		request = request.toBuilder()
				.setGroup(group)
				.setGroupName(TextUtils.isEmpty(groupName) ? "" : groupName)
				.setContent(TextUtils.isEmpty(content) ? "" : content)
				.build();
	}

	@Override
	public int getErrCode() {
		return 0;
	}

	@Override
	public void onPreEncode(O2GReadSend.O2GReadSendRequest request) {
		Log.i(TAG, "O2GRead request.group:[" + request.getGroup() + "] request.groupName:[" + request.getGroupName()
				+ "] request.content:[" + request.getContent() + "]");
	}

	@Override
	public boolean onPostDecode(O2GReadSend.O2GReadSendResponse response) {
		Log.i(TAG, "O2GRead response.timestamp:[" + response.getTimestamp() + "]");
		return true;
	}
}
