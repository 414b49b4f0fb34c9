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

/**
 * Facade over RtcManagerImpl. It holds no state of its own, and every call is forwarded to the
 * RtcManagerImpl singleton. Static members forward to RtcManagerImpl's static members, so they can
 * be called without getInstance().
 */
public class RtcManager {
    private RtcManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, on the first getInstance()
     * call. Class initialization makes that creation thread-safe without locking.
     */
    private static class Holder {
        private static final RtcManager INSTANCE = new RtcManager();
    }

    public static RtcManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * RtcService.startEngine calls this after creating the engine, and again on every later
     * startEngine call.
     */
    public void setEngine(RtcEngine rtcEngine) {
        RtcManagerImpl.getInstance().setEngine(rtcEngine);
    }

    /**
     * RtcService registers itself here from onCreate, before it calls startRtcService().
     */
    public void setService(RtcService rtcService) {
        RtcManagerImpl.getInstance().setService(rtcService);
    }

    public int getMemberCount() {
        return RtcManagerImpl.getInstance().getMemberCount();
    }

    public int getState() {
        return RtcManagerImpl.getInstance().getState();
    }

    public void addMembers(long groupId, Set<MemberInfo> saved) {
        RtcManagerImpl.getInstance().addMembers(groupId, saved);
    }

    public void dismissMember(long groupId) {
        RtcManagerImpl.getInstance().dismissMember(groupId);
    }

    public Set<MemberInfo> getMemberSet(long groupId) {
        return RtcManagerImpl.getInstance().getMemberSet(groupId);
    }

    public void setMemberMuteState(int uid, boolean send) {
        RtcManagerImpl.getInstance().setMemberMuteState(uid, send);
    }

    public String getMemberName(long uid) {
        return RtcManagerImpl.getInstance().getMemberName(uid);
    }

    public void setCallView(ICallView callView) {
        RtcManagerImpl.getInstance().setCallView(callView);
    }

    public void startC2CCall(C2CCall.C2CCallRequest c2CCallRequest) {
        RtcManagerImpl.getInstance().startC2CCall(c2CCallRequest);
    }

    public long getUid() {
        return RtcManagerImpl.getInstance().getUid();
    }

    public void attachContext(Context context) {
        RtcManagerImpl.getInstance().attachContext(context);
    }

    public void setCallExtras(Bundle bundle) {
        RtcManagerImpl.getInstance().setCallExtras(bundle);
    }

    public boolean isVideoEnabled() {
        return RtcManagerImpl.getInstance().isVideoEnabled();
    }

    public boolean isSpeakerOn() {
        return RtcManagerImpl.getInstance().isSpeakerOn();
    }

    public void resetCall() {
        RtcManagerImpl.getInstance().resetCall();
    }

    /**
     * RtcService reads this to pick the Agora app id when it creates the engine. The call type
     * must be set before the engine starts, or the other app id is used.
     */
    public CallType getCallType() {
        return RtcManagerImpl.getInstance().getCallType();
    }

    public String getCallerId() {
        return RtcManagerImpl.getInstance().getCallerId();
    }

    public void setCallState(int callState) {
        RtcManagerImpl.getInstance().setCallState(callState);
    }

    public boolean isAudioMuted() {
        return RtcManagerImpl.getInstance().isAudioMuted();
    }

    public void runDelayed(Runnable runnable, boolean isRemoteDelay) {
        RtcManagerImpl.getInstance().runDelayed(runnable, isRemoteDelay);
    }

    public void setChannelName(String channelName) {
        RtcManagerImpl.getInstance().setChannelName(channelName);
    }

    public String getChannelName() {
        return RtcManagerImpl.getInstance().getChannelName();
    }

    public void setChannelId(String channelId) {
        RtcManagerImpl.getInstance().setChannelId(channelId);
    }

    /**
     * Does nothing when no call is active. closeFloatWindow below, by contrast, always acts.
     */
    public static void dismissFloatWindowIfInCall() {
        if (isInCall()) {
            FloatWindowManager.getInstance().dismissFloatWindow();
        }
    }

    public void stopRingtone() {
        RtcManagerImpl.getInstance().stopRingtone();
    }

    public void setVideoOn(boolean isEnable) {
        RtcManagerImpl.getInstance().setVideoOn(isEnable);
    }

    public void setMultiExtra(long groupId, MultiExtraBean extra) {
        RtcManagerImpl.getInstance().setMultiExtra(groupId, extra);
    }

    public void updateMembers(long groupId, Set<MemberInfo> members) {
        RtcManagerImpl.getInstance().updateMembers(groupId, members);
    }

    public Set<MemberInfo> getMembers(long groupId) {
        return RtcManagerImpl.getInstance().getMembers(groupId);
    }

    /**
     * RtcService.onCreate calls this right after setService(this), so the service is already
     * registered when this runs.
     */
    public void startRtcService() {
        RtcManagerImpl.getInstance().startRtcService();
    }

    public void setCameraEnabled(boolean enable) {
        RtcManagerImpl.getInstance().setCameraEnabled(enable);
    }

    public String getToken() {
        return RtcManagerImpl.getInstance().getToken();
    }

    public String getCallId() {
        return RtcManagerImpl.getInstance().getCallId();
    }

    public void setToken(String token) {
        RtcManagerImpl.getInstance().setToken(token);
    }

    public void switchCamera(boolean isEnable) {
        RtcManagerImpl.getInstance().switchCamera(isEnable);
    }

    public static boolean isInCall() {
        return RtcManagerImpl.isInCall();
    }

    /**
     * RtcService.onDestroy calls this after RtcEngine.destroy().
     */
    public void destroyEngine() {
        RtcManagerImpl.getInstance().destroyEngine();
    }

