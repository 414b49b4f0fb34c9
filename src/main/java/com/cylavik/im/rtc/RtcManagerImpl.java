/*
 * Coordinates one-to-one and group voice calls as a process-wide singleton. It sends call
 * signalling through MarsManager and, as an IRtcEngineEventHandler, reacts to engine events.
 * requestCall posts a runnable after a delay, and startCallFlow then sends a request. A status-0
 * response stores the token, and startRtcEngine asks RtcService to join the channel. Engine
 * callbacks update viewState, joined-uid sets and the float window, and post main-looper messages:
 * 7 for ring milestones, 5 for connected, 6 for the one-second timer and 8 for the answer timeout.
 * stopCallService tears the call down after 200 ms, and releaseCallState resets the static and
 * instance call state for the next call.
 */
package com.cylavik.im.rtc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.Toast;

import com.cylavik.im.MarsManager;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.base.ICallView;
import com.cylavik.im.rtc.base.IMultiCallView;
import com.cylavik.im.rtc.base.IRefreshMemberListener;
import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.im.rtc.bean.MultiExtraBean;
import com.cylavik.im.rtc.ui.MultiCallActivity;
import com.cylavik.im.rtc.ui.SingleCallChatActivity;
import com.cylavik.im.rtc.util.AyHelper;
import com.cylavik.im.rtc.util.CommUtil;
import com.cylavik.im.rtc.util.SoundPoolManager;
import com.cylavik.im.rtc.util.ViewState;
import com.cylavik.im.rtc.widget.FloatWindowManager;
import com.cylavik.im.task.C2CCallSendTask;
import com.cylavik.im.task.C2GCallSendTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.C2CCall;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.tencent.mars.xlog.Log;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Extends the engine event handler so the on* overrides below receive engine events; the single
 * instance comes from Holder, so instance fields and the static flags both describe one call at a
 * time.
 */
class RtcManagerImpl extends IRtcEngineEventHandler {
    /**
     * Zero means not yet measured; getScreenWidth fills it on first use once a context exists.
     */
    private int screenWidth = 0;
    private Context context;
    private Bundle extras;
    /**
     * 组成员信息<群聊id，成员信息集合>
     */
    private LongSparseArray<Set<MemberInfo>> membersByGroup;
    /**
     * 当前通话的成员Id<群聊id，成员Uid集合>
     */
    private LongSparseArray<Set<Integer>> memberUidsByGroup;
    /**
     * 群聊对应的扩展信息
     */
    private LongSparseArray<MultiExtraBean> multiExtraByGroup;
    /**
     * 呼叫等待已过时长(毫秒)
     */
    private static int ringTimeout;
    /**
     * 是否静音
     */
    private static boolean muted;
    /**
     * 扬声器
     */
    private static boolean speakerOn;
    /**
     * 客户端收到推送
     */
    private boolean pushCalled;

    /**
     * 推送后延时
     */
    private static int delayMillis = 3000;

    private static boolean singleConnected; //是否通话中，判断是否挂断依据
    /**
     * Set in onJoinChannelSuccess only while viewState is CALLING; onRtcStats reads it to detect
     * the remote side leaving and clears it so that hang-up fires once.
     */
    private static boolean singleJoined;
    /**
     * Checked together with isServiceRunning by requestCall to refuse a second call; it changes
     * only through setCallActive, and releaseCallState does not touch it.
     */
    private static volatile boolean callActive; //通话流程被激活，不再重复单人通话请求
    /**
     * Read and written only through getCallPending and setCallPending in this class.
     */
    private static boolean callPending;
    /**
     * When true, startCallFlow skips the group request and joins the existing channel directly.
     */
    private static boolean multiCallActive; //通话流程被激活，不再重复群通话请求
    /**
     * Set on a successful group channel join; cleared by onLeaveChannel, stopCallService and
     * releaseCallState.
     */
    private static boolean multiJoined; //群通话服务已运行
    /**
     * Set by single-call actions 1, 2, 3 and 5; reset only by releaseCallState.
     */
    private static boolean callEnded; //通话结束
    /**
     * Elapsed call seconds, incremented once per message 6; it also gates message 5 in
     * onUserJoined, which is only sent while it is below 1.
     */
    private static int callTime;
    /**
     * Starts at REQ_CALL; onUserJoined moves a single call to CALLING, and onLeaveChannel moves it
     * back. Message 8 only hangs up when another caller has set RESP_CALL through setViewState.
     */
    private ViewState viewState = ViewState.REQ_CALL;
    private CallType callType = CallType.SINGLE_CHAT;
    /**
     * Zero means no group; every group lookup here first checks groupId > 0, so uid tracking and
     * cleanup are skipped for single calls.
     */
    private long groupId;
    /**
     * Single-call trace id, filled from server responses and written into each outgoing C2C action
     * when non-empty.
     */
    private String callTraceId;
    /**
     * Also used as the engine uid: startRtcEngine parses it to a long and casts it to int.
     */
    private String callerId;
    /**
     * Engine join token from the latest successful call request response.
     */
    private String token;
    private String channelId; //单聊频道号
    private String multiChannelId; //群聊频道号
    /**
     * A non-null value is the only test isServiceRunning uses; setService sets it and
     * releaseCallState clears it.
     */
    private RtcService service;

    private IRefreshMemberListener refreshListener;
    private ICallView singleCallView;
    private IMultiCallView multiCallView;

    /**
     * setMuted and setSpeakerOn do nothing while this is null, so their flags only change when the
     * engine can apply them.
     */
    private RtcEngine engine;
    /**
     * Base C2C message; every send rebuilds its content with the new action, trace id and channel
     * id, so the last values stick for later sends.
     */
    private C2CCall.C2CCallRequest singleCallRequest;
    /**
     * Base C2G message; sendMultiCallMessage rebuilds it with the action, trace id, channel id and
     * type 19.
     */
    private C2GCall.C2GCallRequest multiRequest;

