/*
 * Singleton bridge between the app's task wrappers and the Mars network stack. init must run
 * before startMarsService, which does nothing without a context and runs only once until shutdown.
 * Each task sent is stored in runningTasks under its Mars task id; Mars then calls back into
 * req2Buf, buf2Resp and onTaskEnd, which find the wrapper by that id and remove it at the end.
 * Pushes go to the handler registered for their command id, decrypted first when encryption is on,
 * and authState decides whether makesureAuthed lets Mars send tasks that need auth.
 */
package com.cylavik.im.wrapper.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cylavik.im.wrapper.GGEnviroment;
import com.cylavik.im.wrapper.remote.Iplist;
import com.cylavik.im.wrapper.remote.MarsTaskWrapper;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.im.wrapper.remote.PushMessage;
import com.cylavik.im.wrapper.remote.PushMessageHandler;
import com.cylavik.im.wrapper.util.GlobalProvider;
import com.cylavik.im.wrapper.util.MsgSecretUtils;
import com.tencent.mars.BaseEvent;
import com.tencent.mars.Mars;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.stn.StnLogic;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the long link in this process: starts Mars on the address from the ip list (or the stored
 * long-link address while the list is missing or expired), turns each task wrapper into a Mars
 * task, and hands pushes to the handler registered for their command id.
 */
public class MarsServiceProxy implements StnLogic.ICallBack {

    private static final String TAG = "MarsServiceProxy";

    private static final MarsServiceProxy INSTANCE = new MarsServiceProxy();

    /**
     * Concurrent map, because send callers add tasks while the Mars callbacks look them up and
     * remove them.
     */
    private final Map<Integer, MarsTaskWrapper> runningTasks = new ConcurrentHashMap<>();

    /**
     * One handler per command id; registering again replaces the earlier one.
     */
    private final Map<Integer, PushMessageHandler> pushHandlers = new ConcurrentHashMap<>();

    private Context context;

    private String userName;

    private AppLogic.AccountInfo accountInfo;

    private Iplist iplist;

    /**
     * Guards against a second start; volatile so that setForeground and checkLongLinkConnected see
     * the value written under the lock.
     */
    private volatile boolean started;

    /**
     * Kept even before start so that startMarsService can pass the latest state to Mars.
     */
    private volatile boolean foreground = true;

    /**
     * 0 means authed; -1 is the value after shutdown or after a reconnect, and makesureAuthed
     * reports true only for 0.
     */
    private volatile int authState = -1;

    /**
     * Kept so that reportConnectInfo can send the same auth task again on a new connection.
     */
    private volatile MarsTaskWrapper lastAuthTask;

    private MarsServiceProxy() {
    }