    public static boolean isPlaying() {
        return RtcManagerImpl.isPlaying();
    }

    public void clearCallState() {
        RtcManagerImpl.getInstance().clearCallState();
    }

    public void postToEngine(Runnable runnable) {
        RtcManagerImpl.getInstance().postToEngine(runnable);
    }

    public static boolean isConnected() {
        return RtcManagerImpl.isConnected();
    }

    public ViewState getViewState() {
        return RtcManagerImpl.getInstance().getViewState();
    }

    public void setViewState(ViewState viewState) {
        RtcManagerImpl.getInstance().setViewState(viewState);
    }

    public static boolean isGroupCall() {
        return RtcManagerImpl.isGroupCall();
    }

    public void startCall() {
        RtcManagerImpl.getInstance().startCall();
    }

    /**
     * Mirrors dismissFloatWindowIfInCall: the window is restored only while a call is active.
     */
    public static void restoreFloatWindowIfInCall() {
        if (isInCall()) {
            FloatWindowManager.getInstance().restoreFloatWindow();
        }
    }

    public static void closeFloatWindow() {
        FloatWindowManager.getInstance().closeFloatWindow();
    }

    public static int getCallState() {
        return RtcManagerImpl.getCallState();
    }

    public static int getCallTime() {
        return RtcManagerImpl.getCallTime();
    }

    public static boolean isRinging() {
        return RtcManagerImpl.isRinging();
    }

    public void setRefreshListener(IRefreshMemberListener refreshListener) {
        RtcManagerImpl.getInstance().setRefreshListener(refreshListener);
    }

    public void setLayoutMode(int layoutMode) {
        RtcManagerImpl.getInstance().setLayoutMode(layoutMode);
    }

    public void setVideoEnabled(int uid, boolean enabled) {
        RtcManagerImpl.getInstance().setVideoEnabled(uid, enabled);
    }

    public void inviteUsers(long groupId, List<Long> uid) {
        RtcManagerImpl.getInstance().inviteUsers(groupId, uid);
    }

    public static boolean isMultiCall() {
        return RtcManagerImpl.isMultiCall();
    }

    public void setCallType(CallType callType) {
        RtcManagerImpl.getInstance().setCallType(callType);
    }

    public void cancelCall() {
        RtcManagerImpl.getInstance().cancelCall();
    }

    public void setCallId(String callId) {
        RtcManagerImpl.getInstance().setCallId(callId);
    }

    public void updateMultiMemberInfo(long groupId, List<C2GCall.C2GCallRequest.CallContent.ChannelUser> list) {
        RtcManagerImpl.getInstance().updateMultiMemberInfo(groupId, list);
    }

    public void setMultiCallView(IMultiCallView callView) {
        RtcManagerImpl.getInstance().setMultiCallView(callView);
    }

    public void setAudioMuted(int uid, boolean muted) {
        RtcManagerImpl.getInstance().setAudioMuted(uid, muted);
    }

    public void sendGroupCall(C2GCall.C2GCallRequest multiCallRequest) {
        RtcManagerImpl.getInstance().sendGroupCall(multiCallRequest);
    }

    public void setGroupRequest(C2GCall.C2GCallRequest groupRequest) {
        RtcManagerImpl.getInstance().setGroupRequest(groupRequest);
    }

    public void endCall() {
        RtcManagerImpl.getInstance().endCall();
    }

    public void refreshCallNotification() {
        RtcManagerImpl.getInstance().refreshCallNotification();
    }

    public void refreshMemberView() {
        RtcManagerImpl.getInstance().refreshMemberView();
    }

    public void setSessionId(String sessionId) {
        RtcManagerImpl.getInstance().setSessionId(sessionId);
    }

    /**
     * RtcService passes this context to RtcEngine.create, so it must be attached (attachContext)
     * before the engine starts.
     */
    public Context getContext() {
        return RtcManagerImpl.getInstance().getContext();
    }

    public static void setIncoming(boolean isIncoming) {
        RtcManagerImpl.setIncoming(isIncoming);
    }

    public void removeMember(long removeId) {
        RtcManagerImpl.getInstance().removeMember(removeId);
    }

    public IRefreshMemberListener getRefreshListener() {
        return RtcManagerImpl.getInstance().getRefreshListener();
    }

    public C2GCall.C2GCallRequest getGroupRequest() {
        return RtcManagerImpl.getInstance().getGroupRequest();
    }

    public void initEngine(Context context) {
        RtcManagerImpl.getInstance().initEngine(context);
    }

    public static void setSpeakerOn(boolean isEnable) {
        RtcManagerImpl.setSpeakerOn(isEnable);
    }

    public Bundle getCallExtras() {
        return RtcManagerImpl.getInstance().getCallExtras();
    }

    public static void setMuted(boolean isEnable) {
        RtcManagerImpl.setMuted(isEnable);
    }

    public C2GCall.C2GCallRequest getGroupRequestCache() {
        return RtcManagerImpl.getInstance().getGroupRequestCache();
    }

    public void setMemberAudio(int uid, boolean send) {
        RtcManagerImpl.getInstance().setMemberAudio(uid, send);
    }

    /**
     * Exposes the implementation itself. RtcService passes it to RtcEngine.create as the engine's
     * event handler, so engine callbacks land in RtcManagerImpl.
     */
    public RtcManagerImpl getImpl() {
        return RtcManagerImpl.getInstance();
    }

    public void sendCallTask(int data, ITaskCallBack<C2GCallSendTask> extra) {
        RtcManagerImpl.getInstance().sendCallTask(data, extra);
    }
}
