/*
 * Sends a status-bar message under command 1038 over the long channel and reads a message id from
 * the reply. The constructor fills the sender, the sender name, the action type and the content.
 * onPostDecode accepts the reply only when that id is positive, and getMstServerId returns it
 * afterwards.
 */
package com.cylavik.im.task;

import android.text.TextUtils;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.StatusBar;
import com.tencent.mars.xlog.Log;

@TaskProperty(path = "/mars/sendmessage", cmdID = 1038, longChannelSupport = true, shortChannelSupport = false)
public class StatusBarSendTask
		extends NanoMarsTaskWrapper<StatusBarSendTask, StatusBar.StatusBarRequest, StatusBar.StatusBarResponse> {

	private static final String TAG = "StatusBarSendTask";

	public StatusBarSendTask(String from, String fromName, int displayFlag, String content) {
		super(StatusBar.StatusBarRequest.getDefaultInstance(), StatusBar.StatusBarResponse.getDefaultInstance());
		// Null or empty strings become "" because protobuf setters reject null. displayFlag goes
		// to the action type unchanged.
		request = request.toBuilder()
				.setFrom(TextUtils.isEmpty(from) ? "" : from)
				.setFromName(TextUtils.isEmpty(fromName) ? "" : fromName)
				.setActionType(displayFlag)
				.setContent(TextUtils.isEmpty(content) ? "" : content)
				.build();
	}

	@Override
	public int getErrCode() {
		return 0;
	}

	@Override
	public boolean onPostDecode(StatusBar.StatusBarResponse response) {
		Log.i(TAG, "StatusBar  response.msgid:["
				+ response.getMsgId()
				+ "]");
		// An id of 0, which is the protobuf default when the field is absent, counts as failure,
		// and so does any negative id.
		return response.getMsgId() > 0;
	}

	public long getMstServerId(){
		return response.getMsgId();
	}

	@Override
	public void onPreEncode(StatusBar.StatusBarRequest request) {
		Log.i(TAG,
				"StatusBar request.from:["
						+ request.getFrom()
						+ "] request.fromName:["
						+ request.getFromName()
						+ "] request.getActionType:["
						+ request.getActionType()
						+ "] request.content:["
						+ request.getContent()
						+"]");
	}


}
