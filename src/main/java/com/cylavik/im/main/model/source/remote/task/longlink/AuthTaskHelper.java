package com.cylavik.im.main.model.source.remote.task.longlink;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cylavik.im.MarsManager;
import com.cylavik.im.main.utils.UploadLogUtils;
import com.cylavik.im.task.auth.AuthTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.pigeon.protocol.protobuf.Auth;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the auth result in public fields, then posts the success or fail runnable. isKicked,
 * isBanned, isDisabled and the two retry flags are only ever set to true, so a reused instance keeps
 * flags from earlier results. 2010003 (auth refused) asks the caller to retry with the secret,
 * 2010005 (link dropped) to retry without it.
 */
public class AuthTaskHelper implements ITaskCallBack<AuthTask> {
    /**
     * Callbacks always run on the main looper, whatever thread reports the result.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private Runnable callbackToPost = null;
    private Runnable failRunnable = null;
    private Runnable successRunnable = null;
    public int errCode;
    public String errorMsg = "";
    public boolean isKicked = false;
    public boolean isBanned = false;
    public boolean isDisabled = false;
    public boolean retryWithSecret = false;
    public boolean retryWithoutSecret = false;

    public AuthTaskHelper setSuccessRunnable(Runnable successRunnable) {
        this.successRunnable = successRunnable;
        return this;
    }

    public AuthTaskHelper setFailRunnable(Runnable failRunnable) {
        this.failRunnable = failRunnable;
        return this;
    }

    @Override
    public void onError(int code, int errCode) {
        Log.i("AuthTaskHelper", "onFailed response.errCode=" + errCode + ",errorMsg=" + errorMsg);
        errorMsg = "未连接到服务器";
        MarsManager.setAuthState(-1);
        // On a connection error, errCode keeps its previous value; only errorMsg and the auth
        // state change.
        callbackToPost = failRunnable;
        handler.post(callbackToPost);
    }

    @Override
    public void onTaskFinished(AuthTask task) {
        Auth.AuthResponse response = task.getResponse();
        errCode = response.getCode();
        if (errCode != 0) {
            // Every non-zero code sets auth state -1 and selects failRunnable. The cases differ
            // only in the message and in which flag is set: 2010006 banned, 2010007 disabled,
            // 2010004 kicked, 2010003 retry with secret, 2010005 retry without. 2010003 and
            // 2010005 use fixed local messages instead of the server's.
            switch (errCode) {
                case 2010006:
                    callbackToPost = failRunnable;
                    errorMsg = response.getMsg();
                    isBanned = true;
                    MarsManager.setAuthState(-1);
                    break;
                case 2010007:
                    callbackToPost = failRunnable;
                    errorMsg = response.getMsg();
                    isDisabled = true;
                    MarsManager.setAuthState(-1);
                    break;
                case 2010003:
                    callbackToPost = failRunnable;
                    errorMsg = "认证失败";
                    retryWithSecret = true;
                    MarsManager.setAuthState(-1);
                    break;
                case 2010004:
                    callbackToPost = failRunnable;
                    errorMsg = response.getMsg();
                    isKicked = true;
                    MarsManager.setAuthState(-1);
                    break;
                case 2010005:
                    callbackToPost = failRunnable;
                    errorMsg = "断线重连";
                    retryWithoutSecret = true;
                    MarsManager.setAuthState(-1);
                    break;
                default:
                    callbackToPost = failRunnable;
                    errorMsg = response.getMsg();
                    MarsManager.setAuthState(-1);
                    break;
            }
        } else {
            callbackToPost = successRunnable;
            errorMsg = "";
            MarsManager.setAuthState(0);
        }
        // The extra field is processed on both success and failure, before the callback is posted.
        handleExtra(response.getExtra());
        Log.i("AuthTaskHelper", "auth response.errCode=" + response.getCode() + ",errorMsg=" + errorMsg);
        // The runnable is posted last, so the fields set above are already filled in when it runs.
        handler.post(callbackToPost);
    }

    private void handleExtra(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // optInt returns 0 for a missing key, so only an explicit 1 starts a log upload. An
            // extra that is not valid JSON is caught and ignored.
            int uploadLog = jsonObject.optInt("uploadLog");
            if (uploadLog == 1) {
                UploadLogUtils.getInstance().uploadLogFiles(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