    public static MarsServiceProxy getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String userName, AppLogic.AccountInfo accountInfo, Iplist iplist) {
        // The application context is kept so that an Activity passed in is not held alive; the
        // given context is used only when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GlobalProvider.context = this.context;
        this.userName = userName;
        this.accountInfo = accountInfo;
        // A null or expired iplist makes startMarsService keep the address GGEnviroment already
        // holds.
        this.iplist = iplist;
    }

    public void startMars() {
        startMarsService();
    }

    public synchronized void startMarsService() {
        if (started || context == null) {
            return;
        }
        // Mars is initialised, with a handler on the main looper, before the address and the
        // callback are set.
        Mars.init(context, new Handler(Looper.getMainLooper()));
        String host;
        int[] ports;
        // Example: an expire 1000 ms in the future makes the list's ip and ports the long-link
        // address; an expire already past skips this.
        if (iplist != null && System.currentTimeMillis() < iplist.getExpire()) {
            GGEnviroment.initLongLinkAddress(iplist.getIp(), iplist.getPort());
        }
        host = GGEnviroment.getLongLinkIp();
        ports = GGEnviroment.getLongLinkPorts();
        // Set before Mars.onCreate and the connect call below, so the first connection uses this
        // address.
        StnLogic.setLonglinkSvrAddr(host, ports);
        // Registers this object for every STN callback below: auth check, connect report, push,
        // encode, decode and task end.
        StnLogic.setCallBack(this);
        Mars.onCreate(true);
        // Repeats the stored foreground state, since setForeground forwards it to Mars only once
        // started.
        BaseEvent.onForeground(foreground);
        StnLogic.makesureLongLinkConnected();
        // Set last, so a start that throws partway leaves started false and a later call tries
        // again.
        started = true;
        Log.i(TAG, "mars started, long link " + host);
    }

    public void setOnPushMessageListener(int cmdId, PushMessageHandler pushHandler) {
        // A null handler unregisters the command id.
        if (pushHandler == null) {
            pushHandlers.remove(cmdId);
        } else {
            pushHandlers.put(cmdId, pushHandler);
        }
    }

    public void send(MarsTaskWrapper taskWrapper) {
        // Ordinary tasks wait until the link is authed.
        startTask(taskWrapper, true);
    }

    /**
     * The auth task itself is sent before the link is authed.
     */
    public void sendAuthReqTask(MarsTaskWrapper taskWrapper) {
        // Stored before sending so a reconnect can replay it; a null task is stored but startTask
        // returns without sending.
        lastAuthTask = taskWrapper;
        startTask(taskWrapper, false);
    }

    private void startTask(MarsTaskWrapper taskWrapper, boolean needAuthed) {
        if (taskWrapper == null) {
            return;
        }
        try {
            Bundle properties = taskWrapper.getProperties();
            StnLogic.Task task = new StnLogic.Task();
            task.cmdID = properties.getInt(NanoMarsTaskWrapper.OPTIONS_CMD_ID);
            task.cgi = properties.getString(NanoMarsTaskWrapper.OPTIONS_CGI_PATH);
            boolean shortSupport = properties.getBoolean(NanoMarsTaskWrapper.OPTIONS_CHANNEL_SHORT_SUPPORT, false);
            boolean longSupport = properties.getBoolean(NanoMarsTaskWrapper.OPTIONS_CHANNEL_LONG_SUPPORT, false);
            // Both flags give EBoth, only the short flag gives EShort, and anything else,
            // including neither flag, gives ELong.
            if (shortSupport && longSupport) {
                task.channelSelect = StnLogic.Task.EBoth;
            } else if (shortSupport) {
                task.channelSelect = StnLogic.Task.EShort;
            } else {
                task.channelSelect = StnLogic.Task.ELong;
            }
            task.sendOnly = properties.getBoolean(NanoMarsTaskWrapper.OPTIONS_SEND_ONLY, false);
            // -1 when the wrapper never set a retry count.
            task.retryCount = properties.getInt(NanoMarsTaskWrapper.OPTIONS_RETRY_COUNT, -1);
            // False for tasks sent through sendAuthReqTask and for any task whose properties mark
            // it as an auth task.
            task.needAuthed = needAuthed && !properties.getBoolean(NanoMarsTaskWrapper.OPTIONS_AUTH_TASK, false);
            // The task's id is written back into the wrapper's properties, where
            // NanoMarsTaskWrapper.getTaskId reads it.
            properties.putInt(NanoMarsTaskWrapper.OPTIONS_TASK_ID, task.taskID);
            // Stored before StnLogic.startTask so that the callbacks for this id can already find
            // the wrapper.
            runningTasks.put(task.taskID, taskWrapper);
            StnLogic.startTask(task);
        } catch (Exception e) {
            // A failure here is only logged; no callback of the wrapper is called.
            Log.printErrStackTrace(TAG, e, "start task failed");
        }
    }

    public void setForeground(boolean isForeground) {
        foreground = isForeground;
        // Before start only the field changes; startMarsService forwards it later.
        if (started) {
            BaseEvent.onForeground(isForeground);
        }
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setNeedSecret(boolean need, String key) {
        // Both settings live on the MsgSecretUtils singleton and decide how onPush decrypts every
        // push.
        MsgSecretUtils.getInstance().setEncryptEnabled(need);
        MsgSecretUtils.getInstance().setRandomKey(key);
    }

    public long getUin() {
        // 0 when init was given no account.
        return accountInfo == null ? 0 : accountInfo.uin;
    }

    /**
     * The value becomes the auth state as is: 0 lets makesureAuthed report true, any other value
     * makes it false.
     */
    public void setAuthState(int authBadCallCount) {
        authState = authBadCallCount;
    }

    public void checkLongLinkConnected() {
        if (started) {
            // Ignored until started, since Mars has no link set up before then.
            StnLogic.makesureLongLinkConnected();
        }
    }

    public synchronized void shutdown() {
        if (started) {
            // Mars is destroyed only if it was started, but the auth state and the task map are
            // reset in either case.
            Mars.onDestroy();
            started = false;
        }
        authState = -1;
        // Pending wrappers are dropped without any of their callbacks being called.
        runningTasks.clear();
    }

    @Override
    public boolean makesureAuthed() {
        // Example: state 0 with uin 0 still gives false, so tasks that need auth keep waiting.
        return authState == 0 && accountInfo != null && accountInfo.uin != 0;
    }

    /**
     * A new link is not authed: after a link that was, the last auth goes first on it again.
     */
    @Override
    public void reportConnectInfo(int status, int longlinkstatus) {
        // Example: a connection reported while authState is 0 resets it to -1 and resends
        // lastAuthTask; while authState is already -1 nothing is resent.
        if (longlinkstatus == StnLogic.CONNECTED && authState == 0) {
            authState = -1;
            sendAuthReqTask(lastAuthTask);
        }
    }

    @Override
    public void onPush(int cmdid, byte[] data) {
        PushMessageHandler handler = pushHandlers.get(cmdid);
        if (handler != null) {
            MsgSecretUtils secret = MsgSecretUtils.getInstance();
            try {
                if (secret.isEncryptEnabled()) {
                    // The random key is turned into UTF-8 bytes for the decrypt call.
                    data = secret.decrypt(data, secret.getRandomKey().getBytes("UTF-8"));
                }
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "decrypt push " + cmdid);
                // A push that fails to decrypt is dropped rather than handed on raw.
                return;
            }
            handler.onPushMessage(new PushMessage(cmdid, data));
        } else {
            // A push with no registered handler is only logged.
            Log.w(TAG, "no handler for push " + cmdid);
        }
    }

    @Override
    public boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect) {
        MarsTaskWrapper wrapper = runningTasks.get(taskID);
        // No wrapper for this id, for example after shutdown cleared the map, so false tells Mars
        // the request could not be written.
        if (wrapper == null) {
            return false;
        }
        try {
            // The wrapper's req2buf runs its onPreEncode hook before it serialises the request.
            reqBuffer.write(wrapper.req2buf());
            return true;
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "encode task " + taskID);
            return false;
        }
    }

    @Override
    public int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect) {
        MarsTaskWrapper wrapper = runningTasks.get(taskID);
        if (wrapper == null) {
            // A reply for an unknown id ends the task.
            return StnLogic.RESP_FAIL_HANDLE_TASK_END;
        }
        try {
            // A wrapper result of 0 maps to RESP_FAIL_HANDLE_NORMAL; any other result, or an
            // exception, maps to RESP_FAIL_HANDLE_TASK_END.
            return wrapper.buf2resp(respBuffer) == 0 ? StnLogic.RESP_FAIL_HANDLE_NORMAL : StnLogic.RESP_FAIL_HANDLE_TASK_END;
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "decode task " + taskID);
            return StnLogic.RESP_FAIL_HANDLE_TASK_END;
        }
    }

    @Override
    public int onTaskEnd(int taskID, Object userContext, int errType, int errCode) {
        // Removed rather than read, so a second end for the same id finds nothing and each
        // wrapper's end is handled once.
        MarsTaskWrapper wrapper = runningTasks.remove(taskID);
        if (wrapper != null) {
            try {
                wrapper.onTaskEnd(errType, errCode);
            } catch (Exception e) {
                // An exception from the wrapper's callback is logged here and does not reach Mars.
                Log.printErrStackTrace(TAG, e, "end task " + taskID);
            }
        }
        // 0 is returned whatever the wrapper did.
        return 0;
    }
}
