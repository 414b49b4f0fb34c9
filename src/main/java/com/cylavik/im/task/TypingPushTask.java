/*
 * Sends a typing notice from one id string to another under command 1031 over the long channel.
 * The task is flagged send-only with a retry count of zero. The reply's status and error message
 * are logged, and only a status of 0 counts as success.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.TypingSend;
import com.tencent.mars.xlog.Log;

@TaskProperty(path = "/mars/sendmessage", cmdID = 1031, longChannelSupport = true, shortChannelSupport = false)
public class TypingPushTask
		extends NanoMarsTaskWrapper<TypingPushTask, TypingSend.TypingSendRequest, TypingSend.TypingSendResponse> {

	private static final String TAG = TypingPushTask.class.getSimpleName();

	public TypingPushTask(String from, String to) {
		super(TypingSend.TypingSendRequest.getDefaultInstance(), TypingSend.TypingSendResponse.getDefaultInstance());
		setSendOnly(true);
		setRetryCount(0);
		// from and to go straight to the protobuf setters, so neither may be null.
		request = request.toBuilder().setFrom(from).setTo(to).build();
	}

	@Override
	public int getErrCode() throws RemoteException {
		return 0;
	}

	@Override
	public void onPreEncode(TypingSend.TypingSendRequest request) {

	}

	@Override
	public boolean onPostDecode(TypingSend.TypingSendResponse response) {
		Log.i(TAG, "response:[" + response.getStatus() + "," + response.getErrMsg() + "]");
		return response.getStatus() == 0;
	}
}
