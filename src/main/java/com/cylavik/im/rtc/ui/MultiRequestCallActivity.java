/*
 * Shows a group call invitation and lets the user answer or hang up. initNeedData reads caller,
 * callee and group from the intent. When a JSON call content string is present, it decodes it to
 * pick the session token that matches the callee and rebuilds it as protobuf content of a
 * C2GCallRequest stored in RtcManager. The screen shows the caller's name and avatar, looked up
 * through the refresh listener, and a row of checked group members other than the caller.
 * Answering sends a call task, opens MultiCallActivity and starts the call; hanging up clears the
 * call state and closes.
 */
package com.cylavik.im.rtc.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.model.remote.bean.C2GCallContent;
import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.im.rtc.util.CommUtil;
import com.cylavik.im.rtc.util.SoundPoolManager;
import com.cylavik.im.rtc.util.ViewState;
import com.cylavik.im.rtc.view.CenterFlowLayout;
import com.cylavik.im.task.C2GCallSendTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.pigeon.protocol.protobuf.C2GCall.C2GCallRequest;
import com.tencent.mars.xlog.Log;

import java.util.Set;

/**
 * Supplies the MULTI_CHAT call type, the layout and initNeedData to AbstractCallActivity.
 */
public class MultiRequestCallActivity extends AbstractCallActivity {
    private static final String TAG = "RtcManager";

    private ImageView ivAvatar;
    private TextView tvName;
    private String curName;
    private String curUid;
    private CenterFlowLayout centerFlowLayout;
    private long groupId;
    private String fromUid;
    private String fromName;
    private Set<MemberInfo> curMemberList;

