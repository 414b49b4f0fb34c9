/*
 * Offers one process-wide facade over RtcManagerImpl for call state, members, engine, views and
 * the floating call window. The facade keeps no state of its own: each instance or static method
 * forwards to the RtcManagerImpl singleton, or to FloatWindowManager for the window helpers.
 * Public names and delegate names differ in many pairs, for example getMemberCount returns
 * getDelayMillis, so read the target method before relying on a name. RtcService drives the
 * lifecycle through setService, startRtcService, setEngine and destroyEngine, while UI code reads
 * and writes call fields here.
 */
package com.cylavik.im.rtc;

import android.content.Context;
import android.os.Bundle;

import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.base.ICallView;
import com.cylavik.im.rtc.base.IMultiCallView;
import com.cylavik.im.rtc.base.IRefreshMemberListener;
import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.im.rtc.bean.MultiExtraBean;
import com.cylavik.im.rtc.util.ViewState;
import com.cylavik.im.rtc.widget.FloatWindowManager;
import com.cylavik.im.task.C2GCallSendTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.pigeon.protocol.protobuf.C2CCall;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;

import io.agora.rtc.RtcEngine;

import java.util.List;
import java.util.Set;

public class RtcManager {
    /**
     * The private constructor leaves getInstance as the only way to reach the facade.
     */
    private RtcManager() {
    }

    /**
     * The JVM loads Holder and builds INSTANCE only on the first getInstance call, and class
     * initialization is thread-safe, so exactly one RtcManager exists without explicit locking.
     */
    private static class Holder {
        private static final RtcManager INSTANCE = new RtcManager();
    }

    public static RtcManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setEngine(RtcEngine rtcEngine) {
        RtcManagerImpl.getInstance().setEngine(rtcEngine);
    }

    public void setService(RtcService rtcService) {
        RtcManagerImpl.getInstance().setService(rtcService);
    }

    /**
     * Returns RtcManagerImpl.getDelayMillis, not the size of a member set; to count a group's
     * members use getMemberSet or getMembers.
     */
    public int getMemberCount() {
        return RtcManagerImpl.getInstance().getDelayMillis();
    }

    /**
     * Returns whatever RtcManagerImpl.getScreenWidth reports.
     */
    public int getState() {
        return RtcManagerImpl.getInstance().getScreenWidth();
    }

    public void addMembers(long groupId, Set<MemberInfo> saved) {
        RtcManagerImpl.getInstance().putMemberSet(groupId, saved);
    }

    public void dismissMember(long groupId) {
        RtcManagerImpl.getInstance().clearGroupState(groupId);
    }

    public Set<MemberInfo> getMemberSet(long groupId) {
        return RtcManagerImpl.getInstance().getMemberSet(groupId);
    }

    public void setMemberMuteState(int uid, boolean send) {
        RtcManagerImpl.getInstance().performCallAction(uid, send);
    }

    /**
     * Passes uid to RtcManagerImpl.getTokenByGroup and returns its result.
     */
    public String getMemberName(long uid) {
        return RtcManagerImpl.getInstance().getTokenByGroup(uid);
    }

    public void setCallView(ICallView callView) {
        RtcManagerImpl.getInstance().setSingleCallView(callView);
    }

    public void startC2CCall(C2CCall.C2CCallRequest c2CCallRequest) {
        RtcManagerImpl.getInstance().setSingleCallRequest(c2CCallRequest);
    }

    /**
     * Returns RtcManagerImpl.getGroupId.
     */
    public long getUid() {
        return RtcManagerImpl.getInstance().getGroupId();
    }

    public void attachContext(Context context) {
        RtcManagerImpl.getInstance().setContext(context);
    }

    public void setCallExtras(Bundle bundle) {
        RtcManagerImpl.getInstance().setExtras(bundle);
    }

    /**
     * Reads getPushCalled, the same flag that the static setIncoming writes through setPushCalled.
     */
    public boolean isVideoEnabled() {
        return RtcManagerImpl.getInstance().getPushCalled();
    }

    public boolean isSpeakerOn() {
        return RtcManagerImpl.getInstance().getSpeakerOn();
    }

    public void resetCall() {
        RtcManagerImpl.getInstance().stopCallService();
    }

    public CallType getCallType() {
        return RtcManagerImpl.getInstance().getCallType();
    }

    public String getCallerId() {
        return RtcManagerImpl.getInstance().getCallerId();
    }

    public void setCallerId(String callerId) {
        RtcManagerImpl.getInstance().setCallerId(callerId);
    }

    public void setCallState(int callState) {
        RtcManagerImpl.getInstance().sendSingleCallAction(callState);
    }

    public boolean isAudioMuted() {
        return RtcManagerImpl.getInstance().getMuted();
    }

    public void runDelayed(Runnable runnable, boolean isRemoteDelay) {
        RtcManagerImpl.getInstance().requestCall(runnable, isRemoteDelay);
    }

