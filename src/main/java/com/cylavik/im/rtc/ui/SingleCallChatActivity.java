/*
 * Drives the screen for a one-to-one voice call, whether placed by this user or received. When the
 * activity starts, initNeedData reads the caller and callee from the intent extras and builds a
 * C2CCallRequest. It hands that request and the call identifiers to rtcManager, and only then
 * builds the views. What the screen shows follows rtcManager's ViewState: refreshShowByViewState
 * switches between the outgoing and incoming layouts and the button states. Callbacks from the
 * manager update the ringing tips and the call timer. Button handlers pass numeric action codes
 * back through setCallState, and the two static start methods launch the activity in a new task.
 */
package com.cylavik.im.rtc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.base.ICallView;
import com.cylavik.im.rtc.util.CommUtil;
import com.cylavik.im.rtc.util.SoundPoolManager;
import com.cylavik.im.rtc.util.ViewState;
import com.cylavik.pigeon.protocol.protobuf.C2CCall;
import com.tencent.mars.xlog.Log;

public class SingleCallChatActivity extends BaseCallActivity implements ICallView {

    private ImageView ivAvatar;
    private RelativeLayout reqCallLayout;
    private RelativeLayout pushCallLayout;
    private ImageView ivMute;
    private ImageView ivHandFree;
    private TextView tvTime;
    private TextView tvName;
    private TextView tvTips;
    private TextView tvDrop;
    private TextView tvSmallTips;
    private ImageView ivShrink;


    private String avatarUrl;
    private String fromUid;
    private String fromName;
    private String toUid;
    private String toName;
    private Bundle mExtras;

    @Override
    protected CallType getCallType() {
        return CallType.SINGLE_CHAT;
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_call;
    }

    /**
     * Registers this activity as the call view first so manager callbacks can reach it. If the
     * intent has no extras, no call request is sent and only the views are set up.
     */
    @Override
    protected void initNeedData() {
        Log.i("RtcManager", "initNeedData()");
        rtcManager.setCallView(this);
        mExtras = getIntent().getExtras();
        rtcManager.setCallExtras(mExtras);
        if (mExtras != null) {
            C2CCall.C2CCallRequest.Builder builder =
                    C2CCall.C2CCallRequest.newBuilder();
            // A missing key reads as false, so the outgoing branch is taken.
            boolean isCalled = mExtras.getBoolean("key_is_called");
            avatarUrl = mExtras.getString("key_avater_url");
            fromUid = mExtras.getString("key_from_uid");
            fromName = mExtras.getString("key_from_name");
            toUid = mExtras.getString("key_to_uid");
            toName = mExtras.getString("key_to_name");
            rtcManager.setCallId(toName);
            rtcManager.setCallerId(fromUid);
            rtcManager.setIncoming(isCalled);
            builder.setFrom(fromUid)
                    .setFromName(fromName)
                    .setTo(toUid)
                    .setType(18).build();
            // 被叫
            if (isCalled) {
                // The state is set to RESP_CALL before initView runs, so the first refresh shows
                // the answer/refuse layout instead of the outgoing one.
                rtcManager.setViewState(ViewState.RESP_CALL);
                rtcManager.stopRingtone();
                rtcManager.setLayoutMode(R.string.lbl_float_window_waiting);
                // Event 2 is not 1, so play() loops this sound indefinitely (repeat -1) until
                // something stops it.
                SoundPoolManager.getInstance().play(2);
                String callContent = mExtras.getString("key_call_content");
                Log.i("RtcManager", "single called callContent: " + callContent);
                // Session token and channel are set only when the JSON content is non-empty and
                // parses. Otherwise the request goes out with no content attached.
                if (!TextUtils.isEmpty(callContent)) {
                    C2CCall.CallContent bean = GsonUtil.toBean(callContent, C2CCall.CallContent.class);
                    if (bean != null) {
                        String callChannelId = bean.getCallChannelId();
                        rtcManager.setSessionId(bean.getCallToToken());
                        rtcManager.setChannelName(callChannelId);
                        builder.setContent(bean).build();
                    }
                }
            } else {
                Log.i("RtcManager", "single call request");
                // For an outgoing call the content carries only the two uids and no channel or
                // token.
                C2CCall.CallContent.Builder contentBuilder = C2CCall.CallContent.newBuilder();
                contentBuilder.setCallFrom(fromUid)
                        .setCallTo(toUid);
                builder.setContent(contentBuilder.build()).build();
            }
            // Whichever branch ran, the request sent carries every field set on the shared
            // builder.
            rtcManager.startC2CCall(builder.build());
        }

        initView();
    }

