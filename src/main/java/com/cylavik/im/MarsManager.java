/*
 * Static entry point for the messaging connection, wrapping the MarsServiceProxy and ParserManager
 * singletons. startMars or startMarsWithHandler starts the proxy and then binds one push handler
 * to every push command id. Parser types are read only at that moment, so addParser calls must
 * come before the start. Each send helper builds a task, attaches the caller's callback when one
 * is given, and hands the task to the proxy, with authentication taking the proxy's separate auth
 * path. shutdownMars stops the proxy and drops every registered parser.
 */
package com.cylavik.im;

import android.content.Context;

import com.cylavik.im.handler.MainServiceHandler;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.parser.ParserManager;
import com.cylavik.im.task.C2CCallSendTask;
import com.cylavik.im.task.C2CReceiptReadSendTask;
import com.cylavik.im.task.C2GCallSendTask;
import com.cylavik.im.task.C2GReceiptReadSendTask;
import com.cylavik.im.task.ChatSyncSendMessageTask;
import com.cylavik.im.task.MsgRecallSendTask;
import com.cylavik.im.task.TypingSendTask;
import com.cylavik.im.task.auth.AuthTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.remote.Iplist;
import com.cylavik.im.wrapper.remote.MarsTaskWrapper;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.im.wrapper.remote.PushMessageHandler;
import com.cylavik.im.wrapper.service.MarsServiceProxy;
import com.cylavik.pigeon.protocol.protobuf.C2CCall;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.tencent.mars.app.AppLogic;

import java.util.ArrayList;
import java.util.List;

public class MarsManager {

    // command ids of the push messages the main handler listens to, plus those of the registered parsers
    private static List<Integer> getPushCommandIds(){
        // The list is built fresh on each call: the fixed ids come first, then the types the
        // registered parsers report right now, so a parser added after start gets no listener.
        // Nothing removes repeats, so an id found both in a parser and in the fixed list appears
        // twice.
        List<Integer> list = new ArrayList<>();

        list.add(10004);
        list.add(10003);
        list.add(10002);
        list.add(1007);
        list.add(1009);
        list.add(1012);
        list.add(1003);
        list.add(1015);
        list.add(1016);
        list.add(2002);
        list.add(1018);
        list.add(1017);
        list.add(1020);
        list.add(1019);
        list.add(1021);
        list.add(1022);
        list.add(1024);
        list.add(1027);
        list.add(1026);
        list.add(1025);
        list.add(1030);
        list.add(1031);
        list.add(1039);
        list.add(1044);

        list.addAll(ParserManager.getInstance().getParserTypes());
        return list;
    }

    public static void startMars() {
        // Passing null makes startMarsWithHandler use the default MainServiceHandler.
        startMarsWithHandler(null);
    }

