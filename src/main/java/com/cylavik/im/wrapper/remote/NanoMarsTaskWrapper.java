package com.cylavik.im.wrapper.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.cylavik.im.wrapper.TaskProperty;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.google.protobuf.MessageLite;

/**
 * A long-link task whose request and reply are protobuf-lite messages. The subclass builds
 * request in its constructor; after the reply arrives, response holds the decoded message. The
 * task's command id, path and channels come from its {@link TaskProperty}.
 */
public abstract class NanoMarsTaskWrapper<T extends NanoMarsTaskWrapper, Req extends MessageLite, Resp extends MessageLite>
        implements MarsTaskWrapper {

    public static final String OPTIONS_HOST = "host";
    public static final String OPTIONS_CGI_PATH = "cgi_path";
    public static final String OPTIONS_CMD_ID = "cmd_id";
    public static final String OPTIONS_CHANNEL_SHORT_SUPPORT = "short_support";
    public static final String OPTIONS_CHANNEL_LONG_SUPPORT = "long_support";
    public static final String OPTIONS_AUTH_TASK = "auth_task";
    public static final String OPTIONS_SEND_ONLY = "send_only";
    public static final String OPTIONS_RETRY_COUNT = "retry_count";
    public static final String OPTIONS_CALLER_ID = "caller_id";
    public static final String OPTIONS_TASK_ID = "task_id";

    protected Req request;

    protected Resp response;

    private final Bundle properties = new Bundle();

    private ITaskCallBack<T> taskCallBack;

    public NanoMarsTaskWrapper(Req request, Resp response) {
        this.request = request;
        this.response = response;
        TaskProperty taskProperty = getClass().getAnnotation(TaskProperty.class);
        if (taskProperty != null) {
            properties.putString(OPTIONS_HOST, taskProperty.host());
            properties.putString(OPTIONS_CGI_PATH, taskProperty.path());
            properties.putInt(OPTIONS_CMD_ID, taskProperty.cmdID());
            properties.putBoolean(OPTIONS_CHANNEL_SHORT_SUPPORT, taskProperty.shortChannelSupport());
            properties.putBoolean(OPTIONS_CHANNEL_LONG_SUPPORT, taskProperty.longChannelSupport());
            properties.putBoolean(OPTIONS_AUTH_TASK, taskProperty.isAuthTask());
        }
        properties.putInt(OPTIONS_RETRY_COUNT, -1);
    }

    public abstract void onPreEncode(Req request);

    /**
     * Returns whether the decoded reply counts as a success.
     */
    public abstract boolean onPostDecode(Resp response);

    public int getErrCode() throws RemoteException {
        return 0;
    }

    @Override
    public Bundle getProperties() {
        return properties;
    }

    /**
     * With sendOnly the task ends once the request is written; no reply is awaited.
     */
    public void setSendOnly(boolean sendOnly) {
        properties.putBoolean(OPTIONS_SEND_ONLY, sendOnly);
    }

    /**
     * -1 leaves the retries to the long link's default; 0 sends once.
     */
    public void setRetryCount(int retryCount) {
        properties.putInt(OPTIONS_RETRY_COUNT, retryCount);
    }

    public void setCallerId(String callerId) {
        properties.putString(OPTIONS_CALLER_ID, callerId);
    }

    public void setTaskCallBack(ITaskCallBack<T> taskCallBack) {
        this.taskCallBack = taskCallBack;
    }

    /**
     * The long link's id for the last send of this task, written by the service when it starts
     * the task; 0 before the first send.
     */
    public int getTaskId() {
        return properties.getInt(OPTIONS_TASK_ID);
    }

    public Req getRequest() {
        return request;
    }

    public Resp getResponse() {
        return response;
    }

    @Override
    public byte[] req2buf() {
        onPreEncode(request);
        return request.toByteArray();
    }

    @Override
    @SuppressWarnings("unchecked")
    public int buf2resp(byte[] buf) {
        try {
            response = (Resp) response.getParserForType().parseFrom(buf);
            return onPostDecode(response) ? 0 : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * errType 0 with errCode 0 is a finished task; anything else reaches the callback's onError.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onTaskEnd(int errType, int errCode) {
        if (taskCallBack == null) {
            return;
        }
        if (errType == 0 && errCode == 0) {
            taskCallBack.onTaskFinished((T) this);
        } else {
            taskCallBack.onError(errType, errCode);
        }
    }
}
