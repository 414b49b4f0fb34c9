/*
 * Decodes group call pushes (command 1035) and updates RtcManager's multi-party call state for
 * that group. It also serves as RtcManager's member-lookup listener, built on the static helpers
 * at the bottom. Actions 0 and 7 check and record the channel and trace ids; action 0 also saves a
 * call message. Both then either hand over a reduced request when a group call is already running,
 * or load the local members, merge the server's channel users and maybe start or delay the group
 * call. Action 9 saves a message for affected users, 10 refreshes members, and 11 saves a message
 * and ends the matching call. Most paths then acknowledge and post a delayed event.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.core.MessageProcess;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.base.IRefreshMemberListener;
import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.im.rtc.bean.MultiExtraBean;
import com.cylavik.im.rtc.util.ViewState;
import com.cylavik.im.task.C2GCallPushTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.tencent.mars.xlog.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class C2GCallPushMessageParser implements IParser, IRefreshMemberListener {
    /**
     * Holds the RtcManager singleton, fetched once when the parser is created.
     */
    private RtcManager rtcManager = RtcManager.getInstance();

    @Override
    public int getType() {
        // Command id for group call pushes; saved call messages take it as their cmdId.
        return 1035;
    }

    @Override
    public boolean parse(byte[] data) {
        try {
            C2GCall.C2GCallRequest request = C2GCall.C2GCallRequest.parseFrom(data);
            Log.i("RtcManager", "C2GCallPushMessageParser parseData: " + GsonUtil.toJson(request));

            long groupId = request.getGroupId();
            // Group ids below 1 are rejected before any call state changes or acknowledgement.
            if (groupId < 1) {
                return false;
            }
            C2GCall.C2GCallRequest.CallContent content = request.getContent();
            GsonUtil.toJson(content);
            if(content == null){
                return true;
            }
            List<C2GCall.C2GCallRequest.CallContent.ChannelUser> userList = content.getChannelUsersList();
            Log.i("RtcManager", "content.callTraceId=" + content.getCallTraceId());
            Log.i("RtcManager", "rtcManager.getCallTraceId=" + rtcManager.getMemberName(groupId));
            // Registered on every push, so RtcManager resolves members through findMemberByUid and
            // getMembersByChannel below.
            rtcManager.setRefreshListener(this);

            // The raw int action is used, so an enum number this client does not know reaches the
            // default case.
            int actionValue = content.getActionValue();
            switch (actionValue){
                case 0:
                case 7:
                    // A missing channel id or trace id rejects the push with false and no
                    // acknowledgement.
                    if(TextUtils.isEmpty(content.getCallChannelId()) || TextUtils.isEmpty(content.getCallTraceId()) || userList == null){
                        Log.i("RtcManager", "C2GCall response data error!");
                        return false;
                    }
                    // Action 7 shares the setup below but saves no chat message.
                    if (actionValue == 0) {
                        //更新聊天界面消息
                        saveCallMessage(request);
                    }
                    //设置音视频通话的参数
                    rtcManager.setMultiExtra(groupId, MultiExtraBean.create(content.getCallTraceId(), content.getCallChannelId()));
                    // With a group call already active, RtcManager gets a request holding only
                    // this account's name, uin and the group id, plus a member-audio call with 5
                    // and true. The method then returns false, skipping the acknowledgement and
                    // the delayed event at the end.
                    if(RtcManager.isGroupCall()){
                        C2GCall.C2GCallRequest.Builder requestBuilder = C2GCall.C2GCallRequest.newBuilder();
                        requestBuilder.setFromName(AccountCacheInfo.getAccountName())
                                .setFrom(String.valueOf(AccountCacheInfo.getUin()))
                                .setGroupId(groupId).build();
                        rtcManager.setGroupRequest(requestBuilder.build());
                        rtcManager.setMemberAudio(5, true);
                        return false;
                    }

                    // Checks whether the current account is among the channel users; null entries
                    // are skipped.
                    boolean isInChannnel = false;
                    for(C2GCall.C2GCallRequest.CallContent.ChannelUser user : userList){
                        if(user != null && TextUtils.equals(user.getUserId(), String.valueOf(AccountCacheInfo.getUin()))){
                            isInChannnel = true;
                            break;
                        }
                    }
                    Log.d("RtcManager", "isInChannnel=" + isInChannnel);
                    // Empty when the group is unknown, not a group conversation, dissolved, quit,
                    // or has no local record.
                    Set<MemberInfo> memberInfos = getGroupMembers(groupId);
                    Log.d("RtcManager", "memberInfos.size=" + memberInfos.size());
                    // Local members are added first; the server's channel user list is then merged
                    // in through updateMultiMemberInfo.
                    rtcManager.addMembers(groupId, memberInfos);
                    rtcManager.updateMultiMemberInfo(groupId, userList);
                    // The call request goes out only when the current account is listed, the view
                    // is in REQ_CALL and no call is in progress. With no local members it is kept
                    // until the account's data is loaded (event 268435492). Otherwise it is
                    // deferred through event 268435491.
                    if(isInChannnel && rtcManager.getViewState() == ViewState.REQ_CALL && !RtcManager.isInCall()){
                        if(memberInfos.size() < 1){
                            rtcManager.sendGroupCall(request);
                        }else{
                            // The member count from RtcManager is passed as the second argument to
                            // postEventDelayed, together with the original request.
                            LocalEventManager.getInstance().postEventDelayed(268435491,
                                    RtcManager.getInstance().getMemberCount(), request);
                        }
                    }
                    break;
                case 9:
                    // Only a push listing the current account among its affected users creates a
                    // message; call state is left as it is.
                    if(MessageUtils.containsSelfId(content.getAffectUsersList())) {
                        saveCallMessage(request);
                    }
                    break;
                case 10: {
                    // Action 10 refreshes the call ids and the membership, but saves no message
                    // and starts no call.
                    Set<MemberInfo> groupMembers = getGroupMembers(groupId);
                    rtcManager.setMultiExtra(groupId, MultiExtraBean.create(content.getCallTraceId(), content.getCallChannelId()));
                    rtcManager.addMembers(groupId, groupMembers);
                    rtcManager.updateMultiMemberInfo(groupId, userList);
                    break;
                }
                case 11: {
                    //更新聊天界面消息
                    saveCallMessage(request);

                    // getMemberName is read for this group and compared with the push's trace id;
                    // teardown runs on a match or when nothing is stored.
                    String callTraceId = rtcManager.getMemberName(groupId);
                    if (TextUtils.equals(content.getCallTraceId(), callTraceId) || TextUtils.isEmpty(callTraceId)) {
                        rtcManager.dismissMember(groupId);
                        // With a positive uid in RtcManager, audio is changed only if that uid is
                        // this group and the call is MULTI_CHAT. Otherwise any MULTI_CHAT call is
                        // affected. Action value 11 is passed through.
                        if (rtcManager.getUid() > 0) {
                            if (groupId == rtcManager.getUid() && rtcManager.getCallType() == CallType.MULTI_CHAT) {
                                rtcManager.setMemberAudio(actionValue, false);
                            }
                        } else {
                            if (rtcManager.getCallType() == CallType.MULTI_CHAT) {
                                rtcManager.setMemberAudio(actionValue, false);
                            }
                        }
                    }
                    break;
                }
                default:
                      break;
            }
            // Every path that gets past the switch, the default case included, is acknowledged
            // with the message id and trace id.
            MarsManager.send(new C2GCallPushTask(request.getMsgId(), request.getContent().getCallTraceId()));
            // Posted after the acknowledgement, with the member count as the second argument and
            // no payload.
            LocalEventManager.getInstance().postEventDelayed(268435490,
                    rtcManager.getMemberCount(), null);
            return true;
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace("RtcManager", e, "");
        }
        return false;
    }

    /**
     * Stores a call message in the group conversation with chat type 2, the wire type plus 100,
     * and the content as JSON. Unlike the message parsers, it skips file parsing and thumbnail
     * filling.
     */
    private void saveCallMessage(C2GCall.C2GCallRequest request){
        if(request != null && request.getContent() != null ){
            C2GCall.C2GCallRequest.CallContent content = request.getContent();
            ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().buildChatMsgEntity(
                    request.getGroupId(),
                    2,
                    request.getMsgId(),
                    request.getType() + 100,
                    request.getTimestamp(),
                    GsonUtil.toJson(content) );
            //补充消息其它字段信息
            chatMsgEntity.setCmdId(getType());
            // The sender is the call initiator taken from the content.
            chatMsgEntity.setSenderId(TypeConvert.parseLong(content.getCallFrom()));
            chatMsgEntity.setServerSeq(request.getServerSeq());
            chatMsgEntity.setMsgSource(1);
            chatMsgEntity.setSenderName(request.getFromName());
            //填充群聊消息的发送人name
            MessageUtils.getInstance().fillSenderName(chatMsgEntity);
            //补充是否已读回执信息
            if (chatMsgEntity.getIsReadReceipt() == null) {
                chatMsgEntity.setIsReadReceipt(false);
            }
            //刷新消息的显示与隐藏属性
            MessageUtils.getInstance().refreshVisibility(chatMsgEntity);
            //通知更新最近聊天页面。
            MessageProcess.getInstance().notifyNewMessage(chatMsgEntity, true);
            //数据入库
            MessageManager.getInstance().addMsg(chatMsgEntity);
        }
    }

    /**
     * Listener callback: the uid string is converted and resolved through buildMemberInfo.
     */
    @Override
    public MemberInfo findMemberByUid(String uid) {
        return buildMemberInfo(TypeConvert.parseLong(uid));
    }

    /**
     * Listener callback: the channel value is treated as a group id.
     */
    @Override
    public Set<MemberInfo> getMembersByChannel(long channel) {
        return getGroupMembers(channel);
    }

    /**
     * Always returns a new MemberInfo; if no local user record exists, its fields stay unset.
     */
    public static MemberInfo buildMemberInfo(long uid){
        MemberInfo memberInfo = new MemberInfo();
        UserEntity userEntity = DataManager.getInstance().getUser(uid);
        if(userEntity != null){
            memberInfo.setUid(String.valueOf(userEntity.getUin()));
            memberInfo.setAvatar(userEntity.getAvatar());
            memberInfo.setName(userEntity.getName());
            memberInfo.setNamePinyin(userEntity.getNamePinYin());
        }
        return memberInfo;
    }
    /**
     * 获取群成员
     * @param groupId    群id
     * @return 群成员
     */
    @NonNull
    public static Set<MemberInfo> getGroupMembers(long groupId) {
        // The returned set is never null; every rejection returns it empty.
        Set<MemberInfo> memberInfoSet = new HashSet<>();
        ConversationEntity conversationEntity = ConversationManager.getInstance().getConversationById(groupId);
        // Only an existing conversation whose type is 2 is treated as a group.
        if (conversationEntity == null || conversationEntity.getConvType() != 2) {
            //非法群聊
            return memberInfoSet;
        }
        GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);
        // Returns no members for a dissolved group, a group the account has left, or a group with
        // no local record.
        if (GroupManager.getInstance().isGroupDissolved(groupEntity) //群解散了
                || GroupManager.getInstance().isGroupQuit(groupEntity) //群主动退出了
                || groupEntity == null) {
            return memberInfoSet;
        }
        //群没有解散,且自己没有退出,取出群成员
        for(Long uid:groupEntity.getUserList()){
            // Null entries in the group's user list are skipped.
            if(uid == null){
                continue;
            }
            UserEntity user = DataManager.getInstance().getUser(uid);
            // Only users with a local record and status 1 are included; everyone else is left out.
            if(user!=null && user.getStatus()==1){
                MemberInfo memberInfo = new MemberInfo();
                memberInfo.setUid(String.valueOf(uid));
                memberInfo.setAvatar(user.getAvatar());
                memberInfo.setName(user.getName());
                memberInfo.setNamePinyin(user.getNamePinYin());
                // The current account's entry is pre-checked and marked as connected.
                if(uid.longValue() == AccountCacheInfo.getUin()){
                    memberInfo.setCheck(true);
                    memberInfo.setConnected(true);
                }
                memberInfoSet.add(memberInfo);
            }
        }
        return memberInfoSet;
    }
}