    public static void start(Context context, String fromUid, String fromName, String toUid, String toName, long groupId, String callContent, boolean isCalled) {
        Log.i(TAG, "MultiRequestCallActivity start");
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("key_is_called", isCalled);
            intent.putExtra("key_from_uid", fromUid);
            intent.putExtra("key_from_name", fromName);
            intent.putExtra("key_to_uid", toUid);
            intent.putExtra("key_to_name", toName);
            intent.putExtra("key_group_id", groupId);
            // The JSON call content is put in the intent only when isCalled is true, so other
            // launches build a request without content.
            if (isCalled) {
                intent.putExtra("key_call_content", callContent);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, MultiRequestCallActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected CallType getCallType() {
        return CallType.MULTI_CHAT;
    }

    @Override
    protected void initNeedData() {
        Intent intent = getIntent();
        C2GCallRequest.Builder builder = C2GCallRequest.newBuilder();
        String callContent = intent.getStringExtra("key_call_content");

        boolean isCalled = intent.getBooleanExtra("key_is_called", false);
        rtcManager.setIncoming(isCalled);
        rtcManager.setViewState(ViewState.RESP_CALL);
        fromName = intent.getStringExtra("key_from_name");
        fromUid = intent.getStringExtra("key_from_uid");
        curName = intent.getStringExtra("key_to_name");
        curUid = intent.getStringExtra("key_to_uid");
        groupId = intent.getLongExtra("key_group_id", 0L);
        // The callee uid, not the caller's, is stored as the caller id and later as the request's
        // from field.
        rtcManager.setCallerId(curUid);
        // The first channel user whose id equals the callee uid supplies the session token. The
        // decoded content is then copied field by field into the protobuf builder. Without
        // content, the request carries only sender, name and group.
        if (!TextUtils.isEmpty(callContent)) {
            C2GCallContent call = GsonUtil.toBean(callContent, C2GCallContent.class);
            for (C2GCallContent.ChannelUser channelUser : call.getChannelUsers()) {
                if (channelUser != null && TextUtils.equals(channelUser.getUserId(), curUid)) {
                    rtcManager.setSessionId(channelUser.getToken());
                    break;
                }
            }
            C2GCallRequest.CallContent.Builder contentBuilder = C2GCallRequest.CallContent.newBuilder();
            contentBuilder
                    .setActionValue(call.getAction().getValue())
                    .setCallChannelId(call.getCallChannelId())
                    .setCallTraceId(call.getCallTraceId())
                    .setCallFrom(call.getCallFrom());
            for (String user : call.getAffectUsers()) {
                contentBuilder.addAffectUsers(user);
            }
            // Channel users are copied with status and token only; their user ids are not carried
            // over.
            for (C2GCallContent.ChannelUser user : call.getChannelUsers()) {
                contentBuilder.addChannelUsers(C2GCallRequest.CallContent.ChannelUser.newBuilder()
                        .setStatusValue(user.getStatus().getValue())
                        .setToken(user.getToken())
                        .build());
            }
            builder.setContent(contentBuilder.build());
        }
        C2GCallRequest request = builder.setFromName(curName)
                .setFrom(curUid)
                .setGroupId(groupId)
                .build();
        rtcManager.setGroupRequest(request);
        rtcManager.stopRingtone();
        // The request is stored in RtcManager before members are read and the view is built from
        // them.
        curMemberList = rtcManager.getMembers(groupId);
        initView();
        SoundPoolManager.getInstance().play(2);
    }

    private void addSelMemberUpdateView() {
        if (curMemberList != null && curMemberList.size() > 0) {
            // Posted so the flow layout has been measured. Each cell is a quarter of its width
            // plus 40, and the image is 40 smaller; for example, a width of 1000 gives 290 px
            // cells with 250 px images inside 20 px padding. Nothing runs when the member set is
            // null or empty.
            centerFlowLayout.post(new Runnable() {
                @Override
                public void run() {
                    centerFlowLayout.removeAllViews();
                    int avatarSize = centerFlowLayout.getMeasuredWidth() / 4;
                    avatarSize += 40;
                    int imageSize = avatarSize - 40;
                    for (MemberInfo member : curMemberList) {
                        if (member != null && member.isCheck() && !TextUtils.equals(member.getUid(), fromUid)) {
                            ImageView imageView = (ImageView) LayoutInflater.from(MultiRequestCallActivity.this).inflate(R.layout.layout_image_view, null);
                            centerFlowLayout.addView(imageView);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = avatarSize;
                            layoutParams.height = avatarSize;
                            imageView.setLayoutParams(layoutParams);
                            imageView.setPadding(20, 20, 20, 20);
                            ImageManager.loadCircleAvatar(MultiRequestCallActivity.this,
                                    member.getAvatar(),
                                    imageView, imageSize,
                                    imageSize,
                                    R.drawable.iv_default_single_avatar,
                                    null);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_multi_request_call;
    }

    private void initView() {
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(R.id.tv_name);
        centerFlowLayout = (CenterFlowLayout) findViewById(R.id.layout_center_flow);
        // When not already in a multi call and overlay permission is missing, the permission is
        // requested and video is flagged on.
        if (!RtcManager.isMultiCall() && !CommUtil.hasFloatPermission(this)) {
            CommUtil.requestFloatPermission(this);
            rtcManager.setVideoOn(true);
        }
        if (rtcManager.getRefreshListener() != null) {
            MemberInfo fromMember = rtcManager.getRefreshListener().findMemberByUid(fromUid);
            if (fromMember != null) {
                tvName.setText(fromMember.getName());
                // Avatar loading is posted so that ivAvatar's measured width is known and can be
                // used as the image size.
                ivAvatar.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageManager.loadCircleAvatar(MultiRequestCallActivity.this,
                                fromMember.getAvatar(),
                                ivAvatar,
                                ivAvatar.getMeasuredWidth(),
                                ivAvatar.getMeasuredWidth(),
                                R.drawable.iv_default_single_avatar,
                                null);
                    }
                });
            }
        }
        addSelMemberUpdateView();
    }

    public void onAnswerClick(View view) { // 接听按钮操作列表↓
        SoundPoolManager.getInstance().stopAll();
        rtcManager.clearCallState();
        // The answer task completes asynchronously. An error, a missing response or a non-zero
        // status shows a failure toast and resets the call, but the call screen below opens
        // without waiting for the result.
        rtcManager.sendCallTask(4, new ITaskCallBack<C2GCallSendTask>() {

            @Override
            public void onError(int badCode, int errorType) {
                answerFail();
            }

            @Override
            public void onTaskFinished(C2GCallSendTask task) {
                if (task == null || task.getResponse() == null) {
                    answerFail();
                } else {
                    if (task.getResponse().getStatus() != 0) {
                        answerFail();
                    }
                }
            }
        });
        //跳转多人通话页面
        Intent intent = new Intent();
        // The extras name the callee as from uid, with key_string false so
        // MultiCallAddMemberActivity would treat it as an existing call. They are handed to
        // RtcManager before MultiCallActivity starts.
        intent.putExtra("key_from_uid", curUid);
        intent.putExtra("key_from_name", curName);
        intent.putExtra("key_group_id", groupId);
        intent.putExtra("key_string", false);
        rtcManager.setCallExtras(intent.getExtras());
        MultiCallActivity.start(MultiRequestCallActivity.this);
        rtcManager.setIncoming(false);
        rtcManager.startCall();
        LocalEventManager.getInstance().postEventNoData(268435457);
        finish();
    }

    private void answerFail() {
        Toast.makeText(this, R.string.lbl_answer_call_fail, Toast.LENGTH_SHORT).show();
        rtcManager.resetCall();
    }

    public void onHangUpClick(View view) { // 挂断接听按钮操作列表↓
        SoundPoolManager.getInstance().stopAll();
        rtcManager.clearCallState();
        rtcManager.setMemberAudio(3, true);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops any sound still playing, including the one started in initNeedData, however the
        // screen closes.
        SoundPoolManager.getInstance().stopAll();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
