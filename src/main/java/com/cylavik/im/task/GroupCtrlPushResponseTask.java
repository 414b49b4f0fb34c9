package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.CtrlPush;
import com.tencent.mars.xlog.Log;

/**
 * Acknowledgement for a group control push on the long channel, carrying the received msgid. Both
 * control parsers (1012 and 1036) send it; it goes out under the group control cmdID 1012.
 */
@TaskProperty(path = "/mars/sendmessage", cmdID = 1012, longChannelSupport = true, shortChannelSupport = false)
public class GroupCtrlPushResponseTask
		extends NanoMarsTaskWrapper<GroupCtrlPushResponseTask, CtrlPush.CtrlPushResponse, CtrlPush.CtrlPushResponse> {

	private static final String TAG = "GroupCtrlPushResponseTask";

	public GroupCtrlPushResponseTask(long msgId) {
		super(CtrlPush.CtrlPushResponse.getDefaultInstance(), CtrlPush.CtrlPushResponse.getDefaultInstance());
		// Sent once; a lost ack is not retried.
		setSendOnly(true);
		setRetryCount(0);
		request = request.toBuilder().setMsgid(msgId).build();
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	@Override
	public void onPreEncode(CtrlPush.CtrlPushResponse request) {

	}

	@Override
	public boolean onPostDecode(CtrlPush.CtrlPushResponse response) {
		Log.i(TAG, "CtrlPush response.msgid:[" + response.getMsgid() + "]");
		return true;
	}
}