    /**
     * Must run after initNeedData has filled toName and avatarUrl. The timer and small tip start
     * hidden, and refreshShowByViewState then reveals whatever the current state needs.
     */
    private void initView() {
        tvTips = findViewById(R.id.tv_tips);
        tvSmallTips = findViewById(R.id.tv_small_tip);
        tvTime = findViewById(R.id.tv_time);
        tvName = findViewById(R.id.tv_name);
        tvDrop = findViewById(R.id.tv_drop);
        ivShrink = findViewById(R.id.iv_shrink);
        ivAvatar = findViewById(R.id.iv_avatar);
        ivMute = findViewById(R.id.iv_mute);
        ivHandFree = findViewById(R.id.iv_hand_free);
        reqCallLayout = findViewById(R.id.layout_req_call);
        pushCallLayout = findViewById(R.id.layout_push_called);

        tvName.setText(toName);
        tvSmallTips.setVisibility(View.INVISIBLE);
        tvTime.setVisibility(View.INVISIBLE);
        // getDimension returns pixels as a float. The value is truncated to int and used for both
        // width and height, giving a square avatar.
        int size = (int) getResources().getDimension(R.dimen.avater_size);
        ImageManager.loadCircleAvatar(this, avatarUrl, ivAvatar, size, size, R.drawable.iv_default_single_avatar, null);
        refreshShowByViewState();
    }


