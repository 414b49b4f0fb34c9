/*
 * Sends a typing notice under command 1030 over the long channel. It uses the same request and
 * reply types as TypingPushTask but does not set the send-only flag or a retry count, so the
 * inherited settings apply. A reply succeeds only when its status is 0.
 */
package com.cylavik.im.task;

import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.pigeon.protocol.protobuf.TypingSend;
import com.tencent.mars.xlog.Log;

@TaskProperty(path = "/mars/sendmessage", cmdID = 1030, longChannelSupport = true, shortChannelSupport = false)
public class TypingSendTask
		extends NanoMarsTaskWrapper<TypingSendTask, TypingSend.TypingSendRequest, TypingSend.TypingSendResponse> {

	private static final String TAG = TypingSendTask.class.getSimpleName();

	/**
	 * Shared by all instances and volatile, so a value written on one thread is seen by reads on
	 * another.
	 */
	public volatile static long sSendSuccessTime;

	public TypingSendTask(String from, String to) {
		super(TypingSend.TypingSendRequest.getDefaultInstance(), TypingSend.TypingSendResponse.getDefaultInstance());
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
