/*
 * Runs the in-room screen of a multi-party call: a grid of member avatar tiles, mute and speaker
 * controls, and a running call-time label. initNeedData registers the activity as the manager's
 * multi-call view, loads the member set and closes the screen if fewer than two members remain;
 * otherwise it builds the tiles. On each refreshMemberInfoShow callback the set is reloaded and
 * updateCallMemberView matches existing tiles to it through the MemberInfo kept as each tile's
 * tag, dropping departed members and adding new ones. Tile size and vertical padding come from the
 * member count through getSpanCount and getTimes.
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

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.base.IMultiCallView;
import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.im.rtc.util.CommUtil;
import com.cylavik.im.rtc.util.SoundPoolManager;
import com.cylavik.im.rtc.util.ViewState;
import com.cylavik.im.rtc.view.CenterFlowLayout;
import com.cylavik.im.rtc.view.LoadingView;
import com.tencent.mars.xlog.Log;

import java.util.Set;

/**
 * 多人音视频通话页面-房间内
 */
public class MultiCallActivity extends BaseCallActivity implements IMultiCallView {
    private CenterFlowLayout centerFlowLayout;
    /**
     * Set returned by rtcManager.getMembers for the local uid; replaced on every refresh and read
     * by the layout helpers.
     */
    private Set<MemberInfo> memberInfos;
    /**
     * Side length of each square tile, recomputed before every layout pass from
     * rtcManager.getState() divided by the column count.
     */
    private int avatarSize;
    private ImageView ivMute;
    private ImageView ivCancel;
    private ImageView ivAddMember;
    private ImageView ivHandFree;
    private TextView tvStatus;