    /**
     * setChannelName and setChannelId both write through RtcManagerImpl.setChannelId, so whichever
     * runs last wins; getChannelName reads getCallTraceId instead.
     */
    public void setChannelName(String channelName) {
        RtcManagerImpl.getInstance().setChannelId(channelName);
    }

    public String getChannelName() {
        return RtcManagerImpl.getInstance().getCallTraceId();
    }

    public void setChannelId(String channelId) {
        RtcManagerImpl.getInstance().setChannelId(channelId);
    }

    /**
     * Does nothing unless isInCall reports a running call service.
     */
    public static void dismissFloatWindowIfInCall() {
        if (isInCall()) {
            FloatWindowManager.getInstance().dismissFloatWindow();
        }
    }

    /**
     * Forwards to scheduleCallTimeout.
     */
    public void stopRingtone() {
        RtcManagerImpl.getInstance().scheduleCallTimeout();
    }

    /**
     * Writes the call-pending flag that the static isRinging reads back.
     */
    public void setVideoOn(boolean isEnable) {
        RtcManagerImpl.setCallPending(isEnable);
    }

    public void setMultiExtra(long groupId, MultiExtraBean extra) {
        RtcManagerImpl.getInstance().putMultiExtra(groupId, extra);
    }

    public void updateMembers(long groupId, Set<MemberInfo> members) {
        RtcManagerImpl.getInstance().mergeMemberSet(groupId, members);
    }

    public Set<MemberInfo> getMembers(long groupId) {
        return RtcManagerImpl.getInstance().getCheckedMembers(groupId);
    }

    /**
     * RtcService.onCreate calls this right after setService, so the implementation already holds
     * the service when startCallFlow runs.
     */
    public void startRtcService() {
        RtcManagerImpl.getInstance().startCallFlow();
    }

    /**
     * Uses the same setSpeakerOn delegate as the static setSpeakerOn.
     */
    public void setCameraEnabled(boolean enable) {
        RtcManagerImpl.getInstance().setSpeakerOn(enable);
    }

    public String getToken() {
        return RtcManagerImpl.getInstance().getToken();
    }

    public String getCallId() {
        return RtcManagerImpl.getInstance().getMultiChannelId();
    }

    /**
     * setToken and setSessionId both store through RtcManagerImpl.setToken, so getToken returns
     * whichever was set last.
     */
    public void setToken(String token) {
        RtcManagerImpl.getInstance().setToken(token);
    }

    /**
     * Writes the call-active flag that the static isConnected reads back.
     */
    public void switchCamera(boolean isEnable) {
        RtcManagerImpl.setCallActive(isEnable);
    }

    public static boolean isInCall() {
        return RtcManagerImpl.isServiceRunning();
    }

    /**
     * RtcService.onDestroy calls this after leaving the channel and calling RtcEngine.destroy.
     */
    public void destroyEngine() {
        RtcManagerImpl.getInstance().releaseCallState();
    }

    public static boolean isPlaying() {
        return RtcManagerImpl.getSingleConnected();
    }

    public void clearCallState() {
        RtcManagerImpl.getInstance().cancelCallTimeout();
    }

    public void postToEngine(Runnable runnable) {
        RtcManagerImpl.getInstance().postToHandler(runnable);
    }

    public static boolean isConnected() {
        return RtcManagerImpl.getCallActive();
    }

    public ViewState getViewState() {
        return RtcManagerImpl.getInstance().getViewState();
    }

    public void setViewState(ViewState viewState) {
        RtcManagerImpl.getInstance().setViewState(viewState);
    }

    /**
     * isGroupCall and isMultiCall both return getMultiJoined, so they always agree.
     */
    public static boolean isGroupCall() {
        return RtcManagerImpl.getMultiJoined();
    }

    public void startCall() {
        RtcManagerImpl.getInstance().startRtcEngine();
    }

    public static void restoreFloatWindowIfInCall() {
        if (isInCall()) {
            FloatWindowManager.getInstance().restoreFloatWindow();
        }
    }

    public static void closeFloatWindow() {
        FloatWindowManager.getInstance().closeFloatWindow();
    }

    /**
     * getCallState and getCallTime both return RtcManagerImpl.getCallTime.
     */
    public static int getCallState() {
        return RtcManagerImpl.getCallTime();
    }

    public static int getCallTime() {
        return RtcManagerImpl.getCallTime();
    }

    /**
     * Returns getRingTimeout.
     */
    public static int getCallDuration() {
        return RtcManagerImpl.getRingTimeout();
    }

    /**
     * Passes the Context read back from RtcManagerImpl.getContext, the getter paired with the
     * setContext that attachContext and initEngine call.
     */
    public static void showFloatWindow() {
        RtcManagerImpl.getInstance().showCallWindow(RtcManagerImpl.getInstance().getContext());
    }