    /**
     * 待连接的信息Request
     */
    private C2GCall.C2GCallRequest pendingMultiRequest;

    /**
     * Bound to the main looper so UI, toast and timer work runs there. The message codes are 5
     * (connected), 6 (one-second tick), 7 (ring milestone, arg1 = elapsed ms) and 8 (answer
     * timeout).
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted 60 s after scheduleCallTimeout. A single call that is still RESP_CALL
                // sends action 3 and stops; a group call sends action 6 and stops; any other
                // single state ignores it.
                case 8:
                    if (callType == CallType.SINGLE_CHAT) {
                        //对方未接听
                        if (viewState == ViewState.RESP_CALL) {
                            sendSingleCallAction(3);
                        }
                    } else if (callType == CallType.MULTI_CHAT) {
                        performMultiCallAction(6, true);
                    }
                    break;
                case 5:
                    Log.i("RtcManager", "handleMessage: MSG_REQ_CALL_SUCCESS");
                    // Cancels the remaining 20/40/60 s ring milestones once someone has joined, so
                    // a connected call is never ended as unanswered.
                    removeMessages(7);
                    if (singleCallView != null) {
                        singleCallView.refreshShowByViewState();
                    }
                    // Starts the timer chain unless one already runs (joins before the first tick
                    // each send 5). Each message 6 re-posts itself after 1000 ms until
                    // stopCallService removes it.
                    if (!hasMessages(6)) {
                        handler.sendEmptyMessage(6);
                    }
                    break;
                // arg1 is 20000, 40000 or 60000, as posted by scheduleCallRequestTimeout. Every
                // milestone updates ringTimeout for a single call, but only 60000 ends the call:
                // it plays sound 1 looped and sends action 2 (single) or runs group action 5, both
                // of which stop the service.
                case 7:
                    if (callType == CallType.SINGLE_CHAT) {
                        setRingTimeout(msg.arg1);
                        if (singleCallView != null) {
                            singleCallView.onCallRequest(msg.arg1);
                        }
                        if (msg.arg1 == 60000) {
                            SoundPoolManager.getInstance().playLooped(1, 0);
                            //对方无响应
                            sendSingleCallAction(2);
                        }
                    } else if (callType == CallType.MULTI_CHAT) {
                        if (msg.arg1 == 60000) {
                            SoundPoolManager.getInstance().playLooped(1, 0);
                            performMultiCallAction(5, true);
                        }
                    }
                    break;
                // One timer tick: bump callTime, push it to whichever view matches callType, then
                // re-post itself.
                case 6:
                    Log.i("RtcManager", "getCallTime: " + getCallTime());
                    callTime += 1;
                    if (callType == CallType.SINGLE_CHAT) {
                        if (singleCallView != null) {
                            singleCallView.updateCallTime(callTime);
                        }
                    } else if (callType == CallType.MULTI_CHAT) {
                        if (multiCallView != null) {
                            multiCallView.updateCallTime(callTime);
                        }
                    }
                    // The chain stops only when message 6 is removed, either directly in
                    // stopCallService or by the delayed removeCallbacksAndMessages.
                    handler.sendEmptyMessageDelayed(6, 1000);
                    break;
            }
        }
    };

    static boolean getCallActive() {
        return callActive;
    }

    static int getCallTime() {
        return callTime;
    }

    /**
     * Unlike closeFloatWindow, this releases the float window whether or not the service is
     * running.
     */
    static void releaseFloatWindow() {
        FloatWindowManager.getInstance().release();
    }

    static int getRingTimeout() {
        return ringTimeout;
    }

    static boolean getCallPending() {
        return callPending;
    }

    static RtcManagerImpl getInstance() {
        return Holder.instance;
    }

    boolean getSpeakerOn() {
        return speakerOn;
    }

    static boolean getSingleConnected() {
        return singleConnected;
    }

    static boolean getCallEnded() {
        return callEnded;
    }

    /**
     * Skips closing when no service is set, since setService has not run for a call yet.
     */
    static void closeFloatWindow() {
        if (isServiceRunning()) {
            FloatWindowManager.getInstance().close();
        }
    }

    static boolean getMultiJoined() {
        return multiJoined;
    }

    /**
     * Marks which group members are in the channel. Each member is compared by uid with every
     * ChannelUser; a match copies token and status and sets check true, and no match sets check
     * false. Example: members {A, B} with users [A] leaves A checked with A's token and B
     * unchecked. A group with no stored member set is left alone.
     */
    private void applyChannelUsers(long groupId, List<C2GCall.C2GCallRequest.CallContent.ChannelUser> channelUsers) {
        Set<MemberInfo> memberInfoSet = membersByGroup.get(groupId);
        if (memberInfoSet != null) {
            for (MemberInfo member : memberInfoSet) {
                boolean isInit = false;
                for (C2GCall.C2GCallRequest.CallContent.ChannelUser channelUser : channelUsers) {
                    if (member != null && channelUser != null && TextUtils.equals(member.getUid(), channelUser.getUserId())) {
                        member.setToken(channelUser.getToken());
                        member.setStatus(channelUser.getStatusValue());
                        isInit = true;
                        member.setCheck(true);
                    }
                }
                if (member!=null && !isInit) {
                    member.setCheck(false);
                }
            }
        }
    }

    /**
     * Goes through getInstance so it can stay static while reading the instance field.
     */
    static boolean isServiceRunning() {
        return getInstance().service != null;
    }

    static void setCallActive(boolean callActive) {
        RtcManagerImpl.callActive = callActive;
    }

    static void setCallPending(boolean callPending) {
        RtcManagerImpl.callPending = callPending;
    }

    static void setRingTimeout(int ringTimeout) {
        RtcManagerImpl.ringTimeout = ringTimeout;
    }