    public static void startMarsWithHandler(PushMessageHandler pushHandler) {
        // A null handler falls back to MainServiceHandler, so every listed id gets a non-null
        // listener.
        if (pushHandler == null) {
            pushHandler = new MainServiceHandler();
        }
        // The proxy is started before any listener is set, and then the same handler instance is
        // registered for each id in turn.
        MarsServiceProxy.getInstance().startMars();
        List<Integer> list = getPushCommandIds();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            MarsServiceProxy.getInstance().setOnPushMessageListener(list.get(i), pushHandler);
        }
    }

    public static void startMarsService() {
        MarsServiceProxy.getInstance().startMarsService();
    }

    public static void send(MarsTaskWrapper marsTaskWrapper) {
        MarsServiceProxy.getInstance().send(marsTaskWrapper);
    }

    public static void sendAuthTask(MarsTaskWrapper marsTaskWrapper) {
        // Goes through the proxy's auth request path rather than send; sendAuth relies on this.
        MarsServiceProxy.getInstance().sendAuthReqTask(marsTaskWrapper);
    }

    public static void setBackground() {
        // setForeground is the counterpart; both pass only a boolean to the proxy.
        MarsServiceProxy.getInstance().setForeground(false);
    }

    public static boolean isForeground() {
        return MarsServiceProxy.getInstance().isForeground();
    }

    public static void setNeedSecret(boolean need, String key) {
        MarsServiceProxy.getInstance().setNeedSecret(need, key);
    }

    public static long getUin() {
        return MarsServiceProxy.getInstance().getUin();
    }

    public static void setAuthState(int authBadCallCount){
        MarsServiceProxy.getInstance().setAuthState(authBadCallCount);
    }

    public static void init(Context context, String userName, AppLogic.AccountInfo account, Iplist iplist){
        // A null account becomes a placeholder with uin 0 and the name "unknow", so the proxy is
        // never given null.
        if (account == null) {
            account = new AppLogic.AccountInfo(0L, "unknow");
        }
        MarsServiceProxy.getInstance().init(context, userName, account, iplist);
    }

    public static void addParser(IParser parser) {
        ParserManager.getInstance().registerParser(parser);
    }

    public static void setForeground() {
        MarsServiceProxy.getInstance().setForeground(true);
    }

    public static void shutdownMars() {
        MarsServiceProxy.getInstance().shutdown();
        // Parsers are cleared after the proxy shuts down, so a later start listens only to the
        // fixed ids unless parsers are added again.
        ParserManager.getInstance().clearParsers();
    }

    public static void checkLongLinkConnected() {
        MarsServiceProxy.getInstance().checkLongLinkConnected();
    }

    public static void sendWithCallBack(ITaskCallBack taskCallBack, NanoMarsTaskWrapper taskWrapper) {
        // The callback is attached before the task is queued, so it is already set when the proxy
        // takes the task.
        taskWrapper.setTaskCallBack(taskCallBack);
        send(taskWrapper);
    }

    public static void sendAuth(ITaskCallBack<AuthTask> taskCallBack, long uin, String userName, String authToken, String jwtToken, String deviceId, String appVersion) {
        // The six credentials go into the task, which is sent through sendAuthTask and not send.
        AuthTask authTask = new AuthTask(uin, userName, authToken, jwtToken, deviceId, appVersion);
        authTask.setTaskCallBack(taskCallBack);
        sendAuthTask(authTask);
    }

    public static void sendC2CCall(ITaskCallBack<C2CCallSendTask> taskCallBack, C2CCall.C2CCallRequest req) {
        C2CCallSendTask task = new C2CCallSendTask(req);
        task.setTaskCallBack(taskCallBack);
        send(task);
    }

    public static void sendC2GCall(ITaskCallBack<C2GCallSendTask> taskCallBack, C2GCall.C2GCallRequest req) {
        C2GCallSendTask task = new C2GCallSendTask(req);
        task.setTaskCallBack(taskCallBack);
        send(task);
    }

    public static void sendC2GReceiptRead(ITaskCallBack<C2GReceiptReadSendTask> taskCallBack, String fromId,
                                          long toId, long[] messages) {
        C2GReceiptReadSendTask task = new C2GReceiptReadSendTask(fromId, toId, messages);
        task.setTaskCallBack(taskCallBack);
        send(task);
    }

    public static void sendC2CReceiptRead(ITaskCallBack<C2CReceiptReadSendTask> taskCallBack, String fromId,
                                          String toId, long[] messages) {
        C2CReceiptReadSendTask task = new C2CReceiptReadSendTask(fromId, toId, messages);
        task.setTaskCallBack(taskCallBack);
        send(task);
    }

    public static void sendTyping(String fromId, String toId) {
        // Typing notices are sent without a callback, so the caller gets no result for them.
        TypingSendTask task = new TypingSendTask(fromId, toId);
        send(task);
    }

    /**
     * The two ints are the chat type and the sync control type that ChatSyncSendMessageTask sends.
     */
    public static void sendChatSyncMessage(ITaskCallBack<ChatSyncSendMessageTask> taskCallBack, String sessionId, int startTimestamp, int endTimestamp) {
        // The session id and both timestamps are passed to the task unchanged.
        ChatSyncSendMessageTask task = new ChatSyncSendMessageTask(sessionId, startTimestamp, endTimestamp);
        task.setTaskCallBack(taskCallBack);
        send(task);
    }

    public static void sendMsgRecall(ITaskCallBack<MsgRecallSendTask> taskCallBack, String sessionId,
                                     String serverMsgId, long msgCreateTime, int chatType, long messageId) {
        MsgRecallSendTask task = new MsgRecallSendTask(sessionId, serverMsgId, msgCreateTime, chatType, messageId);
        task.setTaskCallBack(taskCallBack);
        send(task);
    }
}