    /**
     * A null context is ignored. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as a
     * service, start this screen.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MultiCallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * A call needs at least two members; below that the local user is removed from the member list
     * and the screen finishes, so callers must stop when this returns false.
     */
    private boolean checkMemberVaild() {
        if (memberInfos.size() < 2) {
            Log.i("RtcManager", "checkMemberVaild: ");
            rtcManager.removeMember(rtcManager.getUid());
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected int layoutResID() {
        return R.layout.activity_multi_call;
    }

    @Override
    protected CallType getCallType() {
        return CallType.MULTI_CHAT;
    }

    @Override
    protected void initNeedData() {
        // Registering as the multi-call view must happen before the member read so later
        // membership changes reach refreshMemberInfoShow.
        rtcManager.setViewState(ViewState.CALLING);
        rtcManager.setMultiCallView(this);
        memberInfos = rtcManager.getMembers(rtcManager.getUid());
        if (!checkMemberVaild()) {
            return;
        }
        initView();
    }

    /**
     * Columns in the avatar grid: up to four members use 2, five or more use 3, and 1 is used
     * before the set is loaded.
     */
    private int getSpanCount() {
        if (memberInfos != null) {
            final int size = memberInfos.size();
            return size <= 4 ? 2 : 3;
        }
        return 1;
    }

    /**
     * Rows the grid is expected to fill: 1 for up to two members, 2 for three to six, 3 for seven
     * or more. For example, 5 members give 3 columns and 2 rows.
     */
    private int getTimes() {
        if (memberInfos != null) {
            final int size = memberInfos.size();
            if (size > 2 && size < 7) {
                return 2;
            } else if (size >= 7) {
                return 3;
            }
        }
        return 1;
    }

    private void initView() {
        centerFlowLayout = findViewById(R.id.layout_center_flow);
        ivMute = findViewById(R.id.iv_mute);
        ivCancel = findViewById(R.id.iv_cancel);
        ivHandFree = findViewById(R.id.iv_hand_free);
        tvStatus = findViewById(R.id.tv_call_status);
        // The value from getCallState is treated as elapsed call time; a value of zero or less
        // leaves the status text from the layout untouched.
        int callTime = RtcManager.getCallState();
        if (callTime > 0) {
            tvStatus.setText(CommUtil.formatCallTime(callTime));
        }
        initCallMemberView();
        refreshViewByStatus();
    }

    /**
     * Syncs the mute and speaker icons and their selected state with the manager's current audio
     * settings, so a reopened screen shows what is already in effect.
     */
    private void refreshViewByStatus() {
        //设置是否开启音频
        if (rtcManager.isAudioMuted()) {
            ivMute.setSelected(true);
            ivMute.setImageResource(R.drawable.icon_mute_sel);
        } else {
            ivMute.setSelected(false);
            ivMute.setImageResource(R.drawable.icon_mute_unsel);
        }
        // Also pushes the muted flag into RtcManager's static state.
        RtcManager.setMuted(rtcManager.isAudioMuted());
        //是否开启扬声器
        if (rtcManager.isSpeakerOn()) {
            ivHandFree.setSelected(true);
            ivHandFree.setImageResource(R.drawable.icon_spark_sel);
        } else {
            ivHandFree.setSelected(false);
            ivHandFree.setImageResource(R.drawable.icon_spark_unsel);
        }
        rtcManager.setCameraEnabled(rtcManager.isSpeakerOn());
    }


    /**
     * 初始化群语音视频聊天参与界面，包括已进入房间，未进入房间的
     */
    private void initCallMemberView() {
        if (!checkMemberVaild()) {
            return;
        }
        if (centerFlowLayout != null) {
            centerFlowLayout.removeAllViews();
            // Tiles are skipped below for null members and members whose isCheck() is false.
            avatarSize = rtcManager.getState() / getSpanCount();
            for (MemberInfo info : memberInfos) {
                if (info == null || !info.isCheck()) {
                    continue;
                }
                LayoutInflater inflater = LayoutInflater.from(this);
                final View itemView = inflater.inflate(R.layout.layout_call_img, centerFlowLayout, false);
                ImageView ivAvatar = itemView.findViewById(R.id.iv_avatar);
                LoadingView loadingView = itemView.findViewById(R.id.loading_view);
                loadingView.setVisibility(info.isConnected() ? View.GONE : View.VISIBLE);
                // The MemberInfo tag is how updateCallMemberView and isContainView later match a
                // tile to its member.
                itemView.setTag(R.id.tag_call_member_view, info);
                centerFlowLayout.addView(itemView);
                // Layout params only exist after addView, so the size is set after the tile is
                // attached.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = avatarSize;
                layoutParams.height = avatarSize;
                itemView.setLayoutParams(layoutParams);
                ImageManager.loadAvatar(this, info.getAvatar(), ivAvatar, avatarSize, avatarSize, R.drawable.iv_default_single_avatar, null);
            }
            resizeFlowLayout();
        }
    }

    /**
     * 调整大小，出现在边缘的间隙，动态加载需要调整
     */
    private void resizeFlowLayout() {
        if (centerFlowLayout != null) {
            // Posted so it runs after the pending layout pass, when getMeasuredHeight holds the
            // real height of the grid.
            centerFlowLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (centerFlowLayout != null) {
                        avatarSize = rtcManager.getState() / getSpanCount();
                        final int count = centerFlowLayout.getChildCount();
                        for (int i = 0; i < count; i++) {
                            final View childAt = centerFlowLayout.getChildAt(i);
                            if (childAt != null) {
                                final ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                                layoutParams.width = avatarSize;
                                layoutParams.height = avatarSize;
                                childAt.setLayoutParams(layoutParams);
                            }
                        }
                        //设置上下间隙平分，减少间隙
                        final int padding = (centerFlowLayout.getMeasuredHeight() - avatarSize * getTimes()) / 2;
                        centerFlowLayout.setPadding(0, padding, 0, 0);
                    }
                }
            });
        }
    }

    /**
     * Linear scan of the grid's tiles comparing each tag with the given member through equals;
     * false for a null member or before the grid exists.
     */
    private boolean isContainView(MemberInfo info) {
        if (centerFlowLayout != null && info != null) {
            int count = centerFlowLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View childAt = centerFlowLayout.getChildAt(i);
                if (childAt != null) {
                    if (info.equals(childAt.getTag(R.id.tag_call_member_view))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Brings the existing grid in line with memberInfos without rebuilding it: updates loading
     * state of kept tiles, removes tiles whose member left, then adds tiles for members that have
     * none.
     */
    private void updateCallMemberView() {
        if (!checkMemberVaild()) {
            return;
        }
        avatarSize = rtcManager.getState() / getSpanCount();
        if (centerFlowLayout != null) {
            int childCount = centerFlowLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View itemView = centerFlowLayout.getChildAt(i);
                if (itemView != null) {
                    MemberInfo info = (MemberInfo) itemView.getTag(R.id.tag_call_member_view);
                    if (info != null) {
                        boolean contains = false;
                        // The whole set is scanned, so a tile whose member is still present gets
                        // the member's latest connection state.
                        for (MemberInfo inf : memberInfos) {
                            if (inf != null && inf.equals(info)) {
                                contains = true;
                                LoadingView loadingView = itemView.findViewById(R.id.loading_view);
                                if (loadingView != null) {
                                    loadingView.setVisibility(inf.isConnected() ? View.GONE : View.VISIBLE);
                                }
                            }
                        }
                        if (!contains) {
                            long delay = 0L;
                            //移除对方离开的头像
                            if (!TextUtils.equals(rtcManager.getCallerId(), info.getUid())) {
                                LoadingView loadingView = itemView.findViewById(R.id.loading_view);
                                TextView tvBusy = itemView.findViewById(R.id.tv_busy);
                                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                                    loadingView.setVisibility(View.GONE);
                                    delay = 800L;
                                    if (tvBusy != null) {
                                        tvBusy.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // Removal is posted rather than done inline so the child indices this
                            // loop walks are not shifted mid-iteration.
                            centerFlowLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    centerFlowLayout.removeView(itemView);
                                }
                            }, delay);
                        }
                    }
                }
            }
            // Tiles awaiting posted removal are still in the grid, so isContainView can still see
            // them here.
            for (MemberInfo info : memberInfos) {
                if (info != null && !isContainView(info)) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    final View itemView = inflater.inflate(R.layout.layout_call_img, centerFlowLayout, false);
                    ImageView ivAvatar = itemView.findViewById(R.id.iv_avatar);
                    LoadingView loadingView = itemView.findViewById(R.id.loading_view);
                    loadingView.setVisibility(info.isConnected() ? View.GONE : View.VISIBLE);
                    itemView.setTag(R.id.tag_call_member_view, info);
                    centerFlowLayout.addView(itemView);
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.width = avatarSize;
                    layoutParams.height = avatarSize;
                    itemView.setLayoutParams(layoutParams);
                    ImageManager.loadAvatar(this, info.getAvatar(), ivAvatar, avatarSize, avatarSize, R.drawable.iv_default_single_avatar, null);
                }
            }
            // The half-second delay lets the posted removals and the new tiles settle before sizes
            // and padding are recomputed.
            centerFlowLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resizeFlowLayout();
                }
            }, 500);
        }
    }

    /**
     * Plays a sound through SoundPoolManager, updates member audio through setMemberAudio, then
     * closes the screen.
     */
    public void onEncCallClicked(View view) {
        Log.i("RtcManager", "onEncCallClicked: ");
        SoundPoolManager.getInstance().playLooped(1, 0);
        rtcManager.setMemberAudio(5, true);
        finish();
    }

    /**
     * Opens the member picker with the current call extras and closes this screen.
     */
    public void onAddMember(View view) {
        MultiCallAddMemberActivity.start(this, rtcManager.getCallExtras(), false);
        finish();
    }

    @Override
    public void refreshMemberInfoShow() {
        Log.d("RtcManager", "refreshMemberInfoShow");
        memberInfos = rtcManager.getMembers(rtcManager.getUid());
        updateCallMemberView();
    }

    @Override
    public void updateCallTime(int callTime) {
        if (tvStatus != null) {
            tvStatus.setText(CommUtil.formatCallTime(callTime));
        }
    }
}