    public static boolean isRinging() {
        return RtcManagerImpl.getCallPending();
    }

    public void setRefreshListener(IRefreshMemberListener refreshListener) {
        RtcManagerImpl.getInstance().setRefreshListener(refreshListener);
    }

    public void setLayoutMode(int layoutMode) {
        RtcManagerImpl.getInstance().showFloatWindowText(layoutMode);
    }

    public void setVideoEnabled(int uid, boolean enabled) {
        RtcManagerImpl.getInstance().handleSingleCallAction(uid, enabled);
    }

    /**
     * Forwards groupId and the uid list to removeMembersExcept.
     */
    public void inviteUsers(long groupId, List<Long> uid) {
        RtcManagerImpl.getInstance().removeMembersExcept(groupId, uid);
    }

    public static boolean isMultiCall() {
        return RtcManagerImpl.getMultiJoined();
    }

    public void setCallType(CallType callType) {
        RtcManagerImpl.getInstance().setCallType(callType);
    }

    /**
     * Forwards to notifyLocalEvent.
     */
    public void cancelCall() {
        RtcManagerImpl.getInstance().notifyLocalEvent();
    }

    public void setCallId(String callId) {
        RtcManagerImpl.getInstance().setMultiChannelId(callId);
    }

    public void updateMultiMemberInfo(long groupId, List<C2GCall.C2GCallRequest.CallContent.ChannelUser> list) {
        RtcManagerImpl.getInstance().updateMultiMemberInfo(groupId, list);
    }

    public void setMultiCallView(IMultiCallView callView) {
        RtcManagerImpl.getInstance().setMultiCallView(callView);
    }

    public void setAudioMuted(int uid, boolean muted) {
        RtcManagerImpl.getInstance().handleMultiCallAction(uid, muted);
    }

    /**
     * Stores through setPendingMultiRequest, which getGroupRequest reads; setGroupRequest writes
     * the separate setMultiCallRequest slot, which getGroupRequestCache reads.
     */
    public void sendGroupCall(C2GCall.C2GCallRequest multiCallRequest) {
        RtcManagerImpl.getInstance().setPendingMultiRequest(multiCallRequest);
    }

    public void setGroupRequest(C2GCall.C2GCallRequest groupRequest) {
        RtcManagerImpl.getInstance().setMultiCallRequest(groupRequest);
    }

    /**
     * Forwards to resetDelay.
     */
    public void endCall() {
        RtcManagerImpl.getInstance().resetDelay();
    }

    public void refreshCallNotification() {
        RtcManagerImpl.getInstance().refreshCallNotification();
    }

    public void refreshMemberView() {
        RtcManagerImpl.getInstance().refreshMemberView();
    }

    public void setSessionId(String sessionId) {
        RtcManagerImpl.getInstance().setToken(sessionId);
    }

    public Context getContext() {
        return RtcManagerImpl.getInstance().getContext();
    }

    public static void setIncoming(boolean isIncoming) {
        RtcManagerImpl.getInstance().setPushCalled(isIncoming);
    }

    /**
     * Forwards the id to hangUpMultiCall.
     */
    public void removeMember(long removeId) {
        RtcManagerImpl.getInstance().hangUpMultiCall(removeId);
    }

    public IRefreshMemberListener getRefreshListener() {
        return RtcManagerImpl.getInstance().getRefreshListener();
    }

    public C2GCall.C2GCallRequest getGroupRequest() {
        return RtcManagerImpl.getInstance().getPendingMultiRequest();
    }

    /**
     * Stores only the Context, like attachContext; the engine itself is created in
     * RtcService.startEngine.
     */
    public void initEngine(Context context) {
        RtcManagerImpl.getInstance().setContext(context);
    }

    public static void setSpeakerOn(boolean isEnable) {
        RtcManagerImpl.getInstance().setSpeakerOn(isEnable);
    }

    public Bundle getCallExtras() {
        return RtcManagerImpl.getInstance().getExtras();
    }

    public static void setMuted(boolean isEnable) {
        RtcManagerImpl.getInstance().setMuted(isEnable);
    }

    public C2GCall.C2GCallRequest getGroupRequestCache() {
        return RtcManagerImpl.getInstance().getMultiRequest();
    }

    public void setMemberAudio(int uid, boolean send) {
        RtcManagerImpl.getInstance().performMultiCallAction(uid, send);
    }

    /**
     * RtcService passes this object to RtcEngine.create as the engine's event handler.
     */
    public RtcManagerImpl getImpl() {
        return RtcManagerImpl.getInstance();
    }

    /**
     * Forwards to sendMultiCallMessage together with the task callback.
     */
    public void sendCallTask(int data, ITaskCallBack<C2GCallSendTask> extra) {
        RtcManagerImpl.getInstance().sendMultiCallMessage(data, extra);
    }
}