    /**
     * Plays sound 2 and queues three message-7 milestones at 20, 40 and 60 s, each carrying its
     * delay in arg1. Removing message 7 (case 5, single action 3, group actions 9 and 11, or
     * stopCallService) cancels whatever is left.
     */
    private void scheduleCallRequestTimeout() {
        Log.i("RtcManager", "startReqCallTime: ");
        SoundPoolManager.getInstance().play(2);
        Message cancelCallMsg1 = Message.obtain();
        cancelCallMsg1.what = 7;
        cancelCallMsg1.arg1 = 20000;
        handler.sendMessageDelayed(cancelCallMsg1, 20 * 1000);
        Message cancelCallMsg2 = Message.obtain();
        cancelCallMsg2.what = 7;
        cancelCallMsg2.arg1 = 40000;
        handler.sendMessageDelayed(cancelCallMsg2, 40 * 1000);
        Message cancelCallMsg = Message.obtain();
        cancelCallMsg.what = 7;
        cancelCallMsg.arg1 = 60000;
        handler.sendMessageDelayed(cancelCallMsg, 60 * 1000);
    }

    /**
     * Arms the 60 s answer timeout handled by case 8; cancelCallTimeout removes it.
     */
    void scheduleCallTimeout() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(8, 60*1000);
        }
    }

    void cancelCallTimeout() {
        if (handler != null) {
            handler.removeMessages(8);
        }
    }

    /**
     * The static flag changes only when an engine exists, so getMuted matches what the engine was
     * told.
     */
    public void setMuted(boolean muted) {
        if (engine != null) {
            RtcManagerImpl.muted = muted;
            engine.muteLocalAudioStream(muted);
        }
    }

    boolean getMuted() {
        return muted;
    }

    /**
     * Same rule as setMuted: with no engine both the flag and the speaker stay unchanged.
     */
    public void setSpeakerOn(boolean speakerOn) {
        if (engine != null) {
            RtcManagerImpl.speakerOn = speakerOn;
            engine.setEnableSpeakerphone(speakerOn);
        }
    }

    void setPushCalled(boolean pushCalled) {
        this.pushCalled = pushCalled;
    }

    boolean getPushCalled() {
        return pushCalled;
    }

    /**
     * Keeps the application context, which outlives any Activity passed in, and initialises
     * SoundPoolManager with it; a null argument is ignored.
     */
    void setContext(Context context) {
        if (context != null) {
            RtcManagerImpl.this.context = context.getApplicationContext();
            SoundPoolManager.getInstance().init(RtcManagerImpl.this.context);
        }

    }

    void setMultiCallView(IMultiCallView view) {
        multiCallView = view;
    }

    void setCallTraceId(String callTraceId) {
        this.callTraceId = callTraceId;
    }

    String getCallTraceId() {
        return callTraceId;
    }

    void setCallType(CallType type) {
        this.callType = type;
    }

    CallType getCallType() {
        return callType;
    }

    void setSingleCallView(ICallView callView) {
        this.singleCallView = callView;
    }

    long getGroupId() {
        return groupId;
    }

    void setExtras(Bundle extras) {
        this.extras = extras;
    }

    Bundle getExtras() {
        return extras;
    }

    /**
     * A non-null request also records its sender as callerId, which startRtcEngine later uses as
     * the engine uid.
     */
    void setSingleCallRequest(C2CCall.C2CCallRequest request) {
        Log.i("RtcManager", "setCallRequest: ");
        this.singleCallRequest = request;
        if (request != null) {
            callerId = request.getFrom();
        }

    }

    void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    String getCallerId() {
        return callerId;
    }

    /**
     * Posts a data-less local event; called when joined uids change, on hang-up of another group
     * and on stop.
     */
    void notifyLocalEvent() {
        LocalEventManager.getInstance().postEventNoData(268435490);
    }

    void setToken(String token) {
        this.token = token;
    }

    void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    void setMultiChannelId(String channelId) {
        this.multiChannelId = channelId;
    }

    /**
     * A non-null request also sets callerId and the current groupId from the message.
     */
    void setMultiCallRequest(C2GCall.C2GCallRequest request) {
        Log.d("RtcManager", "setMultiCallRequest multiCallRequest:");
        this.multiRequest = request;
        if (request != null) {
            callerId = request.getFrom();
            groupId = request.getGroupId();
        }
    }

    C2GCall.C2GCallRequest getMultiRequest() {
        return multiRequest;
    }

    /**
     * Returns the value field of the group's MultiExtraBean, which sendMultiCallRequest fills with
     * a random UUID channel. It returns an empty string when there is no bean or the value is
     * null.
     */
    String getChannelIdByGroup(long groupId) {
        MultiExtraBean multiExtraBean = getMultiExtra(groupId);
        String channelId = "";
        if (multiExtraBean != null) {
            channelId = getMultiExtra(groupId).value;
            if (channelId == null) {
                channelId = "";
            }
        }
        return channelId;
    }

    MultiExtraBean getMultiExtra(long groupId) {
        return multiExtraByGroup.get(groupId);
    }

    String getMultiChannelId() {
        return multiChannelId;
    }

    /**
     * Returns the key field of the group's bean, which sendMultiCallRequest fills with the
     * response's call trace id; sendMultiCallMessage sends it back as the call trace id. It
     * returns an empty string when absent or null.
     */
    String getTokenByGroup(long groupId) {
        MultiExtraBean multiExtraBean = getMultiExtra(groupId);
        String token = "";
        if (multiExtraBean != null) {
            token = getMultiExtra(groupId).key;
            if (token == null) {
                token = "";
            }
        }
        return token;
    }

    void setViewState(ViewState state) {
        this.viewState = state;
    }

    String getToken() {
        return token;
    }

    void setEngine(RtcEngine engine) {
        this.engine = engine;
    }

    void setPendingMultiRequest(C2GCall.C2GCallRequest request) {
        pendingMultiRequest = request;
    }

    C2GCall.C2GCallRequest getPendingMultiRequest() {
        return pendingMultiRequest;
    }

    Set<MemberInfo> getMemberSet(long groupId) {
        return membersByGroup.get(groupId);
    }

    /**
     * Any value below 1 counts as unmeasured, so it keeps returning 0 until a context is set.
     */
    int getScreenWidth() {
        if (screenWidth < 1) {
            if (context != null) {
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            }
        }
        return screenWidth;
    }

    ViewState getViewState() {
        return viewState;
    }

    /**
     * Static, starting at 3000 ms; only resetDelay changes it, to 0, and nothing here restores
     * 3000.
     */
    int getDelayMillis() {
        return delayMillis;
    }

    void resetDelay() {
        delayMillis = 0;
    }

    /**
     * A single call always sends a fresh request. A group call with multiCallActive set joins the
     * stored channel straight away; otherwise it sends a new group request.
     */
    void startCallFlow() {
        if (callType == CallType.SINGLE_CHAT) {
            sendSingleCallRequest();
        } else if (callType == CallType.MULTI_CHAT) {
            if (multiCallActive) {
                startRtcEngine();
            } else {
                sendMultiCallRequest();
            }
        }
    }

    /**
     * Shows the calling text once at least one remote uid has joined the current group, and the
     * waiting text otherwise.
     */
    void refreshCallNotification() {
        if (hasMemberUids()) {
            showFloatWindowText(R.string.lbl_float_window_calling);
        } else {
            showFloatWindowText(R.string.lbl_float_window_waiting);
        }
    }

    /**
     * Always returns a new set, which is empty when groupId is not positive or the group has no
     * stored members; only non-null members with check true are copied.
     */
    Set<MemberInfo> getCheckedMembers(long groupId) {
        Set<MemberInfo> checked = new HashSet<>();
        if (groupId > 0 && membersByGroup != null) {
            Set<MemberInfo> set = membersByGroup.get(groupId);
            if (set != null) {
                for (MemberInfo member : set) {
                    if (member != null && member.isCheck()) {
                        checked.add(member);
                    }
                }
            }
        }
        return checked;
    }

    IRefreshMemberListener getRefreshListener() {
        return refreshListener;
    }

    /**
     * A null set is ignored, so an existing entry is never replaced by null.
     */
    void putMemberSet(long groupId, Set<MemberInfo> memberSet) {
        if (membersByGroup != null && memberSet != null) {
            membersByGroup.put(groupId, memberSet);
        }
    }

    void putMultiExtra(long groupId, MultiExtraBean bean) {
        multiExtraByGroup.put(groupId, bean);
    }

    /**
     * Makes the stored set equal the new set while keeping existing instances for members already
     * present. Example: old {A1, B} and new {A2, C}, where A1 equals A2: addAll gives {A1, B, C}
     * and retainAll gives {A1, C}. Nothing happens if the group has no stored set.
     */
    void mergeMemberSet(long groupId, Set<MemberInfo> memberSet) {
        Set<MemberInfo> oldSet = getMemberSet(groupId);
        if (memberSet != null && oldSet != null) {
            oldSet.addAll(memberSet);
            oldSet.retainAll(memberSet);
            membersByGroup.put(groupId, oldSet);
        }
    }

    void setRefreshListener(IRefreshMemberListener listener) {
        refreshListener = listener;
    }

    /**
     * Attaches the float window when the manager allows it. A tap reopens the screen for the
     * current callType, using the application context; otherwise any open window is closed.
     */
    void showCallWindow(Context context) {
        if (FloatWindowManager.getInstance().canShow()) {
            FloatWindowManager.getInstance().attach(context);
            FloatWindowManager.getInstance().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callType == CallType.MULTI_CHAT) {
                        MultiCallActivity.start(RtcManagerImpl.this.context);
                    } else if (callType == CallType.SINGLE_CHAT) {
                        SingleCallChatActivity.start(RtcManagerImpl.this.context, RtcManagerImpl.getInstance().getExtras(), RtcManagerImpl.getInstance().getPushCalled());
                    }
                }
            });
        } else {
            closeFloatWindow();
        }
    }

    /**
     * Without a context nothing happens. With no network, only push-started calls continue.
     * Non-push calls reset the delay to 0, so they start immediately, while push calls wait
     * delayMillis. The runnable only runs when no service is set and callActive is false; a busy
     * non-push attempt gets a toast.
     */
    void requestCall(Runnable runnable, boolean pushCalled) {
        if (context != null) {
            if (!CommUtil.isNetworkConnected(context) && !pushCalled) {
                Toast.makeText(context, R.string.lbl_call_net_error, Toast.LENGTH_SHORT).show();
                return;
            }
            setPushCalled(pushCalled);
            if (!pushCalled) {
                resetDelay();
            }
            if (!isServiceRunning() && !getCallActive()) {
                postDelayed(runnable, getDelayMillis());
            } else {
                if (!pushCalled) {
                    Toast.makeText(context, R.string.lbl_calling_tips, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 单聊挂断后重置状态
     */
    void releaseCallState() {
        // Resets per-call state after a call ends. Group member sets and extras survive here;
        // clearGroupState removes them per group.
        Log.e("RtcManager", "clear resource");
        releaseFloatWindow();
        if (engine != null) {
            engine.setEnableSpeakerphone(false);
        }
        if (singleCallRequest != null) {
            singleCallRequest = singleCallRequest.toBuilder().clear().build();
        }
        if (multiRequest != null) {
            // multiRequest is left as an empty message rather than null, so getMultiRequest still
            // returns a non-null request after release.
            multiRequest = multiRequest.toBuilder().clear().build();
        }
        if (memberUidsByGroup != null) {
            memberUidsByGroup.clear();
        }
        multiCallActive = false;
        singleConnected = false;
        muted = false;
        speakerOn = false;
        callEnded = false;
        singleJoined = false;
        pushCalled = false;
        viewState = ViewState.REQ_CALL;
        callTime = 0;
        groupId = 0;
        ringTimeout = 0;
        singleCallView = null;
        multiCallView = null;
        callTraceId = null;
        service = null;
        singleCallRequest = null;
        callerId = null;
        token = null;
        channelId = null;
        multiChannelId = null;
        multiJoined = false;
        pendingMultiRequest = null;
    }

    /**
     * 群挂断后移除信息
     */
    void clearGroupState(long groupId) {
        // Non-positive ids are ignored; removes both the member set and the channel/trace extras
        // for the group.
        Log.e("RtcManager", "clearMemberInfoById groupId=" + groupId);
        if (groupId > 0) {
            if (membersByGroup != null) {
                membersByGroup.remove(groupId);
            }
            if (multiExtraByGroup != null) {
                multiExtraByGroup.remove(groupId);
            }
        }
    }

    /**
     * Every single-call action sent this way also stops the call service.
     */
    void sendSingleCallAction(int type) {
        performCallAction(type, true);
    }

    /**
     * Rebuilds the stored request with the action, plus the trace id and channel id when
     * non-empty. The rebuilt request is stored back, so later sends reuse these values.
     */
    private void sendSingleCallMessage(final int actionType, final ITaskCallBack<C2CCallSendTask> callBack) {
        if (singleCallRequest != null) {
            C2CCall.CallContent.Builder contentBuilder = singleCallRequest.getContent().toBuilder();
            contentBuilder.setAction(actionType);
            if (!TextUtils.isEmpty(callTraceId)) {
                contentBuilder.setCallTraceId(callTraceId);
            }
            if (!TextUtils.isEmpty(channelId)) {
                contentBuilder.setCallChannelId(channelId);
            }
            singleCallRequest = singleCallRequest.toBuilder().setContent(contentBuilder.build()).build();
        }
        Log.i("RtcManager", "sendSingleReqCallMessage mCallRequest=" + GsonUtil.toJson(singleCallRequest));
        MarsManager.sendC2CCall(callBack, singleCallRequest);
    }

    /**
     * Without a network it shows a toast and returns, and with no stored request it sends nothing.
     * In both cases the callback is never invoked. Otherwise groupId is refreshed from the request
     * before looking up channel and trace id.
     */
    void sendMultiCallMessage(final int actionType, final ITaskCallBack<C2GCallSendTask> callBack) {
        if (!CommUtil.isNetworkConnected(context)) {
            if (context != null) {
                Toast.makeText(context, R.string.lbl_call_net_error, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (multiRequest != null) {
            groupId = multiRequest.getGroupId();
            C2GCall.C2GCallRequest.CallContent.Builder contentBuilder = multiRequest.getContent().toBuilder();
            contentBuilder.setActionValue(actionType);
            if (!TextUtils.isEmpty(getTokenByGroup(groupId))) {
                contentBuilder.setCallTraceId(getTokenByGroup(groupId));
            }
            if (!TextUtils.isEmpty(getChannelIdByGroup(groupId))) {
                contentBuilder.setCallChannelId(getChannelIdByGroup(groupId));
            }
            // Type 19 is set on every group message built here, and the rebuilt request replaces
            // the stored one.
            multiRequest = multiRequest.toBuilder().setContent(contentBuilder.build()).setType(19).build();
            Log.i("RtcManager", "sendMutliReqCallMessage mMultiCallRequest=" + GsonUtil.toJson(multiRequest));
            MarsManager.sendC2GCall(callBack, multiRequest);
        }
    }

    /**
     * Handles the action locally, optionally sending it, and then stops the service. The send is
     * only queued, and the service itself stops 200 ms later.
     */
    void performCallAction(int type, boolean isSend) {
        handleSingleCallAction(type, isSend);
        stopCallService();
    }

    void performMultiCallAction(int type, boolean isSend) {
        handleMultiCallAction(type, isSend);
        stopCallService();
    }

    /**
     * Requires a service; the channel is the single channelId or the group's stored channel. The
     * engine uid is callerId parsed to long and cast to int, so values beyond int range wrap.
     */
    void startRtcEngine() {
        if (service != null) {
            String channel = callType == CallType.SINGLE_CHAT ? channelId : getChannelIdByGroup(groupId);
            service.startEngine(token, channel, (int)TypeConvert.parseLong(callerId));
        }
    }

    /**
     * Posted to the main looper because engine callbacks and send callbacks may arrive elsewhere.
     */
    void refreshMemberView() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (multiCallView != null) {
                    multiCallView.refreshMemberInfoShow();
                }
            }
        });
    }

    /**
     * A null or empty list changes nothing, so member check flags keep their previous values.
     */
    void updateMultiMemberInfo(long groupId, List<C2GCall.C2GCallRequest.CallContent.ChannelUser> lastUserList) {
        Log.i("RtcManager", "updateLastMultiMemberInfo: ");
        if ( lastUserList != null && lastUserList.size() > 0) {
            Log.i("RtcManager", "updateLastMultiMemberInfo channelUsers.size()=" + lastUserList.size());
            //解析成员状态
            applyChannelUsers(groupId, lastUserList);
            //列表可见的情况下更新界面
            refreshMemberView();
        }
    }

    /**
     * 挂断群聊通话
     *
     * @param groupId 挂断多人通话
     */
    void hangUpMultiCall(final long groupId) {
        // For the current group it sends action 5, and either outcome clears that group and stops
        // the service. For any other group it only drops that group's stored state and posts the
        // local event.
        Log.i("RtcManager", "hangUpMultiCallByGroupId");
        if (this.groupId == groupId) {
            sendMultiCallMessage(5, new ITaskCallBack<C2GCallSendTask>() {
                @Override
                public void onError(int errType, int errCode) {
                    Log.i("RtcManager", "hangUpMultiCallByGroupId onFailed");
                    clearGroupState(groupId);
                    stopCallService();
                }

                @Override
                public void onTaskFinished(C2GCallSendTask task) {
                    Log.i("RtcManager", "hangUpMultiCallByGroupId onSuccess");
                    clearGroupState(groupId);
                    stopCallService();
                }
            });
        } else {
            clearGroupState(groupId);
            notifyLocalEvent();
        }
    }

    //Send a request for single call
    private void sendSingleCallRequest() {
        // Only the calling side sends the request; a push-started call skips all of this and
        // waits. It creates a fresh UUID channel and starts the ring milestones before sending
        // action 0.
        Log.i("RtcManager", "sendSingleReqCall: mIsPushCalled=" + pushCalled);
        if (!pushCalled) {
            viewState = ViewState.REQ_CALL;
            showFloatWindowText(R.string.lbl_float_window_req_call);
            channelId = UUID.randomUUID().toString();
            scheduleCallRequestTimeout();
            sendSingleCallMessage(0, new ITaskCallBack<C2CCallSendTask>() {
                @Override
                public void onError(int errType, int errCode) {
                    Log.i("RtcManager", "sendSingleReqCall onFailed: errType=" + errType + ",errCode=" + errCode);
                    postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            stopCallService();
                        }
                    });
                }

                @Override
                public void onTaskFinished(final C2CCallSendTask task) {

                    Log.i("RtcManager", "sendSingleReqCall onSuccess: ");
                    postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            // Status 0 stores token and trace id and joins when a token came back.
                            // Statuses 1 and 2 show a toast and stop. Any other status, or a null
                            // response, leaves the call ringing until the 60 s milestone.
                            C2CCall.C2CCallResponse resp = task.getResponse();
                            if (resp != null) {
                                int status = resp.getStatus();
                                if (status == 0) {
                                    token = resp.getCallFromToken();
                                    callTraceId = resp.getCallTraceId();
                                    if (!TextUtils.isEmpty(token)) {
                                        startRtcEngine();
                                    }
                                } else if(status == 1){
                                    Toast.makeText(context, R.string.lbl_call_service_not_use, Toast.LENGTH_SHORT).show();
                                    stopCallService();
                                } else if(status == 2) {
                                    Toast.makeText(context, R.string.lbl_call_time_finish, Toast.LENGTH_SHORT).show();
                                    stopCallService();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    //Send a request for group call
    private void sendMultiCallRequest() {
        // Same flow for a group, but the random channel is kept in a MultiExtraBean for the group
        // instead of a field.
        Log.i("RtcManager", "sendMultiReqCall: mIsPushCalled=" + pushCalled);
        if (!pushCalled) {
            viewState = ViewState.REQ_CALL;
            showFloatWindowText(R.string.lbl_float_window_req_call);
            String enterKey =  UUID.randomUUID().toString();
            final MultiExtraBean bean = new MultiExtraBean();
            bean.value = enterKey;
            // Must be stored before sending, since sendMultiCallMessage reads the channel id for
            // this group from multiExtraByGroup.
            putMultiExtra(groupId, bean);
            scheduleCallRequestTimeout();
            sendMultiCallMessage(0, new ITaskCallBack<C2GCallSendTask>() {
                @Override
                public void onError(int errType, int errCode) {
                    Log.i("RtcManager", "sendMultiReqCall onFailed: errType=" + errType + ",errCode=" + errCode);
                    postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            clearGroupState(groupId);
                            stopCallService();
                        }
                    });
                }

                @Override
                public void onTaskFinished(final C2GCallSendTask task) {
                    postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            C2GCall.C2GCallResponse resp = task.getResponse();
                            Log.d("RtcManager", "sendMultiReqCall onSuccess: response=" + GsonUtil.toJson(resp));
                            if (resp != null) {
                                Log.i("RtcManager", "response.callTraceId: " + resp.getCallTraceId());
                                int status = resp.getStatus();
                                if (status == 0) {
                                    if (!TextUtils.isEmpty(resp.getCallTraceId())) {
                                        // The trace id is kept as the bean key, which
                                        // getTokenByGroup returns for later group messages.
                                        bean.key = resp.getCallTraceId();
                                        putMultiExtra(groupId, bean);
                                    }
                                    token = resp.getToken();
                                    if (!TextUtils.isEmpty(token)) {
                                        startRtcEngine();
                                    }
                                } else {
                                    if(status == 1){
                                        Toast.makeText(context, R.string.lbl_call_service_not_use, Toast.LENGTH_SHORT).show();
                                    } else if(status == 2) {
                                        Toast.makeText(context, R.string.lbl_call_time_finish, Toast.LENGTH_SHORT).show();
                                    } else if(status == 3) {
                                        Toast.makeText(context, R.string.lbl_call_num_max, Toast.LENGTH_SHORT).show();
                                    }
                                    stopCallService();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    void setService(RtcService service) {
        this.service = service;
    }

    Context getContext() {
        return context;
    }

    /**
     * True only for a positive groupId whose joined-uid set is non-empty.
     */
    boolean hasMemberUids() {
        if (groupId > 0) {
            Set<Integer> set = memberUidsByGroup.get(groupId);
            if (set != null && set.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理群聊通话挂断、忙等多方协同断开逻辑
     *
     * @param actionType 群聊操作
     * @param isSend     是否发送挂断通知给对方
     */
    public void handleMultiCallAction(final int actionType, boolean isSend) {
        // Actions 3 and 4 cancel the answer timeout, and actions 9 and 11 cancel the ring
        // milestones; other actions leave timers untouched.
        switch (actionType) {
            case 3:
            case 4:
                handler.removeMessages(8);
                break;
            case 9:
            case 11:
                handler.removeMessages(7);
                break;

        }
        if (isSend) {
            sendMultiCallMessage(actionType, new ITaskCallBack<C2GCallSendTask>() {
                @Override
                public void onError(int errType, int errCode) {
                    Log.i("RtcManager", "handlerMultiCall onFailed: errType:" + errType + ",errCode:" + errCode);
                }

                @Override
                public void onTaskFinished(C2GCallSendTask task) {
                    Log.d("RtcManager", "handlerMultiCall onSuccess actionType:" + actionType);
                    Log.d("RtcManager", "handlerMultiCall onSuccess getResponse:" + GsonUtil.toJson(task.getResponse()));
                    if (task.getResponse() != null) {
                        final C2GCall.C2GCallResponse response = task.getResponse();
                        postToHandler(new Runnable() {
                            @Override
                            public void run() {
                                // Only action 7 responses are inspected, turning statuses 3, 1 and
                                // 2 into toasts; other actions just log.
                                if(actionType == 7) {
                                    if (response.getStatus() == 3) {
                                        //群聊通话达到上限
                                        Toast.makeText(context, R.string.lbl_call_num_max, Toast.LENGTH_SHORT).show();
                                    } else if (response.getStatus() == 1) {
                                        //通话功能不可用
                                        Toast.makeText(context, R.string.lbl_call_service_not_use, Toast.LENGTH_SHORT).show();
                                    } else if (response.getStatus() == 2) {
                                        Toast.makeText(context, R.string.lbl_call_time_finish, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Does nothing if the handler is null; all main-thread work in this class goes through here.
     */
    void postDelayed(Runnable runnable, long delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    void postToHandler(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * 单方协同断开逻辑
     *
     * @param actionType 单聊操作
     * @param isSend     是否发送给对方
     */
    public void handleSingleCallAction(final int actionType, boolean isSend) {
        // Actions 1 and 2 mark the call ended with cancelled text. Action 3 marks it refused and
        // cancels both ring and answer timers. Action 4 cancels the answer timer and shows
        // calling. Action 5 marks it ended and refreshes the view.
        switch (actionType) {
            case 1:
            case 2:
                //已取消
                showFloatWindowText(R.string.lbl_cancel_call);
                callEnded = true;
                break;
            case 3:
                //拒绝
                showFloatWindowText(R.string.lbl_call_refused);
                handler.removeMessages(7);
                handler.removeMessages(8);
                callEnded = true;
                break;
            case 4:
                handler.removeMessages(8);
                showFloatWindowText(R.string.lbl_float_window_calling);
                break;
            case 5:
                //已挂断
                if(singleCallRequest!=null) {
                    synchronized (singleCallRequest) {
                        C2CCall.CallContent.Builder contentBuilder = singleCallRequest.getContent().toBuilder();
                        // Stamps the elapsed seconds into the request so that the hang-up message
                        // sent below carries the call duration.
                        singleCallRequest = singleCallRequest.toBuilder().setContent(contentBuilder.setTime(callTime).build()).build();
                    }
                }
                callEnded = true;
                showFloatWindowText(R.string.lbl_call_end);

                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (singleCallView != null) {
                            singleCallView.updateViewByAction(5);
                        }
                    }
                });

                break;
        }
        // On success the server's trace id replaces callTraceId for any later single action.
        if (isSend) {
            Log.i("RtcManager", "handlerSingleCall: actionType=" + actionType);
            sendSingleCallMessage(actionType, new ITaskCallBack<C2CCallSendTask>() {
                @Override
                public void onError(int errType, int errCode) {
                    Log.i("RtcManager", "handlerSingleCall onFailed: errType:" + errType + ",errCode:" + errCode);
                }

                @Override
                public void onTaskFinished(C2CCallSendTask task) {
                    Log.i("RtcManager", "handlerSingleCall onSuccess: ");
                    if (task != null) {
                        C2CCall.C2CCallResponse resp = task.getResponse();
                        if (resp != null) {
                            callTraceId = resp.getCallTraceId();
                            Log.d("RtcManager", "mCallTraceId:" + callTraceId);
                        }
                    }
                }
            });
        }
    }

    /**
     * 停止通话服务
     */
    void stopCallService() {
        // Stops the timer at once and posts the stop events. The rest waits 200 ms: stopping
        // RtcService, finishing activities, silencing sounds and removing every pending handler
        // message and runnable. State reset is left to releaseCallState.
        Log.i("RtcManager", "stopCallService: ");
        multiJoined = false;
        notifyLocalEvent();
        LocalEventManager.getInstance().postEventNoData(268435457);
        if (handler != null) {
            handler.removeMessages(6);
        }
        if (context != null && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.stopService(new Intent(context, RtcService.class));
                    AyHelper.getInstance().finishAll();
                    SoundPoolManager.getInstance().stopAll();
                    Log.i("RtcManager", "stopCallService run: ");
                    if (handler != null) {
                        // Passing null removes all messages and posted runnables, including ring
                        // milestones, timeout 8 and UI runnables that have not run yet.
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            }, 200);
        }
    }

    /**
     * Posted so the float window is always updated on the main looper.
     */
    void showFloatWindowText(final int resId) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.getInstance().setText(resId);
            }
        });
    }

    static void setMultiCallActive(boolean multiCallActive) {
        RtcManagerImpl.multiCallActive = multiCallActive;
    }

    /**
     * A single call counts as joined only if a remote user already moved viewState to CALLING; any
     * successful group join sets multiJoined.
     */
    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        Log.i("RtcManager", "onJoinChannelSuccess: uid=" + uid + ",channel=" + channel);
        if (callType == CallType.SINGLE_CHAT) {
            if (viewState == ViewState.CALLING) {
                singleJoined = true;
            }
        } else if (callType == CallType.MULTI_CHAT) {
            multiJoined = true;

        }

    }

    /**
     * Leaving resets a single call to not connected and REQ_CALL; for a group it only clears
     * multiJoined.
     */
    @Override
    public void onLeaveChannel(RtcStats stats) {
        super.onLeaveChannel(stats);
        Log.i("RtcManager", "onLeaveChannel: ");
        if (callType == CallType.SINGLE_CHAT) {
            singleConnected = false;
            viewState = ViewState.REQ_CALL;
        } else if (callType == CallType.MULTI_CHAT) {
            multiJoined = false;
        }
    }

    /**
     * Only logs; poor quality never changes call state here.
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        super.onNetworkQuality(uid, txQuality, rxQuality);
        if (txQuality >= 5 || rxQuality >= 5) {//差网络质量报告回调
            Log.i("RtcManager", "onNetworkQuality: txQuality=" + txQuality + ",rxQuality=" + rxQuality);
        }
    }

    /**
     * Stops ringing sounds. For a single call it moves to CALLING; for a group it records the uid.
     * While callTime is still below 1 it sends message 5 to start the timer.
     */
    @Override
    public void onUserJoined(int uid, int elapsed) {
        super.onUserJoined(uid, elapsed);
        Log.i("RtcManager", "onUserJoined: " + uid + "," + elapsed);
        SoundPoolManager.getInstance().stopAll();//取消对方无响应
        if (callType == CallType.SINGLE_CHAT) {
            viewState = ViewState.CALLING;
            singleConnected = true;
            showFloatWindowText(R.string.lbl_float_window_calling);
        } else if (callType == CallType.MULTI_CHAT) {
            addMemberUid(uid);
        }
        if (getCallTime() < 1) {
            handler.sendEmptyMessage(5);
        }
    }

    /**
     * Hangs up a connected single call once the stats report fewer than 2 users in the channel.
     * singleJoined is cleared first so later stats reports do not send action 5 again.
     */
    @Override
    public void onRtcStats(RtcStats stats) {
        super.onRtcStats(stats);
        if (callType == CallType.SINGLE_CHAT) {
            // 通话中远端已无其他用户时挂断
            if (stats.users < 2 && singleJoined && viewState == ViewState.CALLING) {
                singleJoined = false;
                sendSingleCallAction(5);
            }
        }
    }

    /**
     * A single call ends on any remote offline. The toast and view update are posted, and action 5
     * is sent right away, which also stops the service; a group call only drops the uid.
     */
    @Override
    public void onUserOffline(int uid, final int reason) {
        Log.i("RtcManager", "onUserOffline: " + uid + "," + reason);
        if (callType == CallType.SINGLE_CHAT) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    if(reason == 1){
                        // QUIT     = 1   //!< The user left the current channel.
                        // DROPPED  = 2   //!< The user dropped offline due to time out or network disconnection.
                        Toast.makeText(context,  R.string.lbl_call_net_connect_failed, Toast.LENGTH_SHORT).show();
                    }
                    if (singleCallView != null) {
                        singleCallView.updateViewByAction(5);
                    }
                }
            });
            sendSingleCallAction(5);
        } else if (callType == CallType.MULTI_CHAT) {
            removeMemberUid(uid);
        }
    }

    /**
     * Posted to the main looper; clears the current group's state if there is one, then stops the
     * call.
     */
    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        Log.i("RtcManager", "onConnectionLost: ");
        postToHandler(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.lbl_call_net_not_connect, Toast.LENGTH_SHORT).show();
                if(groupId >0){
                    clearGroupState(groupId);
                }
                stopCallService();
            }
        });
    }

    /**
     * 添加通话人员
     *
     * @param uid 多方协同增加操作
     */
    private void addMemberUid(int uid) {
        // Ignored when there is no group; the uid set is created on first use and a repeated uid
        // is kept once. The float window text is refreshed in every case.
        if (groupId > 0) {
            Set<Integer> set = memberUidsByGroup.get(groupId);
            if (set == null) {
                set = new HashSet<>();
            }
            set.add(uid);
            memberUidsByGroup.put(groupId, set);
            notifyLocalEvent();
        }
        refreshCallNotification();
    }

    /**
     * 移除通话成员
     *
     * @param uid 多方协同移除操作
     */
    private void removeMemberUid(int uid) {
        // Only a uid actually in the set triggers the local event; the float window text is
        // refreshed regardless.
        if (groupId > 0) {
            Set<Integer> set = memberUidsByGroup.get(groupId);
            if (set != null && set.contains(uid)) {
                set.remove(uid);
                memberUidsByGroup.put(groupId, set);
                notifyLocalEvent();
            }
        }
        refreshCallNotification();
    }

    /**
     * Replaces the group's set with members whose uid, parsed to long, is not in uidList. Example:
     * members with uids 1, 2, 3 and list [2] leave {1, 3}. The new set is a fresh HashSet, so the
     * old set instance is dropped.
     */
    void removeMembersExcept(long groupId, List<Long> uidList) {
        if (groupId > 0 && uidList != null) {
            Set<MemberInfo> originMembers = membersByGroup.get(groupId);
            Set<MemberInfo> newMembers = new HashSet<>();
            for (MemberInfo member : originMembers) {
                if (member != null && !uidList.contains(TypeConvert.parseLong(member.getUid()))) {
                    newMembers.add(member);
                }
            }
            putMemberSet(groupId, newMembers);
        }
    }

    /**
     * The three group maps are created once here and only cleared or edited afterwards.
     */
    private RtcManagerImpl() {
        membersByGroup = new LongSparseArray<>();
        memberUidsByGroup = new LongSparseArray<>();
        multiExtraByGroup = new LongSparseArray<>();
    }

    /**
     * Holder is initialised on the first getInstance call, and JVM class initialisation makes that
     * creation happen exactly once.
     */
    private static class Holder {
        private static final RtcManagerImpl instance = new RtcManagerImpl();
    }

}