    /**
     * 更新视图
     */
    @Override
    public void updateViewByAction(int action) {
        // Codes 1 (cancel) and 5 (hang up) both end the call. The text depends on
        // RtcManager.isPlaying(), not on the code. Code 2 shows the timeout text, and any other
        // code leaves the view unchanged.
        if (action == 1 || action == 5) {
            tvSmallTips.setVisibility(View.INVISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            if (RtcManager.isPlaying()) {
                tvTips.setText(R.string.lbl_call_end);
            } else {
                tvTips.setText(R.string.lbl_cancel_call);
            }
        } else if (action == 2) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.lbl_sent_call_chat_timeout);
        }
    }

    /**
     * 更新UI
     */
    @Override
    public void refreshShowByViewState() {
        // The selected flag and the icon are set together so they always agree with the manager's
        // mute state.
        if (rtcManager.isAudioMuted()) {
            ivMute.setSelected(true);
            ivMute.setImageResource(R.drawable.icon_mute_sel);
        } else {
            ivMute.setSelected(false);
            ivMute.setImageResource(R.drawable.icon_mute_unsel);
        }
        RtcManager.setMuted(rtcManager.isAudioMuted());
        if (rtcManager.isSpeakerOn()) {
            ivHandFree.setSelected(true);
            ivHandFree.setImageResource(R.drawable.icon_spark_sel);
        } else {
            ivHandFree.setSelected(false);
            ivHandFree.setImageResource(R.drawable.icon_spark_unsel);
        }
        rtcManager.setCameraEnabled(rtcManager.isSpeakerOn());
        Log.i("RtcManager", "refreshShowByViewState: " + rtcManager.getViewState());
        switch (rtcManager.getViewState()) {
            case REQ_CALL:
                reqCallLayout.setVisibility(View.VISIBLE);
                pushCallLayout.setVisibility(View.GONE);
                tvTime.setVisibility(View.INVISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                ivShrink.setVisibility(View.VISIBLE);
                // Mute cannot be used while an outgoing call is ringing. The CALLING case turns it
                // back on.
                ivMute.setClickable(false);
                ivMute.setEnabled(false);
                ivMute.setAlpha(0.3f);
                tvTips.setText(R.string.lbl_req_calling);
                tvSmallTips.setVisibility(View.VISIBLE);
                rtcManager.setLayoutMode(R.string.lbl_float_window_req_call);
                // Only the exact values 0, 20000, 40000 and 60000 change the small tip. For
                // example, 30000 leaves it visible with whatever text it already had.
                int callDuration = RtcManager.getCallDuration();
                switch (callDuration) {
                    case 0:
                        tvSmallTips.setVisibility(View.INVISIBLE);
                        break;
                    case 20000:
                        tvSmallTips.setText(R.string.lbl_request_call_20s);
                        break;
                    case 40000:
                        tvSmallTips.setText(R.string.lbl_request_call_40s);
                        break;
                    case 60000:
                        tvSmallTips.setText(R.string.lbl_request_call_60s);

                        break;
                }
                break;
            case RESP_CALL:
                reqCallLayout.setVisibility(View.GONE);
                pushCallLayout.setVisibility(View.VISIBLE);
                tvSmallTips.setVisibility(View.INVISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                ivShrink.setVisibility(View.INVISIBLE);
                tvTips.setText(R.string.lbl_push_called);
                rtcManager.setLayoutMode(R.string.lbl_float_window_waiting);
                break;
            case CALLING:
                reqCallLayout.setVisibility(View.VISIBLE);
                pushCallLayout.setVisibility(View.GONE);
                ivShrink.setVisibility(View.VISIBLE);
                tvSmallTips.setVisibility(View.INVISIBLE);
                tvTips.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
                ivMute.setClickable(true);
                ivMute.setEnabled(true);
                ivMute.setAlpha(1f);
                tvDrop.setText(R.string.lbl_hang_up);
                tvTips.setText(R.string.lbl_req_called);
                rtcManager.setLayoutMode(R.string.lbl_float_window_calling);
                // Restores the timer text when the screen is rebuilt mid-call, instead of waiting
                // for the next updateCallTime tick.
                tvTime.setText(CommUtil.formatTime(RtcManager.getCallState()));
                break;
        }
    }

    @Override
    public void onCallRequest(int callDuration) {
        // tvSmallTips is null until initView runs, so the guard below drops any earlier callbacks.
        Log.i("RtcManager", "onCallRequest: " + callDuration);
        if (tvSmallTips != null) {
            if (tvSmallTips.getVisibility() == View.INVISIBLE) {
                tvSmallTips.setVisibility(View.VISIBLE);
            }
            switch (callDuration) {
                case 20000:
                    tvSmallTips.setText(R.string.lbl_request_call_20s);
                    break;
                case 40000:
                    tvSmallTips.setText(R.string.lbl_request_call_40s);
                    break;
                case 60000:
                    tvSmallTips.setText(R.string.lbl_request_call_60s);
                    // At 60000 the large tip also switches to the timeout text. For example, a
                    // call ringing out for 60000 shows both the 60s hint and the timeout message.
                    updateViewByAction(2);
                    break;
            }
        }
    }

    @Override
    public void updateCallTime(int time) {
        // Same guard as onCallRequest: ticks that arrive before initView are ignored.
        if (tvTime != null) {
            if (tvTime.getVisibility() == View.INVISIBLE) {
                tvTime.setVisibility(View.VISIBLE);
            }
            tvTime.setText(CommUtil.formatTime(time));
        }
    }


    /**
     * 点击取消请求呼叫 或者 终止正在进行的呼叫
     */
    public void onEncCallClicked(View view) {
        // Plays the hang-up sound once (repeat 0), which also stops the looping ring. The action
        // is 1 (cancel) unless media is already playing, in which case it is 5 (hang up). The UI
        // updates before the manager is told.
        Log.i("RtcManager", "onEncCallClicked: ");
        SoundPoolManager instance = SoundPoolManager.getInstance();
        int actionType = 1;
        instance.playLooped(1, 0);

        if (RtcManager.isPlaying()) {
            actionType = 5;
        }

        Log.i("RtcManager", "onEncCallClicked: actionType=" + actionType);
        updateViewByAction(actionType);
        if (rtcManager != null) {
            rtcManager.setCallState(actionType);
        }
    }

    public void onAnswerClick(View view) {
        Log.i("RtcManager", "onAnswerClick: ");
        // The state changes to CALLING and the screen refreshes, enabling mute and showing the
        // timer, before startCall is invoked.
        rtcManager.setIncoming(false);
        rtcManager.setViewState(ViewState.CALLING);
        refreshShowByViewState();
        rtcManager.setVideoEnabled(4, true);
        rtcManager.startCall();
    }

    public void onRefuseClick(View view) {
        // Code 3 marks a refusal. No local view change happens here.
        Log.i("RtcManager", "onRefuseClick: ");
        if (rtcManager != null) {
            rtcManager.setCallState(3);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause() each time the screen leaves the foreground.
        RtcManager.restoreFloatWindowIfInCall();
    }

    /**
     * 拉起单聊呼叫页面
     */
    public static void start(final Context context, final String avatarUrl, final String fromUid, final String fromName, final String toUid,
                             final String toName,
                             final String callContent, final boolean isCalled) {
        // Launching is deferred through runDelayed, which also receives isCalled. The call content
        // is stored only for incoming calls because only that path in initNeedData reads it.
        Log.i("RtcManager", "startAy()");
        RtcManager.getInstance().runDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("RtcManager", "startAy() SingleCallChatActivity");
                Bundle bundle = new Bundle();
                bundle.putString("key_avater_url", avatarUrl);
                bundle.putString("key_from_uid", fromUid);
                bundle.putString("key_from_name", fromName);
                bundle.putString("key_to_uid", toUid);
                bundle.putString("key_to_name", toName);
                bundle.putBoolean("key_is_called", isCalled);
                if (isCalled) {
                    bundle.putString("key_call_content", callContent);
                }
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Needed because the context passed in may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, SingleCallChatActivity.class);
                context.startActivity(intent);
            }
        }, isCalled);

    }

    /**
     * 拉起单聊呼叫页面
     */
    public static void start(Context context, Bundle extras, boolean isCalled) {
        Log.i("RtcManager", "start()");
        // Nothing is launched when the context is null or a call is already connected. Null extras
        // are replaced with an empty Bundle, and isCalled overwrites any key_is_called already in
        // them.
        if (context == null) {
            return;
        }
        if (RtcManager.isConnected()) {
            return;
        }
        Log.i("RtcManager", "start() SingleCallChatActivity");
        Intent intent = new Intent();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean("key_is_called", isCalled);
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, SingleCallChatActivity.class);
        context.startActivity(intent);
    }
}
