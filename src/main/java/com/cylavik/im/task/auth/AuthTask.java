/*
 * Builds an authentication request from the caller's credentials plus the app id, current time and
 * device model, and sends it as an auth task on the long channel, as its TaskProperty sets. The
 * request is filled once in the constructor. After decoding, the response supplies the error code,
 * while the token and uid are read back from the request.
 */
package com.cylavik.im.task.auth;

import android.os.Build;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.im.wrapper.service.MarsServiceProfileManager;
import com.cylavik.pigeon.protocol.protobuf.Auth;
import com.tencent.mars.xlog.Log;

@TaskProperty(host = "test", path = "/mars/sendmessage", cmdID = 1001, shortChannelSupport = false, longChannelSupport = true, isAuthTask = true)
public class AuthTask extends NanoMarsTaskWrapper<AuthTask, Auth.AuthRequest, Auth.AuthResponse> {
    private static final String TAG = "AuthTask";

    /**
     * The base constructor gets default instances as templates, so every field is set here on a
     * builder copy, and the timestamp is taken when the task is created.
     */
    public AuthTask(long uid, String token, String clientVersion, String secret, String clientSystemVersion, String guid) {
        super(Auth.AuthRequest.getDefaultInstance(), Auth.AuthResponse.getDefaultInstance());
        request = request.toBuilder()
                .setAppId(String.valueOf(MarsServiceProfileManager.getAppId()))
                .setUid(String.valueOf(uid))
                .setGuid(guid)
                .setToken(token)
                .setTimestamp(System.currentTimeMillis())
                .setClientType(2)
                .setClientVersion(clientVersion)
                .setClientSystemVersion(clientSystemVersion)
                .setClientModel(Build.MODEL)
                .setSecret(secret)
                .build();
    }

    @Override
    public void onPreEncode(Auth.AuthRequest request) {
    }

    @Override
    public boolean onPostDecode(Auth.AuthResponse response) {
        // Logs each reply field when a response arrives. It returns true even for a null response,
        // so this method never reports a decode as failed.
        if (response != null) {
            Log.i(TAG, "auth response.extra:[" + response.getExtra() + "] response.code:[" + response.getCode() +
                    "] response.msg:[" + response.getMsg() + "]] response.status:[" + response.getStatus() +
                    "]] response.timestamp:[" + response.getTimestamp() + "]] response.sessionId:[" +
                    response.getSessionId() + "]");
        }
        return true;
    }

    @Override
    public int getErrCode() {
        return response.getCode();
    }

    public String getToken() {
        return request.getToken();
    }

    public String getUin() {
        return request.getUid();
    }

}
