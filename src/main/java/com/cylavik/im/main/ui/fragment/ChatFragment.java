/*
 * Drives the chat screen for one conversation: it shows the conversation's visible messages in a
 * ListView through MessageAdapter, turns ChatPanel input into messages handed to ChatPresenter,
 * and implements the ChatContract view methods the presenter calls back to refresh rows, scroll,
 * retitle and show dialogs. renderViewTree sets things up in a fixed order: the presenter reads
 * the fragment arguments, initViews loads the conversation, adapter, history and listeners,
 * initChatPanel wires sending, and the local receivers start; onDestroyView unregisters them
 * again. Shared state lives in fields such as mConv, the adapter's mColl list, the unread counters
 * read from the presenter, and flags for typing, multi-select and forwarding. Around that core the
 * class handles long-press menus, single, one-by-one and merged forwarding, unread and new-message
 * bubbles, typing indicators, read receipts, a group-call join bar and an event-progress banner
 * for some group types.
 */
package com.cylavik.im.main.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;
import com.altavio.eim.core.util.ToastUtil;
import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.utils.CameraTransform;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.gallery.ui.ImagePreviewActivity;
import com.cylavik.im.handler.MainServiceHandler;
import com.cylavik.im.image.ImageCallbackManager;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.image.download.FileManager;
import com.cylavik.im.image.download.FileUtils;
import com.cylavik.im.imageedit.IMGEditActivity;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.MenuBean;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.helper.LongTextMsgHelper;
import com.cylavik.im.main.model.msg.LoadMsgListener;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.ReplyMsgUtils;
import com.cylavik.im.main.model.msg.SortMsgUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.core.parser.C2GCallPushMessageParser;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalDetailActivity;
import com.cylavik.im.main.newVersion.view.watermark.WaterMarkBg;
import com.cylavik.im.main.presenter.contract.fragment.ChatContract;
import com.cylavik.im.main.presenter.fragment.ChatPresenter;
import com.cylavik.im.main.ui.activity.AtMemberActivity;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.ChatHalfActivity;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.activity.PreviewForwardActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.adapter.MessageAdapter;
import com.cylavik.im.main.ui.adapter.NocAdapter;
import com.cylavik.im.main.ui.listener.MessageListItemClickListener;
import com.cylavik.im.main.ui.widget.chatrow.presenter.BaseChatRowPresenter;
import com.cylavik.im.main.utils.ActiveUtils;
import com.cylavik.im.main.utils.AudioModeManager;
import com.cylavik.im.main.utils.CalendarRemindUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DeviceInfoUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.RxSchedulers;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.ShareUtils;
import com.cylavik.im.main.utils.SpeechUtils;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.js.bean.ChatQueCardBean;
import com.cylavik.im.main.widget.QueCardLayout;
import com.cylavik.im.main.widget.chatpanel.ChatPanel;
import com.cylavik.im.main.widget.chatpanel.IMsgSender;
import com.cylavik.im.main.widget.chatpanel.WindowSoftModeAdjustResizeExecutor;
import com.cylavik.im.main.widget.chatpanel.data.ImageExpItem;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.EventProgressBean;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.OfficialInputTopMenuBean;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.cylavik.im.recorder.ui.VideoCaptureActivity;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.base.CallType;
import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.im.rtc.ui.MultiCallActivity;
import com.cylavik.im.rtc.ui.MultiCallAddMemberActivity;
import com.cylavik.im.rtc.ui.SingleCallChatActivity;
import com.cylavik.im.rtc.util.ViewState;
import com.cylavik.im.rtc.view.CenterFlowLayout;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.cylavik.im.task.C2GCallSendTask;
import com.cylavik.im.task.TypingSendTask;
import com.cylavik.im.upload.utils.DateUtil;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mars.xlog.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View half of the chat screen. It implements the ChatContract view that ChatPresenter drives
 * (refreshMsgAdapter, scroll2Bottom, updateConvName and others) and MessageListItemClickListener,
 * so MessageAdapter reports bubble, avatar, resend and long-press events here. Most handlers read
 * the conversation id and type from mPresenter rather than from mConv. The code treats type 1 as a
 * single chat and type 2 as a group, and looks up type 3 conversations as official groups.
 */
public class ChatFragment extends SuperiorFragment<ChatPresenter> implements MessageListItemClickListener, ChatContract.View {
    /**
     * Broadcast action registered as non-exported on the host activity in
     * registerPreviewForwardReceiver; its EXTRA_MESSAGE_ID is passed to the presenter's
     * previewForwardMsg.
     */
    public static final String ACTION_PREVIEW_FORWARD = "preview_forward_action";
    /**
     * Broadcast action handled by PreviewLocateReceiver, which asks the presenter to scroll to the
     * message whose server id arrives in EXTRA_MESSAGE_ID.
     */
    public static final String ACTION_PREVIEW_LOCATE = "preview_locate_action";
    /**
     * Long extra shared by both preview broadcasts; both receivers read it with a default of 0
     * when it is missing.
     */
    public static final String EXTRA_MESSAGE_ID = "extra_message_id";
    /**
     * Result codes returned by other screens. AT_MEMBER is honoured only for request 201, FORWARD
     * and MERGE_FORWARD only for request 301, while CARD is tested against any result that no
     * earlier branch of onActivityResult matched.
     */
    public static final int RESULT_CODE_AT_MEMBER = 2001;
    public static final int RESULT_CODE_CARD = 4001;
    public static final int RESULT_CODE_FORWARD = 3001;
    public static final int RESULT_CODE_MERGE_FORWARD = 5001;
    /**
     * Avatar row of the members in the current group call; addSelMemberUpdateView clears it and
     * refills it each time it runs.
     */
    @BindView(R.id.layout_center_flow)
    CenterFlowLayout centerFlowLayout;
    /**
     * Local broadcast receivers created in registerLocalReceiver and unregistered and nulled in
     * onDestroyView, so they live exactly as long as the view.
     */
    private CtrlNocReceiver ctrlNocReceiver;
    private CtrlRawMsgReceiver ctrlRawMsgReceiver;

    /**
     * Expanded call panel with the join and cancel buttons. The click handlers in setListener swap
     * it with the layout_call_num bar, and addSelMemberUpdateView hides it whenever it redraws.
     */
    @BindView(R.id.group_call_member)
    Group group_call_member;

    @BindView(R.id.layout_call_num)
    ConstraintLayout layout_call_num;
    /**
     * Created lazily in renderViewTree and started on every render. onDestroyView turns the
     * speaker back on and stops it.
     */
    private AudioModeManager mAudioModeManager;

    /**
     * Container whose background renderViewTree replaces with a WaterMarkBg built from the
     * account's user name.
     */
    @BindView(R.id.ll_bg_water_mark)
    LinearLayout mBgWaterMark;

    /**
     * Reset to false on every bubble long press and set true only when the recall item (id 3) is
     * added to that menu. The dialog's recall branch checks it before calling recallMessage.
     */
    private boolean mCanMessageRecall;

    @BindView(R.id.chat_panel)
    ChatPanel mChatPanel;
    @BindView(R.id.ll_noc_outer_container)
    LinearLayout mContainer;

    /**
     * Current conversation. It is reassigned in initViews, setPullRefreshListener and onStop, and
     * most helpers return early while it is null.
     */
    private ConversationEntity mConv;
    /**
     * Message to forward once the picker returns for request 301. It is set by the single-message
     * jump2ForwardPage or setCurForwardMsg, read in onActivityResult and cleared there whatever
     * the result.
     */
    private ChatMsgEntity mCurForwardMsg;
    /**
     * Last long-press dialog from onBubbleLongClick. onTextLongPress attaches a dismiss listener
     * to whatever dialog is stored here; it stays null when generateDlg got null input.
     */
    private AlertDialog mDialog;
    @BindView(R.id.ll_noc_expand_btn)
    LinearLayout mExpandBtn;
    @BindView(R.id.ll_noc_expand_container)
    LinearLayout mExpandContainer;
    @BindView(R.id.ll_noc_expand_head)
    LinearLayout mExpandHead;
    /**
     * Keyboard listener: a reported height above the dimen_200dp resource counts as the keyboard
     * being shown, and that boolean is forwarded to ChatPanel.
     */
    private WindowSoftModeAdjustResizeExecutor.IGlobalLayoutListener mGlobalLayoutListener;

    /**
     * Set in onDestroyView; after that hideKeyboard does nothing, so late callbacks do not touch
     * the destroyed panel.
     */
    private boolean mIsDestroy;
    @BindView(R.id.ll_noc_top_issue)
    RelativeLayout mLLNocTopIssue;
    @BindView(R.id.ll_noc_top_status)
    LinearLayout mLLTopStatus;


    /**
     * Last visible message right after the first history load. handleUnreadPosition and
     * moveToTheIndex count unread messages upward from its index in the adapter list.
     */
    private ChatMsgEntity mLastMsgEntity;
    /**
     * Kept in a field so onDestroyView can remove exactly this instance from the ListView.
     */
    private View.OnLayoutChangeListener mLayoutListener;
    @BindView(R.id.chat_content)
    ListView mListView;

    @BindView(R.id.merge_forward_layout)
    RelativeLayout mMergeForwardLayout;
    @BindView(R.id.merge_forward_tv)
    TextView mMergeForwardTv;
    /**
     * Created in initViews only when the conversation is found; its mColl list is what
     * getAdapterMsgs returns and what refreshMsgAdapter refills in place.
     */
    private MessageAdapter mMessageAdapter;
    @BindView(R.id.multi_forward_layout)
    View mMultiForwardLayout;

    @BindView(R.id.mute)
    View mMute;
    /**
     * Registered through LocalBroadcastManager for the three mute and manager actions, and nulled
     * on unregister.
     */
    private MuteReceiver mMuteReceiver;
    @BindView(R.id.iv_noc_expand_arrow)
    ImageView mNocArrow;

    @BindView(R.id.lv_noc_timeline)
    ListView mNocListView;
    @BindView(R.id.ll_noc_progress)
    LinearLayout mNocProgress;
    @BindView(R.id.v_noc_expand_head)
    View mNocSplit;
    @BindView(R.id.one_by_one_forward_layout)
    RelativeLayout mOneByOneForwardLayout;
    /**
     * Registered on the host activity, not through LocalBroadcastManager, and removed in
     * unregisterPreviewForwardReceiver.
     */
    private PreviewForwardReveiver mPreviewForwardReceiver;
    private PreviewLocateReceiver mPreviewLocateReceiver;
    @BindView(R.id.chat_que_card)
    QueCardLayout mQueCard;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Created at the end of initChatPanel with mGlobalLayoutListener; onDestroyView calls
     * removeListener on it.
     */
    private WindowSoftModeAdjustResizeExecutor mResizeExecutor;
    @BindView(R.id.activityRoot)
    View mRootView;
    /**
     * One-shot flag. updateListViewPos sets it, and the next layout change of the list jumps to
     * the bottom again and clears it, so a relayout that follows the first jump does not leave the
     * list short of the bottom.
     */
    private boolean mShouldUpdateListPos;
    @BindView(R.id.tv_new_msg_bubble)
    TextView mTvNewMsg;

    @BindView(R.id.tv_noc_top_time)
    TextView mTvNocTime;

    @BindView(R.id.tv_noc_top_detail)
    TextView mTvTopDetail;
    @BindView(R.id.tv_noc_top_issue)
    TextView mTvTopIssue;
    @BindView(R.id.tv_noc_top_name)
    TextView mTvTopName;
    @BindView(R.id.tv_noc_top_status)
    TextView mTvTopStatus;
    @BindView(R.id.tv_unread_msg_bubble)
    TextView mTvUnreadMsg;

    @BindView(R.id.tv_call_num_text)
    TextView tvCallNum;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_join)
    TextView tvJoin;


    /**
     * True while the list is within three rows of the bottom (set in onScroll) and reported
     * through isPopNewMsg. refreshUILoadMsgFinish turns it off while an anchor message is being
     * located, and hideKeyBoardAndPanel turns it back on.
     */
    private boolean mIsPopNewMsg = true;
    /**
     * Gate for the @ member picker. It is cleared when the picker is launched or while
     * CtrlRawMsgReceiver appends recalled text, and set again when request 201 returns, so a
     * single typed @ opens at most one picker.
     */
    private boolean mCanOpenAtMemberActivity = true;
    /**
     * Blocks overlapping pull-to-refresh loads: cleared when a history load starts and set again
     * in its callback.
     */
    private boolean mIsNeedPull = true;
    /**
     * Set by getMergeForwardList and getOneByOneForwardList when they drop entries; the handle
     * methods reset it before filtering and read it afterwards.
     */
    private boolean mHasFailureMsg = false;
    private boolean mHasOneByOneFailureMsg = false;
    /**
     * True when multi-select was opened from the share entry (onShareMsgAndPhoneCall with type 1).
     * A merge forward then goes straight into this conversation instead of through the forward
     * picker.
     */
    private boolean isShareHisClick = false;

    /**
     * Marks an ongoing typing streak. Once true, sendTypingMessage keeps sending even when the
     * last message is older than a minute; it is cleared on send, on voice or file send and when
     * the input becomes empty.
     */
    private boolean isEnableTyping = false;
    /**
     * Absolute time in milliseconds at which the remote typing indicator expires; every typing
     * message pushes it forward and checkTypingState compares it with the clock.
     */
    private long msgTypingExpTime = 0;
    private long msgTypingSenderId = 0;
    /**
     * Main-looper handler so the typing checks run on the UI thread, where the adapter may be
     * changed.
     */
    private Handler msgTypingHandler = new Handler(Looper.getMainLooper());

    /**
     * Half-screen mode: the title and system bars are hidden, and showChangeChatIcon casts the
     * host activity to ChatHalfActivity.
     */
    public boolean halfModel = false;
    /**
     * Set from the official group's autoTranscribed flag (true only for 1); when true, recorded
     * files go to recognizeSpeech instead of sendFile.
     */
    private boolean autoChangeVoice = false;
    /**
     * Passed to the presenter's setKeepAlive at the start of onDestroyView.
     */
    public boolean notClearMsgList = false;
    /**
     * True between a touch down and its up or cancel; scrollToViewBottom does nothing while the
     * finger is on the list.
     */
    private boolean listViewOnTouch = false;
    //滑动状态的标志
    int mScrollState;
    /**
     * Whether the event timeline list is expanded; any touch on the message list collapses it
     * through setNotExpand.
     */
    boolean isExpand = false;
    //群是否有派单
    public boolean isNocGroup = false;

    //通话相关===========================================================

    private void addSelMemberUpdateView() {
        // Redraws the group-call entry. Non-group conversations leave it as it is; dissolved or
        // quit groups and calls with fewer than two members hide both views. Otherwise the count
        // bar is shown unless the user is already in this group's call, and the avatar row is
        // rebuilt from the members marked as checked.
        Log.i("RtcManager", "addSelMemberUpdateView");
        if (centerFlowLayout == null) {
            return;
        }
        // Only group conversations (type 2) have a call entry; for any other type both call views
        // keep their current visibility.
        if (mConv == null || mConv.getConvType() != 2) {
            return;
        }

        long groupId = mConv.getConvId();
        GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);
        if (GroupManager.getInstance().isGroupDissolved(groupEntity) || GroupManager.getInstance().isGroupQuit(groupEntity)) {
            layout_call_num.setVisibility(View.GONE);
            group_call_member.setVisibility(View.GONE);

            return;
        }

        Set<MemberInfo> curMemberList = RtcManager.getInstance().getMembers(groupId);
        Log.i("RtcManager", "curMemberList.size= " + curMemberList.size());
        Log.i("RtcManager", "groupId=" + groupId);

        // A call needs at least two members before the entry appears; with 0 or 1 members both
        // views are hidden and the avatar row is left untouched.
        if (curMemberList.size() < 2) {
            layout_call_num.setVisibility(View.GONE);
            group_call_member.setVisibility(View.GONE);
        } else {
            // 当前正在本群的通话中时不显示加入入口
            if (!RtcManager.isMultiCall() ||
                    RtcManager.getInstance().getUid() <= 0 ||
                    RtcManager.getInstance().getUid() != mConv.getConvId()) {
                // The count bar is shown unless a multi-call is active with a positive uid equal
                // to this conversation id, meaning the user is already in this group's call. In
                // both branches the expanded panel stays hidden until the bar is tapped.
                layout_call_num.setVisibility(View.VISIBLE);
                group_call_member.setVisibility(View.GONE);
            } else {
                layout_call_num.setVisibility(View.GONE);
                group_call_member.setVisibility(View.GONE);

            }
            // The count uses the whole member set, unchecked members included, while only checked
            // members get an avatar: five members with three checked read as 5 with three avatars.
            String text = getString(R.string.lbl_call_num, curMemberList.size());
            tvCallNum.setText(text);

            centerFlowLayout.removeAllViews();
            // Each avatar cell is one eighth of the cached screen width and the image is loaded 20
            // px smaller. Example: width 1080 gives a 135 px cell, a 115 px avatar and 10 px
            // padding on each side.
            int width = AccountCacheInfo.screenWidth;
            final int imagWidth = width / 8;
            final int avatarWidth = imagWidth - 20;
            final int padding = 10;

            for (MemberInfo info : curMemberList) {
                if (info == null || !info.isCheck()) {
                    continue;
                }
                // Inflated without a parent, so the view has no layout params until addView
                // supplies default ones; that is why the size is set only after it has been added.
                ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.layout_image_view, null);
                centerFlowLayout.addView(imageView);
                ViewGroup.LayoutParams imgParams = imageView.getLayoutParams();
                imgParams.width = imagWidth;
                imgParams.height = imagWidth;
                imageView.setLayoutParams(imgParams);
                imageView.setPadding(padding, padding, padding, padding);

                ImageManager.loadAvatar(mContext, info.getAvatar(), imageView, avatarWidth, avatarWidth, R.drawable.iv_default_single_avatar, null);
            }

        }


    }

    /**
     * Handler for the chat-files nav button: it logs a statistics event by conversation type,
     * clears the persisted red dot and the visible one, then opens ChatFileActivity for this
     * conversation.
     */
    private View.OnClickListener mRightLeftOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPresenter.getConvType() == 1) {
                StatisticsManager.getInstance().onEvent(mActivity, "SINGLE_CHAT_FILES");
            } else if (mPresenter.getConvType() == 2) {
                StatisticsManager.getInstance().onEvent(mActivity, "GROUP_CHAT_FILES");
            }
            BusinessCacheUtils.getInstance().setChatFileRedDot(false);
            showRightLeftRedDot(false);
            ChatFileActivity.startActivity(mActivity, 1, mPresenter.getConvType(), mPresenter.getConvId(), null);
        }
    };

    private void addTipsMsg(final ConversationEntity mConv, int currPos) {
        // Inserts a single synthetic divider row of type -1002 into the conversation's full
        // message list at currPos, then refreshes the adapter. The marker copies the server id of
        // the message at that index and takes a create time 1 ms earlier, and any older marker of
        // that type is removed first, so the list holds at most one. Out-of-range positions and
        // empty lists return without change, and any exception is only logged.
        if (mConv == null) {
            return;
        }
        try {
            List<ChatMsgEntity> msgs = mConv.getChatMsgEntityList();
            if (msgs == null || msgs.isEmpty()) {
                return;
            }
            if (currPos < 0 || currPos >= msgs.size()) {
                return;
            }
            ChatMsgEntity tipsEntity = new ChatMsgEntity();
            tipsEntity.setConvId(mConv.getConvId());
            tipsEntity.setConvType(mConv.getConvType());
            tipsEntity.setMsgSvrId(msgs.get(currPos).getMsgSvrId());
            tipsEntity.setCreateTime(msgs.get(currPos).getCreateTime() - 1);
            tipsEntity.setShowSendTime(1);
            tipsEntity.setMsgType(-1002);
            tipsEntity.setIsShow(0);
            tipsEntity.setSendState(0);
            // remove first
            Iterator<ChatMsgEntity> ite = msgs.iterator();
            while (ite.hasNext()) {
                ChatMsgEntity it = ite.next();
                if (it.getMsgType() == -1002) {
                    ite.remove();
                }
            }
            // add
            mConv.getChatMsgEntityList().add(currPos, tipsEntity);
            refreshMsgAdapter(mConv.getChatMsgEntityList());
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(getLogTag(), e, "");
        }
    }

    /**
     * Polls until the remote typing indicator expires. Example: with the expiry at t+3000 and a
     * call at t+1000 it reposts itself in 2000 ms; because refreshMsgAdapterTyping keeps pushing
     * msgTypingExpTime forward, the row stays while typing messages keep arriving and is removed
     * once the time has passed.
     */
    private void checkTypingState() {
        long curTime = System.currentTimeMillis();
        long duration = msgTypingExpTime - curTime;
        if (duration < 0) {
            if (mMessageAdapter.isDisplayTyping()) {
                mMessageAdapter.stopTyping();
                mMessageAdapter.notifyDataSetChanged();
            }
        } else {
            msgTypingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkTypingState();
                }
            }, duration);
        }
    }

    private void clearNewMsg() {
        // Resets the presenter's new-message offset to zero and hides the new-message bubble that
        // addNewMsg showed.
        if (mPresenter != null) {
            mPresenter.setUnreadOffset(0);
        }
        if (mTvUnreadMsg != null) {
            mTvNewMsg.setVisibility(View.GONE);
        }
    }

    private void clearUnreadMsg() {
        // Sets the presenter's unread count to zero, which also stops moveToTheIndex, and hides
        // the unread bubble.
        if (mPresenter != null) {
            mPresenter.setUnreadCount(0);
        }
        if (mTvUnreadMsg != null) {
            mTvUnreadMsg.setVisibility(View.GONE);
        }
    }

    private void collectMessage(ChatMsgEntity message) {
        // Sends a message to the presenter's collect call. Types 101, 102, 103 and 111 send their
        // file data serialized by ChatMsgHelper, other types send the raw content. The type is
        // reduced by 100, and the id is the sender in a single chat and the conversation
        // otherwise. Exceptions are only printed.
        if (message == null) {
            return;
        }
        try {
            String senderName = message.getSenderName();
            int msgType = message.getMsgType();
            String content;
            if (msgType == 101
                    || msgType == 102
                    || msgType == 103
                    || msgType == 111) {
                content = ChatMsgHelper.getInstance().serializeFileContent(message);
            } else {
                content = message.getContent();
            }
            String createTime = message.getCreateTime() + "";
            int convType = message.getConvType();
            long voiceId;
            if (convType == 1) {
                voiceId = message.getSenderId();
            } else {
                voiceId = message.getConvId();
            }
            long msgId = message.getMsgSvrId();
            // Example of the type offset: a type 103 message is collected with type 3.
            mPresenter.collectMessage(senderName, content, msgType - 100, createTime, convType, voiceId, msgId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copy(final String str) {
        // Puts the string on the system clipboard as a plain-text clip labelled "text".
        ClipboardManager cmb = (ClipboardManager) (mActivity.getSystemService(Context.CLIPBOARD_SERVICE));
        ClipData clipData = ClipData.newPlainText("text", str);
        cmb.setPrimaryClip(clipData);
    }

    private void copyLongTextMessage(final ChatMsgEntity entity) {
        // Copies a long-text message, whose body lives in a file. It reads the local path if that
        // file exists, else the cached download path for the URL, else downloads the file and
        // reads it; a message without URL yields an empty string. Reading runs on the IO scheduler
        // and the result is delivered on the main thread, where an empty result shows copy_fail.
        // Without storage permission copy_fail is shown at once.
        if (mActivity == null || isDetached()) {
            return;
        }
        try {
            if (RxPermissionUtils.getInstance().hasStoragePermission()) {
                // Added to the presenter's disposables, so clearDisposables in onStop cancels a
                // copy still in progress.
                mPresenter.getDisposables().add(Flowable.create(new FlowableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final FlowableEmitter<String> emitter) throws Exception {
                        final String localPath = entity.getFileMsg().getFilePath();

                        if (!CommonUtils.getInstance().isEmptyString(localPath)
                                && FileUtils.getInstance().isFileExists(localPath)) {
                            emitter.onNext(FileUtils.getInstance().readFileToString(localPath));
                            emitter.onComplete();
                        } else {
                            final String url = entity.getFileMsg().getUrl();
                            if (!CommonUtils.getInstance().isEmptyString(url)) {
                                final String savedPath = FileUtils.getInstance().getImagePath(url);
                                //再次判断文件缓存是否存在
                                if (FileUtils.getInstance().isFileExists(savedPath)) {
                                    emitter.onNext(FileUtils.getInstance().readFileToString(savedPath));
                                    emitter.onComplete();
                                } else {
                                    // subscribe runs on the IO scheduler, so the progress dialog
                                    // has to be shown and dismissed through runOnUiThread.
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showProgressDialog();
                                        }
                                    });
                                    //开始下载
                                    String path = FileUtils.getInstance().getTxtDir();
                                    FileManager.getInstance().downloadFileWithListener(mContext, url, path, new FileManager.onCompleteListener() {
                                        @Override
                                        public void success(String s) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissProgressDialog();
                                                    emitter.onNext(FileUtils.getInstance().readFileToString(savedPath));
                                                    emitter.onComplete();
                                                }
                                            });
                                        }
                                    });
                                }
                            } else {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }
                    }
                }, BackpressureStrategy.ERROR).compose(RxSchedulers.getInstance().ioToMain()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (CommonUtils.getInstance().isEmptyString(s)) {
                            ToastUtils.showShortText(mActivity, mActivity.getString(R.string.copy_fail));
                        } else {
                            copy(s);
                        }
                    }
                }));
            } else {
                ToastUtils.showShortText(mActivity, mActivity.getString(R.string.copy_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortText(mActivity, mActivity.getString(R.string.copy_fail));
            Log.printErrStackTrace(getLogTag(), e, "");
        }
    }

    // 复制消息内容
    private void copyMessage(final ChatMsgEntity message) {
        // Returns early when the fragment has no activity or is detached; otherwise the supported
        // text from ChatMsgHelper goes to the clipboard.
        if (mActivity == null || isDetached()) {
            return;
        }
        copy(ChatMsgHelper.getInstance().getSupportedMsgText(message));
    }

    private void editMsg(ChatMsgEntity entity) {
        // Loads the message's text into the input, switches the panel to keyboard input and raises
        // the keyboard, so the user can change and resend it.
        String content = ChatMsgHelper.getInstance().getSupportedMsgText(entity);
        mChatPanel.setText(content);
        mChatPanel.switchModel(false);
        mChatPanel.showKeyBoard();
    }

    private void endRefresh() {
        // finishRefresh with a 100 ms delay, so the refresh header closes slightly after the data
        // is shown.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh(100);
        }
    }


    // 生成对话框
    private AlertDialog generateDlg(final ChatMsgEntity entity, final List<MenuBean> list) {
        // Builds and shows the long-press menu. The switch keys on each MenuBean's item id rather
        // than on the row position, so onBubbleLongClick can add items in any order. It returns
        // null for a null message or list, which leaves mDialog null.
        if (entity == null || list == null) {
            return null;
        }
        // Overrides getView only to force black text on the default list row so the items stay
        // readable on the light dialog theme.
        ArrayAdapter<MenuBean> adapter = new ArrayAdapter<MenuBean>(mContext, android.R.layout.simple_list_item_1, list) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                MenuBean menu = getItem(position);
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                final TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
                tv.setText(menu.getItemName());
                tv.setTextColor(Color.BLACK);
                return convertView;
            }
        };
        AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.Theme_AppCompat_Light_Dialog_Alert).setCancelable(true).setAdapter(
                adapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (list.get(which).getItemId()) {
                            // delete
                            case 5:
                                messageDelete(entity);
                                break;
                            // copy
                            case 0:
                                // Type 120 keeps its full text in a file, so it is copied through
                                // the asynchronous file read; any other type copies its text
                                // directly.
                                if (entity.getMsgType() == 120) {
                                    copyLongTextMessage(entity);
                                } else {
                                    copyMessage(entity);
                                }
                                reportCustomEvents("CLICK_MESSAGE_COPY");
                                break;
                            // forward
                            case 1:
                                jump2ForwardPage(entity);
                                reportCustomEvents("CLICK_MESSAGE_FORWARD");
                                break;
                            // recall
                            case 3:
                                // Recall runs only if onBubbleLongClick decided this message may
                                // be recalled; a stale menu cannot recall after a later long press
                                // cleared the flag.
                                if (mCanMessageRecall) {
                                    mPresenter.recallMessage(entity);
                                }
                                break;
                            // collect
                            case 6:
                                collectMessage(entity);
                                break;
                            // edit
                            case 8:
                                editMsg(entity);
                                break;
                            // multi select
                            case 4:
                                multiSelect(false);
                                break;
                            // voice to text
                            case 7:
                                voice2Text(entity);
                                break;
                            //quote
                            case 2:
                                // Muted members cannot quote; they get a toast and the dialog
                                // click ends before quoteMsg.
                                if (isMute()) {
                                    ToastUtil.showShortText(mActivity, "您已被禁言");
                                    return;
                                }
                                quoteMsg(entity);
                                reportCustomEvents("CLICK_MESSAGE_QUOTE");
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        dlg.show();
        return dlg;
    }

    private int getBottomPosition() {
        // Index of the last adapter row, or 0 when there is no adapter or it is empty, so
        // setSelection always gets a position that is not negative.
        if (mMessageAdapter == null) {
            return 0;
        }
        return mMessageAdapter.getCount() > 0 ? mMessageAdapter.getCount() - 1 : 0;
    }

    private ChatMsgEntity getFirstMsg() {
        // First message in the adapter list, or null when the list is missing or empty;
        // pull-to-refresh uses it to keep the view in place.
        List<ChatMsgEntity> chatMsgEntityList = getAdapterMsgs();
        if (chatMsgEntityList != null && !chatMsgEntityList.isEmpty()) {
            return chatMsgEntityList.get(0);
        }
        return null;
    }

    private List<ChatMsgEntity> getMergeForwardList(List<ChatMsgEntity> list) {
        // Works on a copy, so the adapter's selection list is not changed. Entries whose send
        // state is not 0 and type 121 entries are dropped and mHasFailureMsg is set. Example: four
        // selected with one failed gives three entries and the flag set, which makes the caller
        // show a confirmation dialog.
        List<ChatMsgEntity> tmpList = new ArrayList<>();
        tmpList.addAll(list);
        Iterator<ChatMsgEntity> it = tmpList.iterator();
        while (it.hasNext()) {
            ChatMsgEntity tmpEntity = it.next();
            // 发送失败的消息和会议邀请不支持转发
            if (tmpEntity.getSendState() != 0 || tmpEntity.getMsgType() == 121) {
                mHasFailureMsg = true;
                it.remove();
            }
        }
        return tmpList;
    }

    private List<ChatMsgEntity> getOneByOneForwardList(List<ChatMsgEntity> list) {
        // Same filter as getMergeForwardList, but it records drops in mHasOneByOneFailureMsg so
        // the two forward paths keep separate flags.
        List<ChatMsgEntity> forwardList = new ArrayList<ChatMsgEntity>();
        forwardList.addAll(list);
        Iterator<ChatMsgEntity> it = forwardList.iterator();
        while (it.hasNext()) {
            ChatMsgEntity tmpEntity = it.next();
            // 发送失败的消息和会议邀请不支持转发
            if (tmpEntity.getSendState() != 0 || tmpEntity.getMsgType() == 121) {
                mHasOneByOneFailureMsg = true;
                it.remove();
            }
        }
        return forwardList;
    }

    @StatisticsClick(eventId = "CLICK_CHAT_LAUNCH_CALL")
    private void handleLaunchCall() {
        // Requests READ_PHONE_STATE and then asks the presenter to place a call. The device number
        // becomes "" when it cannot be read, a missing own user record is sent as category "0",
        // and a peer that is not in the local store ends the attempt silently.
        RxPermissionUtils.getInstance().requestPermissionsRx(mActivity, new RxPermissionUtils.PermissionCallBack() {
            @StatisticsClick(eventId = "CLICK_LAUNCH_CALL")
            @Override
            public void onGranted() throws SecurityException {
                String phone = DeviceInfoUtils.getPhoneNumber(mActivity);
                if (CommonUtils.getInstance().isEmptyString(phone)) {
                    phone = "";
                }
                UserEntity userEntity = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
                UserEntity toUserEntity = DataManager.getInstance().getUser(mPresenter.getConvId());
                if (toUserEntity == null) {
                    return;
                }
                mPresenter.makeTelCall(phone, String.valueOf(AccountCacheInfo.getUin()),
                        userEntity == null ? "0" : "" + userEntity.getCategoryName(),
                        "" + toUserEntity.getUin(), "" + toUserEntity.getCategoryName());
            }
        }, Manifest.permission.READ_PHONE_STATE);
    }

    private void handleLocationBack(Intent data, int resultCode) {
        // Sends the picked location only on RESULT_OK with data; missing coordinates default to 0.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String addr = data.getStringExtra("address");
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            mPresenter.sendLocation(addr, lat, lng);
        }
    }

    private void handleMeetingBack(Intent data, int resultCode) {
        // Stamps the meeting with the current account's uid and name and sends the invitation,
        // then asks for calendar permissions to add a reminder. The invitation is sent before the
        // permission request, so a refusal only skips the reminder.
        if (resultCode == Activity.RESULT_OK && data != null) {
            final Bundle bundle = data.getExtras();
            final MeetingInvitationBean meeting = (MeetingInvitationBean) bundle.getSerializable("meeting_data");
            meeting.setFromUid(String.valueOf(AccountCacheInfo.getUin()));
            meeting.setFromName(String.valueOf(AccountCacheInfo.getUserName()));
            mPresenter.sendMeetingInvitation(meeting);
            // add meeting to system calendar for reminding when start
            try {
                RxPermissionUtils.getInstance().requestPermissions(getActivity(), new RxPermissionUtils.PermissionCallBack() {
                    @Override
                    public void onGranted() throws SecurityException {
                        // must run in background thread
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                CalendarRemindUtils.getInstance().addReminderEvent(MainApplication.getInstance(), meeting.getTitle(), meeting.getAddress(),
                                        meeting.getNotes(),
                                        meeting.getStart_time(), meeting.getEnd_time(), meeting.getRemind());
                            }
                        });

                    }
                }, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(MainServiceHandler.TAG, e, "");
            }
        }
    }

    private void handleMergeForward(List<ChatMsgEntity> chatMsgEntities) {
        // The flag is reset before filtering because the filter only ever sets it. If any message
        // was dropped the user confirms first; otherwise the remaining list goes straight to the
        // merge forward page.
        mHasFailureMsg = false;
        List<ChatMsgEntity> entities = getMergeForwardList(chatMsgEntities);
        if (mHasFailureMsg) {
            showMergeForwardDialog(entities);
        } else {
            jump2MergeForwardPage(entities);
        }
    }

    private void handleOneByOneForward(List<ChatMsgEntity> mergeForwardList) {
        // Same flow as handleMergeForward for one-by-one forwarding, using its own flag and
        // dialog.
        mHasOneByOneFailureMsg = false;
        List<ChatMsgEntity> entities = getOneByOneForwardList(mergeForwardList);
        if (mHasOneByOneFailureMsg) {
            showOneByOneForwardDialog(entities);
        } else {
            jump2ForwardPage(entities);
        }
    }

    //获取指定消息的位置
    private void handleUnreadPosition() {
        // Jumps to the oldest unread message. Walking up from mLastMsgEntity it counts displayable
        // messages until the unread count is reached, then inserts the divider there and selects
        // it. Example: 5 unread and the last message at index 40 with all rows displayable stops
        // at index 36. When the loaded list is too short it loads more history and calls itself
        // again, and that repeats until a load returns nothing.
        if (mTvUnreadMsg != null) {
            mTvUnreadMsg.setVisibility(View.GONE);
        }
        if (mLastMsgEntity == null) {
            selectToAnchorPos(0);
            clearUnreadMsg();
        } else {
            List<ChatMsgEntity> chatMsgEntityList = getAdapterMsgs();
            if (chatMsgEntityList == null || chatMsgEntityList.isEmpty()) {
                selectToAnchorPos(0);
                clearUnreadMsg();
            } else {
                // indexOf gives -1 when the last message is no longer in the adapter list; the
                // loop is then skipped and the code goes to loading more history.
                int pos = chatMsgEntityList.indexOf(mLastMsgEntity);
                int num = mPresenter.getUnreadCount();
                int unReadPos = 0;
                for (int i = pos; i >= 0; --i) {
                    if (MessageManager.getInstance().isDisplayableMsg(chatMsgEntityList.get(i))) {
                        unReadPos += 1;
                    }
                    if (unReadPos >= num) {
                        addTipsMsg(mConv, i);
                        selectToAnchorPos(i);
                        clearUnreadMsg();
                        return;
                    }
                }

                // not find in current list, try to scroll
                selectToAnchorPos(0);
                // Asks for the missing count plus 12, capped at 30. Example: 50 unread with 20
                // counted gives 42, capped to 30; 5 unread with 2 counted gives 15.
                int loadNum = num - unReadPos + 12;
                loadNum = loadNum > 3 * 10 ? 3 * 10 : loadNum;
                MessageManager.getInstance().loadHistoryAsync(mConv, loadNum, false, new LoadMsgListener() {
                    @Override
                    public void onMsgsLoaded(int loadCount) {
                        if (loadCount > 0) {
                            refreshMsgAdapter(mConv.getChatMsgEntityList());
                            handleUnreadPosition();
                        }
                    }
                });
            }
        }
    }

    private void handleVideoBack(Intent data, int resultCode) {
        // Result of the video recorder. Code 578465 comes with a camera-facing extra and reopens
        // the recorder on that side, RESULT_OK sends the recorded file with a generated thumbnail,
        // 1001 restarts capture, and a cancel is only logged.
        switch (resultCode) {
            case 578465: {
                if (data != null) {
                    boolean isFront = data.getBooleanExtra("com.jmolsmobile.extracamerafacing",
                            false);
                    switchCamera(isFront);
                }
                break;
            }
            case Activity.RESULT_OK: {
                if (data != null) {
                    String videoPath = data.getStringExtra("com.jmolsmobile.extraoutputfilename");
                    String videoThumbnailPath = CommonUtils.getInstance().getVideoThumbnailPath(mActivity, videoPath);
                    Log.i(getTag(), "成功录制回来videoPath=" + videoPath + ",thumbnailPath=" + videoThumbnailPath);
                    mPresenter.sendVideo(videoPath, videoThumbnailPath);
                }
                break;
            }
            case 1001: {
                // restart video capture activity
                Log.i(getTag(), "重新打开录制");
                startVideoCaptureActivity();
                break;
            }
            case Activity.RESULT_CANCELED: {
                Log.i(getTag(), "取消录制");
                break;
            }
            default: {
                break;
            }
        }
    }

    private void initChatPanel() {
        // Wires the input panel to this conversation: intents launched from the action panel,
        // message and file sending, scroll and refresh hooks, the recent-image shortcut, typing
        // notices and keyboard tracking. With no conversation it returns before any of this,
        // leaving the panel unconfigured.
        if (mConv == null) {
            return;
        }
        mChatPanel.setConv(mConv);
        mChatPanel.initActionPanel();
        mChatPanel.setLoctionPopView(mListView);
        mChatPanel.setActionClickListener(new ChatPanel.IActionClickListener() {

            @Override
            public void onStartIntent(Intent data, int reqCode) {
                // The panel may pass a null intent and only a request code; the code still acts on
                // 501 and 7 below without launching anything.
                if (data != null) {
                    startActivityForResult(data, reqCode);
                }
                // Request 501 starts the video recorder, and the pending transition is cleared so
                // it opens without an animation.
                if (reqCode == 501) {
                    mActivity.overridePendingTransition(0, 0);
                } else if (reqCode == 7) {
                    // Request 7 starts a voice call after RECORD_AUDIO is granted, checked only
                    // while the context is active. A single chat opens the one-to-one call screen;
                    // a group is refused while any call is in progress, when it is dissolved or
                    // left, or when a call trace already exists for it, and otherwise opens the
                    // member picker when members are known.
                    RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(), new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            if (mConv != null) {
                                String myAvatar = mConv.getConvIcon();
                                if (mConv.getConvType() == 1) {
                                    SingleCallChatActivity.start(mContext, myAvatar, String.valueOf(AccountCacheInfo.getUin()), AccountCacheInfo.getAccountName(), String.valueOf(mConv.getConvId()), mConv.getConvName(), null, false);
                                } else if (mConv.getConvType() == 2) {
                                    if (RtcManager.isInCall()) {
                                        ToastUtils.showResId(MainApplication.getInstance(), R.string.lbl_calling_tips);
                                    } else {
                                        long groupId = mConv.getConvId();
                                        //群聊检查群聊的存在性
                                        GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);
                                        if (GroupManager.getInstance().isGroupDissolved(groupEntity)) {
                                            showToast("群已解散");
                                            return;
                                        }
                                        if (GroupManager.getInstance().isGroupQuit(groupEntity)) {
                                            showToast("已退出群聊");
                                            return;
                                        }
                                        // 本群已发起通话时不再重复发起
                                        String mutilCallTraceId = RtcManager.getInstance().getMemberName(mConv.getConvId());
                                        Log.e("RtcManager", "convId=" + mConv.getConvId());
                                        Log.e("RtcManager", "multiCallTraceId=" + mutilCallTraceId);
                                        if (!TextUtils.isEmpty(mutilCallTraceId)) {
                                            showToast("已发起语音通话，请稍后重试");
                                            return;
                                        }
                                        // The member picker opens only when the parser knows at
                                        // least one member of this group; an empty set ends the
                                        // tap silently.
                                        Set<MemberInfo> infoSet = C2GCallPushMessageParser.getGroupMembers(mConv.getConvId());


                                        if (infoSet.size() > 0) {
                                            MultiCallAddMemberActivity.start(mContext, String.valueOf(AccountCacheInfo.getUin()),
                                                    AccountCacheInfo.getAccountName(), mConv.getConvId(), infoSet, true);
                                        }
                                    }
                                }
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);

                }
            }

            @Override
            public void onActionTriggered() {

            }
        });
        mChatPanel.setMsgSender(new IMsgSender() {
            @Override
            public void sendContent(String content, int type) {
                // Builds and sends one message from panel input. For type 100, reply mode with
                // text that is not a single expression turns it into type 133 wrapped around the
                // reply; without reply mode it stays plain text. Type 120 handles long text, 109
                // sends the content unchanged, and 101 turns an image-expression JSON into an
                // attached file record. Each path that reaches the end clears typing and reply
                // state, sends and scrolls to the bottom.
                ChatMsgEntity message = ChatMsgHelper.getInstance().createBaseMsg(mPresenter.getConvId());
                if (type == 100) {
                    // A text whose whole content maps to an expression resource skips reply
                    // handling. In reply mode with an empty reply text the message is sent with
                    // content unset.
                    if (mChatPanel != null && mChatPanel.getReplyStatus() && ExpressionUtils.getExpressionResId(content) == 0) {
                        if (!TextUtils.isEmpty(mChatPanel.getReplyText())) {
                            ChatMsgEntity replyEntity = mChatPanel.getReplyEntity();
                            message.setMsgType(133);
                            message.setContent(content);
                            // handleAtUsers runs before buildReplyContent, so the reply wrapper is
                            // built around the content as handleAtUsers leaves it.
                            mPresenter.handleAtUsers(message, mChatPanel.atMemberListToSet());
                            message.setContent(
                                    ReplyMsgUtils.buildReplyContent(replyEntity, message.getContent())
                            );
                            // The saved draft for this conversation is cleared once its text is
                            // turned into a message.
                            PreferenceManager.getInstance().putString("draft", String.valueOf(mPresenter.getConvId()), "");
                        }
                    } else {
                        message.setContent(content);
                        mPresenter.handleAtUsers(message, mChatPanel.atMemberListToSet());
                        PreferenceManager.getInstance().putString("draft", String.valueOf(mPresenter.getConvId()), "");
                    }
                } else if (type == 120) {
                    message.setMsgType(120);
                    // Texts over 100 000 characters are refused with a toast before any file work
                    // starts.
                    if (content.length() > 100 * 1000) {
                        ToastUtils.showShortText(mActivity, getString(R.string.long_text_too_long_can_not_sent));
                        return;
                    }

                    // With storage permission the text is first written to a file by
                    // downloadAsFlowable; the message is completed and sent inside the subscriber,
                    // and the return below skips the common send at the end so it goes out only
                    // once.
                    if (RxPermissionUtils.getInstance().hasStoragePermission()) {
                        try {
                            mPresenter.getDisposables().add(
                                    LongTextMsgHelper.getInstance().downloadAsFlowable(content)
                                            .compose(RxSchedulers.getInstance().<String>ioToMain())
                                            .subscribe(new Consumer<String>() {
                                                @Override
                                                public void accept(String path) throws Exception {
                                                    // processLongTextMsg runs before sendMessage so the
                                                    // file record, preview text and @ data are attached
                                                    // before the message is sent.
                                                    processLongTextMsg(message, content, path);
                                                    isEnableTyping = false;
                                                    mPresenter.sendMessage(message);
                                                    scroll2Bottom();
                                                    if (mChatPanel != null) {
                                                        mChatPanel.clearText();
                                                    }

                                                }
                                            })
                            );
                        } catch (Throwable e) {
                            e.printStackTrace();
                            Log.printErrStackTrace(MainServiceHandler.TAG, e, "");
                        }
                        // The reply preview is cleared right away, before the asynchronous file
                        // step completes.
                        if (mChatPanel != null) {
                            mChatPanel.clearReply();
                        }
                        return;
                    } else {
                        // Without storage permission the long text goes on with an empty file path
                        // and falls through to the common send below.
                        processLongTextMsg(message, content, "");
                        if (mChatPanel != null) {
                            mChatPanel.clearReply();
                        }
                    }
                } else {
                    if (type == 109) {
                        message.setMsgType(type);
                        message.setContent(content);
                    } else {
                        message.setMsgType(type);
                        if (type == 101) {
                            try {
                                // Type 101 content is JSON for an image expression. It becomes a
                                // file record with the item's path as URL, uses the bundled large
                                // resource when the expression is known by URL, and is saved to
                                // the database before sending; parse errors are logged and the
                                // message is still sent.
                                ImageExpItem expItem = ImageExpItem.parseFromJson(new JSONObject(content));
                                if (expItem != null) {
                                    FileMsgEntity entity = FileMsgHelper.getInstance().toFileMsgEntity(expItem);

                                    entity.setUrl(expItem.getPath());

                                    if (ExpressionUtils.imageExpItemsByUrl != null && ExpressionUtils.imageExpItemsByUrl.get(expItem.url) != null) {
                                        entity.setLocalRes(ExpressionUtils.imageExpItemsByUrl.get(expItem.url).largeResId);
                                    }
                                    message.setContent("[图片]");

                                    ChatMsgHelper.getInstance().attachFileMsgAndSave(entity, message);

                                    DBHelper.getInstance().updateEntityNow(entity, true);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.printErrStackTrace(getLogTag(), e, "");
                            }
                        }
                    }
                }

                // Common tail for every path that did not return: it ends the typing streak, drops
                // reply mode, sends and scrolls down.
                isEnableTyping = false;
                if (mChatPanel != null) {
                    mChatPanel.clearReply();
                }
                mPresenter.sendMessage(message);
                scroll2Bottom();
            }

            @Override
            public void sendNotice(String filePath, int msgType) {
                // Recorded media arrives as a file path; official groups with auto transcription
                // send it to recognizeSpeech, all other cases upload it as a file of the given
                // type.
                isEnableTyping = false;
                if (autoChangeVoice) {
                    mPresenter.recognizeSpeech(filePath, msgType);
                } else {
                    mPresenter.sendFile(filePath, msgType);
                }
            }
        });
        mChatPanel.setRefreshListener(new ChatPanel.IRefreshListener() {
            @Override
            public void onRefresh() {
                scroll2Bottom();
            }
        });
        mChatPanel.setRecentWindowClickListener(new ChatPanel.IRecentWindowClickListener() {
            @Override
            public void onImageSelected(ImageBean image) {
                // Opens the image preview for one recent photo with fast-send set, so it is sent
                // straight away; the result comes back as request 1003 and is sent in
                // onActivityResult.
                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                intent.putExtra("selected_image_position", 0);
                ArrayList<ImageBean> imageBeans = new ArrayList<>();
                imageBeans.add(image);
                intent.putExtra("extra_image_items", imageBeans);
                intent.putExtra("isOrigin", false);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("IMAGEPICKERTYPE", "type_chat");
                intent.putExtra("fast_sendimg", true); //快速发送当前图片.不进行多选
                startActivityForResult(intent, 1003);
            }
        });
        // The flags cached in BusinessCacheUtils decide the red dot on action item 8 and, for
        // single and group chats, the notice that popMsgNotice shows.
        boolean hide = BusinessCacheUtils.getInstance().isFeatureHidden();
        mChatPanel.showActionRedDot(8, hide);

        if (mConv != null && (mConv.getConvType() == 1 || mConv.getConvType() == 2) && BusinessCacheUtils.getInstance().isFeatureDisabled()) {
            mChatPanel.popMsgNotice();
        }
        mChatPanel.setAfterTextChangeListener(new ChatPanel.IAfterTextChangeListener() {
            @Override
            public void onAfterTextChange(final String beforeText, String afterText) {
                if (mConv == null) {
                    return;
                }
                // A single inserted @ in a group opens the member picker (request 201), and the
                // picker stays disabled until that result returns.
                if (openAtMemberList(beforeText, afterText)) {
                    final Intent intent = new Intent(getContext(), AtMemberActivity.class);
                    intent.putExtra("conversation_id", mConv.getConvId());
                    startActivityForResult(intent, 201);
                    mCanOpenAtMemberActivity = false;
                }
                // Clearing the input ends the typing streak, so an old last message stops typing
                // notices again.
                if (TextUtils.isEmpty(afterText)) {
                    isEnableTyping = false;
                }
                // Every text change asks for a typing notice; sendTypingMessage decides whether
                // one is actually sent.
                sendTypingMessage();
            }
        });
        mChatPanel.setOnAudioChangeListener(new ChatPanel.OnAudioChangeListener() {
            @Override
            public void onChange() {
                sendTypingMessage();
            }

            @Override
            public void onStop() {

            }
        });
        mChatPanel.setOnEditFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    scroll2Bottom();
                }
            }
        });
        mGlobalLayoutListener = new WindowSoftModeAdjustResizeExecutor.IGlobalLayoutListener() {
            @Override
            public void onKeyboardHeightChanged(int height) {
                // Heights above the dimen_200dp resource count as the soft keyboard being open.
                boolean isKey = height > mActivity.getResources().getDimension(R.dimen.dimen_200dp);
                mChatPanel.onKeyBoardStateChange(isKey);
            }
        };
        mResizeExecutor = WindowSoftModeAdjustResizeExecutor.create(mActivity, mGlobalLayoutListener);
    }

    private void initNoc() {

        if (mPresenter.getConvType() == 2) {
            //noc群聊
            GroupEntity groupEntity = DataManager.getInstance().getGroup(mPresenter.getConvId());
            if (groupEntity != null) {
                int groupType = groupEntity.getGroupType();
                String businessExtra = groupEntity.getBusinessExtra();
                if ((groupType == 3 || groupType == 5) && !TextUtils.isEmpty(businessExtra) &&
                        CommonUtils.getInstance().isJsonValid(businessExtra)) {
                    //避免崩溃
                    try {
                        JSONObject object = new JSONObject(businessExtra);
                        String time = object.optString("eventTime");
                        String status = object.optString("eventProgress");
                        String url = object.optString("eventDetailAppUrl");
                        String detail = object.optString("eventDescription");
                        String name = object.optString("eventHandler");
                        String content = object.optString("nocDescription");
                        if(TextUtils.isEmpty(content)){
                            content =  object.optString("description");
                        }
                        if (TextUtils.isEmpty(content)) {
                            mContainer.setVisibility(View.GONE);
                            return;
                        } else {
                            mTvTopIssue.setText(content);
                            mContainer.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(status)) {
                            mNocProgress.setVisibility(View.GONE);
                        } else {
                            mNocProgress.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(time)) {
                            // eventTime is parsed as epoch milliseconds and shown as hour:minute
                            // month-day.
                            mTvNocTime.setText(DateUtil.format(TypeConvert.parseLong(time), "HH:mm MM-dd"));
                        }
                        mTvTopStatus.setText(status);
                        mTvTopDetail.setText(detail);
                        mTvTopName.setText(name + ": ");
                        mLLTopStatus.setOnClickListener(v -> {
                            //是为了避免点击noc滑动到群聊界面
                        });
                        mExpandHead.setOnClickListener(v -> {
                            //是为了避免点击noc滑动到群聊界面
                        });
                        mLLNocTopIssue.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (TextUtils.isEmpty(url)) return;
                                // A URL marked jump=native opens the approval screen with
                                // everything after flowId=, so ...&flowId=77 passes "77". Other
                                // http URLs open in the web view, the app's own scheme goes
                                // through the router service, and anything else shows an upgrade
                                // toast.
                                if (url.contains("jump=native")) {
                                    int index = url.indexOf("flowId=") + 7;
                                    String msgParam = url.substring(index);
                                    Intent intent = new Intent(mActivity, ApprovalDetailActivity.class);
                                    intent.putExtra("approval_param", msgParam);
                                    startActivity(intent);
                                } else if (url.startsWith("http")) {
                                    WebviewActivity.startActivity(mActivity, url, "");
                                } else if (url.startsWith("cylavik://")) {
                                    Common.getService(IRouterService.class).openPageByUrl(mContext, url, "");
                                } else {
                                    ToastUtils.showShortText(mActivity, "您使用的版本较低，请您升级到最新版呱呱！");
                                }
                            }
                        });
                        // Marked only after the banner has content, so the scroll listener
                        // restores the banner only for groups that have one.
                        isNocGroup = true;
                        requestUpdateNoc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    private void initViews() {
        // Builds the screen: it hides the bars in half mode, finds the conversation (without it
        // nothing else is set up, the adapter included), restores the draft, configures the panel,
        // creates the adapter from visible messages and starts an asynchronous history load. It
        // then sets the title icons by type, the files button for types 1 and 2, the call bar,
        // listeners, the unread bubble, receivers, the question card and the event banner.
        if (halfModel) {
            mNavBar.mTitleBar.setVisibility(View.GONE);
            mNavBar.mSystemBar.setVisibility(View.GONE);
        }

        if ((mConv = ConversationManager.getInstance().getConversationById(mPresenter.getConvId())) == null) {
            return;
        }

        // 设置草稿内容。设置草稿的时候尽量是同步的。
        if (mActivity != null) {

            // The draft is restored synchronously, so it is in the input before the user can type.
            String content = PreferenceManager.getInstance().getStringOrDefault("draft", String.valueOf(mConv.getConvId()), "");
            mChatPanel.setText(content);
            if (!TextUtils.isEmpty(content)) {
                mChatPanel.hasDraft = true;
            }
        }

        setOfficialPanel();
        mMessageAdapter = new MessageAdapter(mActivity, MessageManager.getInstance().filterVisibleMsgs(mConv.getChatMsgEntityList()), mPresenter.getConvType());
        mMessageAdapter.setConvEntity(mConv);
        mMessageAdapter.setOnMessageListItemClickListener(this);
        mListView.setAdapter(mMessageAdapter);

        // Asks for 12 history messages; refreshUILoadMsgFinish then refills the adapter and
        // positions the list.
        MessageManager.getInstance().loadHistoryAsync(mConv, 12, true, new LoadMsgListener() {
            @Override
            public void onMsgsLoaded(int loadCount) {
                refreshUILoadMsgFinish();
            }
        });

        if (mPresenter.getConvType() == 3) {
            showTitleBar("", "", R.drawable.icon_back_new, R.drawable.ic_single_chat_user_new);
        } else if (mPresenter.getConvType() == 2) {
            showTitleBar("", "", R.drawable.icon_back_new, R.drawable.ic_group_chat_users_new);
            openchatFile();
        } else {
            showTitleBar("", "", R.drawable.icon_back_new, R.drawable.ic_single_chat_user_new);
            openchatFile();
        }

        mPresenter.updateConvTitle(mConv);
        // 多人会话
        addSelMemberUpdateView();

        setListener();
        mPresenter.registerListener();
        // The unread bubble appears only when at least 12 messages are unread, the same count the
        // first history load asks for.
        if (mPresenter.getUnreadCount() >= 12) {
            mTvUnreadMsg.setVisibility(View.VISIBLE);
            mTvUnreadMsg.setText(mPresenter.getUnreadCount() + "条未读消息");
        } else {
            mTvUnreadMsg.setVisibility(View.GONE);
        }
        registerPreviewForwardReceiver();

        if (mQueCard != null) {
            // Sends the question card as a type 123 message with JSON content from ShareUtils,
            // then hides the card.
            mQueCard.setOnSendListener(new QueCardLayout.OnSendListener() {
                @Override
                public void onSend(ChatQueCardBean queCard) {
                    ChatMsgEntity msg = ChatMsgHelper.getInstance().createBaseMsg(mPresenter.getConvId());
                    msg.setMsgType(123);
                    msg.setContent(ShareUtils.buildQuestionCardJson(queCard));
                    mPresenter.sendMessage(msg);
                    mQueCard.animHide();
                }
            });
            mQueCard.showQueCard(mPresenter.getChatCard());
        }

        initNoc();
    }

    private boolean isMute() {
        // Muted means a group where either mute flag is set and the user is neither owner nor
        // admin; other conversation types are never muted here.
        if (mConv == null || mConv.getConvType() != 2) {
            return false;
        }
        long groupId = mConv.getConvId();
        return (GroupManagerHelper.getInstance().isMuteEnabled(groupId) || GroupManagerHelper.getInstance().isMuted(groupId))
                //群主和管理员不受禁言限制
                && !GroupManagerHelper.getInstance().isOwner(groupId) && !GroupManagerHelper.getInstance().isAdmin(groupId);
    }

    private boolean isMyself(long userId) {
        // Sender id 0 counts as the current user too, matching how onTextLongPress picks the
        // own-bubble style.
        return userId == 0 || userId == AccountCacheInfo.getUin();
    }

    private void jump2ForwardPage(ChatMsgEntity entity) {
        //避免支持的单条消息转发时跳转到选择转发界面后出现没有内容的问题
        String content = entity.getMsgType() == 106 ?
                ChatMsgHelper.getInstance().getMsgPreview(entity) :
                entity.getMsgType() == 103 ? "[文件]" + entity.getFileMsg().getName() :
                        entity.getMsgType() == 111 ? "[短视频]" :
                                entity.getMsgType() == 113 ? "[位置]" :
                                        entity.getMsgType() == 114 ? "[聊天记录]" :
                                                entity.getMsgType() == 121 ? "[会议邀请]" :
                                                        entity.getMsgType() == 118 ? "[语音通话]" :
                                                                entity.getMsgType() == 133 ? "" + ReplyMsgUtils.getReplyTextOrDefault(entity,
                                                                        "") :
                                                                        entity.getMsgType() == 134 ? "[卡片]" :
                                                                                entity.getMsgType() == 135 ? "[聊天记录]" :
                                                                                        entity.getMsgType() == 136 ?
                                                                                                "[卡片]" :
                                                                                        entity.getMsgType() == 137 ?
                                                                                                "[文本消息]" :
                                                                                                ChatMsgHelper.getInstance().getSupportedMsgText(entity);

        Intent intent = new Intent(getActivity(), ForwardMsgActivity.class);
        intent.putExtra("conversation_id", mPresenter.getConvId());
        intent.putExtra("msg_content", content);
        intent.putExtra("forward_type", "SINGLE_FORWARD");
        startActivityForResult(intent, 301);
        mCurForwardMsg = ChatMsgHelper.getInstance().copyMsgForConv(mPresenter.getConvId(), entity);
    }

    private void jump2MergeForwardPage(List<ChatMsgEntity> mergeList) {
        // Sorts the caller's list in place by ascending time, then previews only the first three
        // messages. Example: five selected gives three entries in the preview and extra_msg_count
        // 5. Types 134, 136 and 137 add only a bracketed label, with no sender name or semicolon.
        SortMsgUtils.getInstance().sortAscendingInPlace(mergeList);
        String content = "";
        List<ChatMsgEntity> entities = mergeList.size() > 3 ? mergeList.subList(0, 3) : mergeList;
        //仅显示前三条消息
        for (ChatMsgEntity tmpEntity : entities) {
            if (tmpEntity.getMsgType() == 106) {
                content += tmpEntity.getSenderName() + ":"
                        + ChatMsgHelper.getInstance().getMsgPreview(tmpEntity) + ";";
            } else if (tmpEntity.getMsgType() == 103) {
                content += tmpEntity.getSenderName() + ":[文件]" + tmpEntity.getFileMsg().getName() + ";";
            } else if (tmpEntity.getMsgType() == 111) {
                content += tmpEntity.getSenderName() + ":[短视频];";
            } else if (tmpEntity.getMsgType() == 113) {
                content += tmpEntity.getSenderName() + ":[位置];";
            } else if (tmpEntity.getMsgType() == 114) {
                content += tmpEntity.getSenderName() + ":[聊天记录];";
            } else if (tmpEntity.getMsgType() == 102) {
                content += tmpEntity.getSenderName() + ":[语音];";
            } else if (tmpEntity.getMsgType() == 107) {
                content += tmpEntity.getSenderName() + ":[红包];";
            } else if (tmpEntity.getMsgType() == 121) {
                content += tmpEntity.getSenderName() + ":[会议邀请];";
            } else if (tmpEntity.getMsgType() == 133) {
                String display = tmpEntity.getSenderName() + ":" +
                        ReplyMsgUtils.getReplyTextOrDefault(tmpEntity, "") + ";";
                content += display;
            } else if (tmpEntity.getMsgType() == 134) {
                String display = "[卡片]";
                content += display;
            } else if (tmpEntity.getMsgType() == 135) {
                content += tmpEntity.getSenderName() + ":[聊天记录];";
            } else if (tmpEntity.getMsgType() == 136) {
                String display = "[卡片]";
                content += display;
            } else if (tmpEntity.getMsgType() == 137) {
                String display = "[文本消息]";
                content += display;
            } else {
                content += tmpEntity.getSenderName() + ":"
                        + ChatMsgHelper.getInstance().getSupportedMsgText(tmpEntity) + ";";
            }
        }
        // In share mode a muted user is stopped; otherwise the merged message is built and
        // forwarded straight to this conversation, without the picker.
        if (isShareHisClick) {
            if (isMute()) {
                Toast.makeText(mActivity, "您已被禁言", Toast.LENGTH_SHORT).show();
                return;
            }
            setCurForwardMsg(mergeList);
            mPresenter.forwardSingleMsgs(mCurForwardMsg, new long[]{mPresenter.getConvId()});
        } else {
            Intent intent = new Intent(mActivity, ForwardMsgActivity.class);
            intent.putExtra("conversation_id", mPresenter.getConvId());
            intent.putExtra("msg_content", content);
            intent.putExtra("extra_msg_count", mergeList.size());
            intent.putExtra("forward_type", "MERGE_FORWARD");
            startActivityForResult(intent, 301);
            // The merged message is built after the picker is launched; it is ready when the
            // result arrives in onActivityResult.
            setCurForwardMsg(mergeList);
        }
    }

    private void messageDelete(final ChatMsgEntity entity) {
        // Soft delete: the message gets isShow 1 and the deleted flag, is stored and a change is
        // posted. If it was the conversation's last message, the newest remaining visible message
        // becomes the last one, and the conversation is stored and a change notified. With no
        // visible message left the last-message fields stay as they were.
        if (mConv == null || entity == null) {
            return;
        }
        entity.setIsShow(1);
        entity.setIsDeleted(true);
        DBHelper.getInstance().updateEntity(entity);
        DataManager.getInstance().postDataChanged(entity.getConvId());
        if (!entity.equals(mConv.getLastMsgEntity())) {
            return;
        }
        List<ChatMsgEntity> list = MessageManager.getInstance().filterVisibleMsgs(mConv == null ? null : mConv.getChatMsgEntityList());
        if (list.size() - 1 >= 0) {
            ChatMsgEntity lastEntity = list.get(list.size() - 1);
            mConv.setLastMsgId(lastEntity.getMsgSvrId());
            ConversationHelper.getInstance().updateLastMsg(lastEntity, mConv);
            DBHelper.getInstance().updateEntity(mConv);
            DataManager.getInstance().notifyDataChanged();
        }
    }

    private void moveToTheIndex(int index) {
        // Called on every touch move with the first visible row. While messages are unread it
        // counts displayable messages from the last message down to that row; once the count
        // reaches the unread number it clears the count and inserts the divider. Example: 3
        // unread, last message at 50 and first visible 46 stops at 48; with first visible 49 only
        // rows 50 and 49 are counted and nothing happens.
        if (mPresenter != null && mPresenter.getUnreadCount() <= 0) {
            return;
        }
        if (mLastMsgEntity == null) {
            clearUnreadMsg();
        } else {
            List<ChatMsgEntity> chatMsgEntityList = getAdapterMsgs();
            if (chatMsgEntityList == null || chatMsgEntityList.isEmpty()) {
                clearUnreadMsg();
            } else {
                int pos = chatMsgEntityList.indexOf(mLastMsgEntity);
                int num = mPresenter.getUnreadCount();
                int unReadPos = 0;
                if (pos >= index) {
                    for (int i = pos; i >= index; --i) {
                        if (MessageManager.getInstance().isDisplayableMsg(chatMsgEntityList.get(i))) {
                            unReadPos += 1;
                        }
                        if (unReadPos >= num) {
                            clearUnreadMsg();
                            addTipsMsg(mConv, i);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void multiSelect(boolean isShareHisClick) {
        // Enters multi-select: it hides the back button and input panel and shows the forward bar,
        // labelled for forwarding into this chat in share mode (one-by-one hidden) or for normal
        // merge forwarding. The close button undoes all of this and resets the presenter's sending
        // flag.
        this.isShareHisClick = isShareHisClick;
        mMessageAdapter.setMultiSelect(true);
        mNavBar.hideLeftBtn();
        mNavBar.showClosePageBtn(true);
        mNavBar.mTvClosePage.setText("取消");
        mMultiForwardLayout.setVisibility(View.VISIBLE);
        if (isShareHisClick) {
            mOneByOneForwardLayout.setVisibility(View.GONE);
            if (mMergeForwardTv != null) {
                mMergeForwardTv.setText(getString(R.string.merge_forward_to_this));
            }
        } else {
            mOneByOneForwardLayout.setVisibility(View.VISIBLE);
            if (mMergeForwardTv != null) {
                mMergeForwardTv.setText(getString(R.string.merge_forward));
            }
        }
        mChatPanel.setVisibility(View.GONE);
        mNavBar.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNavBar.showLeftBtn();
                mNavBar.showClosePageBtn(false);
                mMultiForwardLayout.setVisibility(View.GONE);
                mChatPanel.setVisibility(View.VISIBLE);
                mMessageAdapter.resetMultiForwardList();
                mMessageAdapter.setMultiSelect(false);
                mPresenter.setSending(false);
            }
        });
    }

    public static ChatFragment newInstance(Bundle data) {
        // Factory that stores the bundle as arguments; renderViewTree passes them to the
        // presenter's initFromBundle.
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * True when afterText is beforeText with exactly one character inserted and that character is '@', only
     * in group chats and while no picker is open. Example: "ab" to "a@b" first differs at index 1,
     * which holds '@'. "ab" to "ab@" has no difference within beforeText, so the last character decides.
     */
    private boolean openAtMemberList(String beforeText, String afterText) {

        if (afterText.length() - beforeText.length() != 1 || mPresenter.getConvType() != 2 || !mCanOpenAtMemberActivity) {
            return false;
        }

        // Only indexes inside beforeText are compared, and afterText is exactly one longer, so
        // afterText.charAt(i) stays in range.
        for (int i = 0; i < beforeText.length(); i++) {
            if (afterText.charAt(i) != beforeText.charAt(i)) {
                return afterText.charAt(i) == '@';
            }
        }
        return afterText.charAt(afterText.length() - 1) == '@';
    }

    private void openchatFile() {
        // Shows the chat-files button on the nav bar with the persisted red-dot state;
        // launchCallDisplay(true) can later replace it with a dial button.
        boolean isRedDot = BusinessCacheUtils.getInstance().isChatFileRedDot();
        showRightLeftRedDot(isRedDot);
        mNavBar.setRightLeftImgRes(R.drawable.icon_chat_files_new);
        mNavBar.setRightLeftImgClickListener(mRightLeftOnClickListener);
    }

    private void processLongTextMsg(ChatMsgEntity entity, String content, String path) {
        // Turns the message into a long-text message: the file record's size is the character
        // count, its path points at the stored full text, and the visible content becomes the
        // first 200 characters plus "...". @ members are then attached and the draft cleared.
        FileMsgEntity fileMsgEntity = new FileMsgEntity();
        fileMsgEntity.setSize(content.length());
        fileMsgEntity.setFilePath(path);

        entity.setContent(content.substring(0, 200) + "...");
        ChatMsgHelper.getInstance().attachFileMsgAndSave(fileMsgEntity, entity);
        mPresenter.handleAtUsers(entity, mChatPanel.atMemberListToSet());
        PreferenceManager.getInstance().putString("draft", String.valueOf(mPresenter.getConvId()), "");
    }

    private void quoteMsg(ChatMsgEntity chatMsgEntity) {
        // Sets up a quoted reply of "sender：preview". When the input already ends with a newline,
        // the reply text is that line plus a 24-dash divider with its first character dropped;
        // otherwise it is the plain line. The panel then keeps the quoted entity, switches to the
        // keyboard and raises it.
        String str = chatMsgEntity.getSenderName() + "：" +
                ChatMsgHelper.getInstance().getMsgPreview(chatMsgEntity);
        String splitLine = str + "\n";
        for (int i = 0; i < 24; i++) {
            splitLine += "-";
        }
        splitLine += "\n";
        if (mChatPanel.getText().endsWith("\n")) {
            mChatPanel.setReplyText(splitLine.substring(1));
        } else {
            mChatPanel.setReplyText(str);
        }
        mChatPanel.setReplyEntity(chatMsgEntity);
        mChatPanel.switchModel(false);
        mChatPanel.showKeyBoard();
    }

    private void refreshMute() {
        // Applies group mute state to the input panel: with mute-all or a personal mute, owners
        // and admins keep a usable panel while others lose any reply preview and are muted; with
        // neither, the panel is unmuted. Non-group conversations and a missing panel are left
        // alone.
        if (mConv == null || mChatPanel == null || mConv.getConvType() != 2) {
            return;
        }
        long groupId = mConv.getConvId();
        boolean isMuteEnable = GroupManagerHelper.getInstance().isMuteEnabled(groupId);
        boolean isMute = GroupManagerHelper.getInstance().isMuted(groupId);
        if (isMuteEnable) {
            if (GroupManagerHelper.getInstance().isAdmin(mConv.getConvId()) || GroupManagerHelper.getInstance().isOwner(mConv.getConvId())) {
                mChatPanel.setUnMute();
            } else {
                mChatPanel.clearReply();
                mChatPanel.setMute();
            }

        } else if (isMute) {
            if (GroupManagerHelper.getInstance().isAdmin(mConv.getConvId()) || GroupManagerHelper.getInstance().isOwner(mConv.getConvId())) {
                mChatPanel.setUnMute();
            } else {
                mChatPanel.clearReply();
                mChatPanel.setMute();
            }
        } else {
            mChatPanel.setUnMute();
        }
    }

    private void refreshUILoadMsgFinish() {
        // Runs after the first history load. It refills the adapter and records the last visible
        // message. If an anchor time is set without a resolved index, new-message popping stops
        // and the presenter locates the anchor. Otherwise row 130 is selected now and again 200 ms
        // later, after layout has caught up, and the refresh time is recorded. Read counts and
        // receipts follow once the list has laid out.
        if (mConv != null) {
            refreshMsgAdapter(mConv.getChatMsgEntityList());
        }

        mLastMsgEntity = MessageManager.getInstance().getLastVisibleMsg(getAdapterMsgs());
        if (mPresenter.getAnchorTime() > 0 && mPresenter.getAnchorIndex() < 0) {
            mIsPopNewMsg = false;
            mPresenter.locateAnchorMessage();
        } else {
            if (mListView != null) {
                mListView.setSelection(130);
                mListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListView != null) {
                            mListView.setSelection(130);
                            mPresenter.setLastRefreshTime(System.currentTimeMillis());
                        }
                    }
                }, 200L);
            }
        }
        //处理一开始加载出来的消息的已读未读
        if (mListView != null) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    pullCurScreenReadNum();
                    sendCurScreenReadReceipt();
                }
            });
        }
    }

    private void registerLocalReceiver() {
        // Listens for recalled-message text to refill the input and for event-banner updates; both
        // are unregistered in onDestroyView.
        ctrlRawMsgReceiver = new CtrlRawMsgReceiver();
        ctrlNocReceiver = new CtrlNocReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(ctrlRawMsgReceiver, new IntentFilter("action_extra_recall_msg_content"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(ctrlNocReceiver, new IntentFilter("action_update_noc"));
    }

    private void registerPreviewForwardReceiver() {
        // The two preview receivers are registered on the host activity as RECEIVER_NOT_EXPORTED,
        // so other apps cannot deliver these actions; mute changes come through
        // LocalBroadcastManager.
        mPreviewForwardReceiver = new PreviewForwardReveiver();
        IntentFilter filter = new IntentFilter(ACTION_PREVIEW_FORWARD);
        ContextCompat.registerReceiver(mActivity, mPreviewForwardReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        mPreviewLocateReceiver = new PreviewLocateReceiver();
        IntentFilter filter2 = new IntentFilter(ACTION_PREVIEW_LOCATE);
        ContextCompat.registerReceiver(mActivity, mPreviewLocateReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED);
        mMuteReceiver = new MuteReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_refresh_mute_all");
        intentFilter.addAction("action_refresh_mute");
        intentFilter.addAction("action_refresh_managers");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mMuteReceiver, intentFilter);
    }

    private void requestUpdateNoc() {
        //主动更新
        if (mPresenter == null) return;
        RemoteDataSourceManager.getInstance().getEventProgress(TypeConvert.longToString(
                mPresenter.getConvId()), new BusinessApiCallback<List<EventProgressBean>>() {
            @Override
            public void onSuccess(List<EventProgressBean> data) {
                if (data == null || data.size() == 0) return;
                List<EventProgressBean> list = new ArrayList<>(data);
                setNocData(list);
            }

            @Override
            public void onFailure(int type, String message) {
                super.onFailure(type, message);

            }
        });
    }

    private void scroll2BottomFromOtherActivity() {
        // Jumps to the last row after 400 ms, longer than scroll2Bottom's 200 ms; it is used after
        // the @ picker closes and the keyboard reopens.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    mListView.setSelection(getBottomPosition());
                }
            }
        }, 400L);
    }

    private void selectToMsg(ChatMsgEntity entity) {
        // Keeps the old first message in place after older history is added above it, 20 dp from
        // the top. Example: after 30 messages are added, the old first message sits at index 30
        // and is selected there.
        if (mListView == null) {
            return;
        }
        int pos = 0;
        if (entity != null && getAdapterMsgs() != null) {
            pos = getAdapterMsgs().indexOf(entity);
        }
        int mFirst = ScreenUtil.getInstance().dpToPx(20);
        mListView.setSelectionFromTop(pos, mFirst);
    }

    private void sendTypingMessage() {
        // Sends a typing notice to the peer. Nothing is sent unless the last message is visible
        // (isShow 0) and sent (state 0), and last messages over a minute old are ignored unless a
        // streak already runs. Sends are then limited to one every 5 s through a static timestamp
        // that every instance shares. Example: a keystroke 3 s after the previous send only keeps
        // the streak alive.
        if (mConv == null) {
            return;
        }
        Log.i(getTag(), "sendTypingMessage");
        ChatMsgEntity lastEntity = mConv.getLastMsgEntity();
        if (lastEntity == null || lastEntity.getIsShow() == null || lastEntity.getIsShow() != 0
                || lastEntity.getSendState() != 0) {
            return;
        }
        long lastMsgTime = lastEntity.getCreateTime();
        // 忽略一分钟以前的消息
        long duratTime = System.currentTimeMillis() - lastMsgTime;
        if (duratTime > 60 * 1000 && !isEnableTyping) {
            return;
        }
        isEnableTyping = true;
        //加入防抖动
        duratTime = System.currentTimeMillis() - TypingSendTask.sSendSuccessTime;
        if (duratTime > 5 * 1000) {
            TypingSendTask.sSendSuccessTime = System.currentTimeMillis();
            MarsManager.sendTyping(TypeConvert.longToString(AccountCacheInfo.getUin()),
                    TypeConvert.longToString(mConv.getConvId()));
        }
    }

    private void setCurForwardMsg(List<ChatMsgEntity> list) {
        // Wraps the selected messages into a single type 114 message whose content is the
        // merge-forward JSON, and stores a copy for this conversation in mCurForwardMsg.
        ChatMsgEntity entity = ChatMsgHelper.getInstance().createBaseMsg(mPresenter.getConvId());
        entity.setContent(
                ChatMsgHelper.getInstance().buildMergeForwardJson(
                        mPresenter.getConvType(),
                        mPresenter.getConvId(),
                        mPresenter.getConvName(),
                        list)
        );
        entity.setMsgType(114);
        mCurForwardMsg = ChatMsgHelper.getInstance().copyMsgForConv(mPresenter.getConvId(), entity);
    }

    private void setListener() {
        // Installs the list and button listeners. setPullRefreshListener comes first; the others
        // cover layout, touch, scroll, the unread and new-message bubbles, the two forward
        // buttons, video-played marking and the call join bar.
        setPullRefreshListener();
        mLayoutListener = new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mShouldUpdateListPos) {
                    mListView.setSelection(getBottomPosition());
                    mShouldUpdateListPos = false;
                }
            }
        };
        mListView.addOnLayoutChangeListener(mLayoutListener);
        mListView.setOnTouchListener(
                new View.OnTouchListener() {
                    float posY = 0;

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch on the list collapses the expanded event timeline before the
                        // event is handled.
                        if (isExpand) {
                            setNotExpand();
                        }
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                listViewOnTouch = true;
                                posY = event.getRawY();
                                if (mChatPanel != null) {
                                    mChatPanel.hideKeyBoardAndPanel();
                                }
                                // Touching the list hides keyboard and panels and sends read
                                // receipts for the rows on screen.
                                sendCurScreenReadReceipt();
                                break;
                            case MotionEvent.ACTION_UP:
                                listViewOnTouch = false;
                                posY = 0;
                                if (mChatPanel != null) {
                                    mChatPanel.hideKeyBoardAndPanel();
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                                listViewOnTouch = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int mFirst = mListView.getFirstVisiblePosition();
                                if (event.getRawY() - posY > 30 && mFirst <= 0) {
                                    posY = 10000;
                                }
                                // Each move event may place the unread divider once enough unread
                                // messages have been scrolled past; see moveToTheIndex.
                                moveToTheIndex(mFirst);
                                break;
                            default:
                                break;
                        }
                        // Returns false, so the ListView still receives the events and scrolls
                        // normally.
                        return false;
                    }
                }
        );
        mListView.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // is at bottom
                        mIsPopNewMsg = totalItemCount - (firstVisibleItem + visibleItemCount) < 3;
                        // Reaching the very last row clears the new-message bubble and its
                        // counter.
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            clearNewMsg();
                        }

                        // The event banner hides only during finger-driven scrolling;
                        // onScrollStateChanged shows it again at idle for groups that have one.
                        if (mScrollState == SCROLL_STATE_TOUCH_SCROLL && mContainer.getVisibility() == View.VISIBLE) {
                            mContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        mScrollState = scrollState;
                        // Read receipts and read counts are refreshed only once scrolling stops,
                        // not on every frame.
                        if (scrollState == SCROLL_STATE_IDLE) {
                            sendCurScreenReadReceipt();
                            pullCurScreenReadNum();
                            if (isNocGroup && mContainer.getVisibility() == View.GONE) {
                                mContainer.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
        );
        mTvUnreadMsg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleUnreadPosition();
                    }
                }
        );
        mTvNewMsg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(getTag(), "mTvNewMsg position==" + getBottomPosition());
                        if (mListView != null) {
                            mListView.setSelection(getBottomPosition());
                        }
                        clearNewMsg();
                    }
                }
        );
        mOneByOneForwardLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forwarding needs at least one selected message; an empty selection only
                        // shows a toast.
                        if (mMessageAdapter.getMultiForwardList() != null) {
                            if (mMessageAdapter.getMultiForwardList().size() == 0) {
                                Toast.makeText(mActivity, "请选择要转发的对话", Toast.LENGTH_SHORT).show();
                            } else {
                                handleOneByOneForward(mMessageAdapter.getMultiForwardList());
                            }
                        }
                    }
                }
        );
        mMergeForwardLayout.setOnClickListener(
                new View.OnClickListener() {
                    @StatisticsClick(eventId = "CLICK_MERGE_AND_FORWARD")
                    @Override
                    public void onClick(View v) {
                        if (mMessageAdapter.getMultiForwardList() != null) {
                            if (mMessageAdapter.getMultiForwardList().size() == 0) {
                                Toast.makeText(mActivity, "请选择要转发的对话", Toast.LENGTH_SHORT).show();
                            } else {
                                handleMergeForward(mMessageAdapter.getMultiForwardList());
                            }
                        }
                    }
                }
        );
        // Registered on the ImageCallbackManager singleton and set back to null in onDestroyView.
        // Callbacks after the presenter's view detached are ignored.
        ImageCallbackManager.getInstance().setVideoPlayedListener(new ImageCallbackManager.VideoPlayedListener() {
            @Override
            public void onVideoPlayed(long msgId) {
                // 多端视频已读标记
                if (mPresenter == null || !mPresenter.isViewAttached()) {
                    return;
                }
                mPresenter.markMediaRead(msgId);
            }
        });
        // Tapping the count bar opens the expanded call panel, and cancel switches back.
        layout_call_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_call_num.setVisibility(View.GONE);
                group_call_member.setVisibility(View.VISIBLE);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                group_call_member.setVisibility(View.GONE);
                layout_call_num.setVisibility(View.VISIBLE);
            }
        });
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the group call already in progress. It builds a request with the user's
                // uin and name, the group id and the call trace from getMemberName, sets the call
                // type and starts muted. Joining is refused while in or ringing another call or
                // with 7 or more members; otherwise call task 8 is sent.
                group_call_member.setVisibility(View.VISIBLE);
                layout_call_num.setVisibility(View.GONE);
                if (mConv == null || mConv.getConvType() != 2) {
                    return;
                }
                RtcManager rtc = RtcManager.getInstance();
                long groupId = mConv.getConvId();
                C2GCall.C2GCallRequest.Builder request = C2GCall.C2GCallRequest.newBuilder();
                C2GCall.C2GCallRequest.CallContent.Builder content = C2GCall.C2GCallRequest.CallContent.newBuilder();
                request.setFrom(TypeConvert.longToString(AccountCacheInfo.getUin()));
                request.setFromName(AccountCacheInfo.getAccountName());
                request.setGroupId(groupId);
                content.setCallTraceId(rtc.getMemberName(groupId));
                request.setContent(content.build());
                rtc.setGroupRequest(request.build());
                rtc.setCallType(CallType.MULTI_CHAT);
                RtcManager.setMuted(true);

                Set<MemberInfo> set = rtc.getMembers(groupId);
                if (RtcManager.isInCall() || RtcManager.isRinging()) {
                    ToastUtils.showResId(MainApplication.getInstance(), R.string.lbl_calling_tips);
                } else if (set.size() >= 7) {
                    ToastUtils.showResId(getContext(), R.string.lbl_call_member_full);
                } else {
                    rtc.sendCallTask(8,
                            new ITaskCallBack<C2GCallSendTask>() {
                                @Override
                                public void onError(int errType, int errCode) {
                                    Log.i("RtcManager", "JOIN onFailed: errType=" + errType + ",errCode=" + errCode);
                                    // On failure the bars go back to the count bar; the null
                                    // checks cover views released before postToEngine runs the
                                    // task.
                                    rtc.postToEngine(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showShortText(getContext(), "加入通话失败");
                                            if (group_call_member != null) {
                                                group_call_member.setVisibility(View.GONE);
                                            }
                                            if (layout_call_num != null) {
                                                layout_call_num.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onTaskFinished(C2GCallSendTask task) {
                                    if (task == null || task.getResponse() == null) return;
                                    C2GCall.C2GCallResponse response = task.getResponse();
                                    if (response.getStatus() == 0) {
                                        Log.i("RtcManager", "JOIN onSuccess: ");
                                        rtc.setSessionId(response.getToken());
                                        // The token is stored as the session id first; an empty
                                        // token ends the join without opening the call screen.
                                        if (TextUtils.isEmpty(response.getToken())) return;
                                        rtc.setAudioMuted(4, true);
                                        rtc.postToEngine(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (group_call_member != null) {
                                                    group_call_member.setVisibility(View.GONE);
                                                }
                                                if (layout_call_num != null) {
                                                    layout_call_num.setVisibility(View.GONE);
                                                }
                                                // The call screen is not opened when the fragment
                                                // lost its context or the RTC view state is already
                                                // RESP_CALL.
                                                if (getContext() == null || rtc.getViewState() == ViewState.RESP_CALL) {
                                                    return;
                                                }
                                                // 接受通话，进入通话窗口
                                                Intent intent = new Intent();
                                                intent.putExtra("key_from_uid", TypeConvert.longToString(AccountCacheInfo.getUin()));
                                                intent.putExtra("key_from_name", AccountCacheInfo.getAccountName());
                                                intent.putExtra("key_group_id", groupId);
                                                intent.putExtra("key_string", false);

                                                rtc.setCallExtras(intent.getExtras());
                                                MultiCallActivity.start(getContext());

                                            }
                                        });
                                    } else if (response.getStatus() == 4) {//是通话已结束的status
                                        // Status 4 clears the group's members and resets the call
                                        // before telling the user.
                                        rtc.dismissMember(groupId);
                                        rtc.resetCall();
                                        rtc.postToEngine(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.showShortText(getContext(), "通话已结束");
                                            }
                                        });
                                    }
                                }
                            }
                    );

                }
            }
        });

    }

    private void setNocData(List<EventProgressBean> list) {
        // Shows event progress. Without views or data it returns. While collapsed, the top row
        // takes time, progress, detail and handler from the list's first entry, a zero time
        // leaving the old one. The timeline adapter is replaced on every call, and the expand
        // button toggles only while the expand container is visible.
        if (list == null || list.size() == 0) return;
        if (mContext == null) return;
        if (mTvNocTime == null || mTvTopStatus == null || mTvTopDetail == null
                || mTvTopName == null || mNocListView == null || mExpandBtn == null) return;
        //先更新最近一条
        if (!isExpand) {
            EventProgressBean bean = list.get(0);
            if (bean != null) {
                if (bean.getEventTime() != 0) {
                    //时间
                    mTvNocTime.setText(DateUtil.format(TypeConvert.identityLong(bean.getEventTime()), "HH:mm MM-dd"));
                }
                //状态
                mTvTopStatus.setText(bean.getEventProgress());
                //详情
                mTvTopDetail.setText(bean.getEventDescription());
                //处理人
                mTvTopName.setText(bean.getEventHandler() + ": ");

            }
        }

        NocAdapter adapter = new NocAdapter(mContext, list);
        mNocListView.setAdapter(adapter);
        mExpandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpandContainer == null || mExpandContainer.getVisibility() != View.VISIBLE)
                    return;
                if (!isExpand) {
                    setTopGone();
                    mNocListView.setVisibility(View.VISIBLE);
                    mNocArrow.setImageResource(R.drawable.icon_noc_arrow_up);
                    isExpand = true;
                } else {
                    setNotExpand();
                }

            }
        });
    }

    private void setNotExpand() {
        // Collapses the timeline: it shows the top rows again, hides the list and restores the
        // expand arrow.
        setTopVisible();
        mNocListView.setVisibility(View.GONE);
        mNocArrow.setImageResource(R.drawable.icon_noc_expand);
        isExpand = false;
    }

    private void setOfficialPanel() {
        // Official groups (type 3) show the input panel only when their inputFlag is set, take
        // their voice transcription setting and apply their keyboard config keyed by conversation
        // id; every other conversation gets the "normal" config.
        if (mConv != null && mConv.getConvType() == 3) {
            OfficialGroupEntity entity = DataManager.getInstance().getOfficialGroup(mConv.getConvId());
            if (entity != null && entity.getInputFlag()) {
                if (mChatPanel != null) {
                    mChatPanel.setVisibility(View.VISIBLE);
                }
            } else {
                if (mChatPanel != null) {
                    mChatPanel.setVisibility(View.GONE);
                }
            }
            if (entity != null) {
                autoChangeVoice = entity.getAutoTranscribed() != null && entity.getAutoTranscribed() == 1;
                mChatPanel.showWithConfig(entity.getKeyboardConfig(), String.valueOf(mConv.getConvId()));
            }
        } else {
            mChatPanel.showWithConfig(null, "normal");
        }
    }

    private void setPullRefreshListener() {
        // Reassigns mConv, then wires pull-to-refresh to load 30 older messages per pull.
        mConv = ConversationManager.getInstance().getConversationById(mPresenter.getConvId());

        mRefreshLayout.setEnablePureScrollMode(false);
        Log.i(getTag(), "setPullRefreshListener");
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout r) {
                if (mQueCard != null) {
                    mQueCard.animHide();
                }

                // The first message is captured before loading so selectToMsg can keep it in place
                // afterwards.
                final ChatMsgEntity firstEntity = getFirstMsg();
                if (mConv == null || !mIsNeedPull) {
                    Log.i(getTag(), "结束");
                    endRefresh();
                    return;
                }
                // Cleared while the load runs, so a second pull during the load only closes the
                // header.
                mIsNeedPull = false;
                MessageManager.getInstance().loadHistoryAsync(mConv, 30, false, new LoadMsgListener() {
                    @Override
                    public void onMsgsLoaded(int loadCount) {
                        mIsNeedPull = true;
                        if (mRefreshLayout != null) {
                            mRefreshLayout.finishRefresh(100);
                        }
                        if (loadCount > 0) {
                            Log.i(getTag(), "结束从数据库load：" + loadCount);
                            refreshMsgAdapter(mConv.getChatMsgEntityList());
                            selectToMsg(firstEntity);
                        } else {
                            //如果网络没有取到新的消息
                            if (mConv != null && mConv.getLastLoadMsgsFromServer() <= 0) {
                                Log.i(getTag(), "结束：" + mConv.getLastLoadMsgsFromServer());
                                endRefresh();
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.setEnablePureScrollMode(true);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    private void setTopGone() {
        mLLTopStatus.setVisibility(View.GONE);
        mExpandHead.setVisibility(View.GONE);
    }

    private void setTopVisible() {
        mLLTopStatus.setVisibility(View.VISIBLE);
        mExpandHead.setVisibility(View.VISIBLE);
    }

    private void showMergeForwardDialog(List<ChatMsgEntity> entities) {
        // Asks before merge-forwarding after some messages were dropped. OK forwards what remains;
        // when nothing remains it leaves multi-select exactly as the close button does.
        final CustomAlertDialog dlg = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.TWO_BUTTON);
        dlg.setContentResId(R.string.merge_forward_notice);
        dlg.setOkResId(R.string.ok);
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entities != null && !entities.isEmpty()) {
                    jump2MergeForwardPage(entities);
                } else {
                    mNavBar.showLeftBtn();
                    mNavBar.showClosePageBtn(false);
                    mMultiForwardLayout.setVisibility(View.GONE);
                    mChatPanel.setVisibility(View.VISIBLE);
                    mMessageAdapter.resetMultiForwardList();
                    mMessageAdapter.setMultiSelect(false);
                    mPresenter.setSending(false);
                }
            }
        });
        dlg.show();
    }

    private void showOneByOneForwardDialog(List<ChatMsgEntity> entities) {
        // One-by-one counterpart of showMergeForwardDialog, with the same exit from multi-select
        // when nothing can be forwarded.
        final CustomAlertDialog dlg = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.TWO_BUTTON);
        dlg.setContentResId(R.string.one_by_one_forward_notice);
        dlg.setOkResId(R.string.ok);
        dlg.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entities != null && !entities.isEmpty()) {
                    jump2ForwardPage(entities);
                } else {
                    mNavBar.showLeftBtn();
                    mNavBar.showClosePageBtn(false);
                    mMultiForwardLayout.setVisibility(View.GONE);
                    mChatPanel.setVisibility(View.VISIBLE);
                    mMessageAdapter.resetMultiForwardList();
                    mMessageAdapter.setMultiSelect(false);
                    mPresenter.setSending(false);
                }
            }
        });
        dlg.show();
    }

    private void startVideoCaptureActivity() {
        // Opens the recorder as request 501 without a transition animation; its result goes to
        // handleVideoBack.
        Intent intent = new Intent(mActivity, VideoCaptureActivity.class);
        startActivityForResult(intent, 501);
        mActivity.overridePendingTransition(0, 0);
    }

    private void switchCamera(boolean isFront) {
        // Reopens the recorder as request 501 with the chosen camera facing and the middle
        // transition animations.
        Intent intent = new Intent(mActivity, VideoCaptureActivity.class);
        intent.putExtra("com.jmolsmobile.extracamerafacing", isFront);
        startActivityForResult(intent, 501);
        mActivity.overridePendingTransition(R.anim.from_middle, R.anim.to_middle);
    }

    private void unregisterPreviewForwardReceiver() {
        // Unregisters the two activity-level receivers and the local mute receiver; only the mute
        // receiver field is reset to null.
        if (mPreviewForwardReceiver != null) {
            mActivity.unregisterReceiver(mPreviewForwardReceiver);
        }
        if (mPreviewLocateReceiver != null) {
            mActivity.unregisterReceiver(mPreviewLocateReceiver);
        }
        if (mMuteReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mMuteReceiver);
            mMuteReceiver = null;
        }
    }

    //语音转文字功能
    private void voice2Text(ChatMsgEntity entity) {
        // Turns a voice message into text. The row is marked as recognizing, the list follows it
        // if it is the newest message, and SpeechUtils runs. Results come back through
        // runOnUiThread and are dropped once the activity or presenter view is gone. On success
        // the text is stored in the message and database and the row is added to the adapter's
        // shown set; on error a toast appears and the marker is cleared.
        voiceRecognizingStatus(entity, true);
        voiceRecognizeScrollBottom(entity);
        SpeechUtils speechUtils = new SpeechUtils(mActivity, new SpeechUtils.RecognizeListener() {
            @Override
            public void onRecognizeSuccess(ChatMsgEntity msg, String content) {
                if (mActivity == null) {
                    return;
                }
                if (!mPresenter.isViewAttached()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMessageAdapter.getShowVoiceMessageIdSet().add(msg.getMsgLocalId());
                        msg.setVoiceRecognize(content);
                        voiceRecognizingStatus(msg, false);
                        DBHelper.getInstance().updateEntity(msg);
                        voiceRecognizeScrollBottom(msg);
                    }
                });
            }

            @Override
            public void onRecognizeError(ChatMsgEntity msg, int errCode, String errMsg) {
                if (mActivity == null) {
                    return;
                }
                if (!mPresenter.isViewAttached()) {
                    return;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showCenteredRes(mActivity, R.string.recognize_voice_fail);
                        voiceRecognizingStatus(msg, false);
                    }
                });
            }
        });
        speechUtils.recognizeVoice(entity);

    }

    private void voiceRecognizeScrollBottom(ChatMsgEntity entity) {
        // Scrolls down only when this message's server id equals that of the conversation's newest
        // message, so recognizing an older message does not move the list.
        List<ChatMsgEntity> msgs = mConv.getChatMsgEntityList();
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        if (msgs.get(msgs.size() - 1).getMsgSvrId() == entity.getMsgSvrId()) {
            scroll2Bottom();
        }
    }

    private void voiceRecognizingStatus(ChatMsgEntity entity, boolean isRecognizing) {
        // Sets the recognizing flag on the message and redraws all rows so the row picks it up.
        entity.setVoiceRecognizing(isRecognizing);
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void addCollectByHttpCallBack(int errCode, String errMsg) {
        // Result of the collect request: code 0 shows the success text, any other code shows the
        // server's message; nothing is shown once detached.
        if (mActivity == null || isDetached()) {
            return;
        }
        if (errCode == 0) {
            ToastUtils.showCenteredRes(mActivity, R.string.collect_success);
        } else {
            ToastUtils.showCenteredText(mActivity, errMsg);
        }
    }

    @Override
    public void addNewMsg() {
        // Shows the new-message bubble with the presenter's offset count; clearNewMsg hides it and
        // resets the offset.
        if (mPresenter != null && mPresenter.getUnreadOffset() > 0) {
            mTvNewMsg.setText(mPresenter.getUnreadOffset() + "条新消息");
            mTvNewMsg.setVisibility(View.VISIBLE);
        }
    }

    public void changeHalfModel(boolean halfModel) {
        // Switches half-screen mode at runtime, showing or hiding the title and system bars
        // together.
        this.halfModel = halfModel;
        if (halfModel) {
            mNavBar.mTitleBar.setVisibility(View.GONE);
            mNavBar.mSystemBar.setVisibility(View.GONE);
        } else {
            mNavBar.mTitleBar.setVisibility(View.VISIBLE);
            mNavBar.mSystemBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void didSendMessage(ChatMsgEntity chatMsgEntity) {
    }

    @Override
    protected void executeBtnLeftEvent() {
        // Hides the keyboard before going back so it does not stay on the previous screen.
        hideKeyboard();
        mActivity.onBackPressed();
    }

    @Override
    protected void executeBtnRightEvent() {
        // Opens the conversation details and clears the red dot on the right nav button.
        mPresenter.openChatDetail();
        showRightRedDot(false);
    }

    @Override
    protected void executeTvLeftEvent() {
        hideKeyboard();
        mActivity.onBackPressed();
    }

    @Override
    public List<ChatMsgEntity> getAdapterMsgs() {
        // Returns the adapter's own list, so changes made through it show up on the next notify.
        // Before the adapter exists it returns a freshly filtered list built from the
        // conversation.
        if (mMessageAdapter != null) {
            return mMessageAdapter.mColl;
        }
        return MessageManager.getInstance().filterVisibleMsgs(mConv == null ? null : mConv.getChatMsgEntityList());
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_chat;
    }

    @Override
    public String getVideoThumbnail(String videoPath) {
        return CommonUtils.getInstance().getVideoThumbnailPath(mActivity, videoPath);
    }

    @Override
    public boolean hasMsgs() {
        // True only when the adapter has messages and the list has laid out at least one row.
        return mMessageAdapter != null && mListView != null && !mMessageAdapter.isEmpty() && mListView.getChildCount() > 0;
    }

    @Override
    public void hideKeyBoardAndPanel() {
        // Hiding the panels sets new-message popping again.
        mIsPopNewMsg = true;

        mChatPanel.hideKeyBoardAndPanel();
    }

    @Override
    public void hideKeyboard() {
        if (mIsDestroy) {
            return;
        }
        mChatPanel.hideKeyBoard();
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public boolean isPopNewMsg() {
        return mIsPopNewMsg;
    }

    @Override
    public void launchCall(String phone) {
        // Hands a tel: URI with the number to CommonUtils to start the call.
        CommonUtils.getInstance().callPhone(mActivity, "tel:" + phone);
    }

    @Override
    public void launchCallDisplay(boolean display) {
        // When allowed, the right-left nav button becomes a dial button running handleLaunchCall,
        // replacing the files button set by openchatFile.
        if (!display) {
            return;
        }
        mNavBar.setRightLeftImgRes(R.drawable.ic_single_chat_dail);
        mNavBar.setRightLeftImgClickListener(v -> handleLaunchCall());
    }

    @Override
    public void launchCallError(String errMsg) {
        final CustomAlertDialog dialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.ONE_BUTTON);
        dialog.setContentText(errMsg);
        dialog.setOkTextColor("#2ED0BF");
        dialog.show();
    }

    @Override
    public void multiForwardFinished() {
        // Leaves multi-select after forwarding: it restores the panel and buttons and clears the
        // adapter's selection.
        mChatPanel.setVisibility(View.VISIBLE);
        mMultiForwardLayout.setVisibility(View.GONE);
        mNavBar.showLeftBtn();
        mNavBar.showClosePageBtn(false);
        mMessageAdapter.resetMultiForwardList();
        mMessageAdapter.setMultiSelect(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code: 1003 and 100 send picked images, 102 sends the camera
        // photo to the editor whose result comes back as 103, 201 closes the @ picker, 301
        // finishes forwarding, 501, 601 and 701 go to the video, location and meeting handlers.
        // The card result code is checked for any request not matched before it.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == 1003) {
            // 发送快速发送的当前图片
            ArrayList<IImageFile> items = data.getParcelableArrayListExtra("extra_result_items");
            mPresenter.sendImages(items);
        }
        if (data != null && requestCode == 100) {

            ArrayList<IImageFile> items = data.getParcelableArrayListExtra("extra_result_items");
            mPresenter.sendImages(items);
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // 开启一个自己的编辑界面
            String tmpPath = CameraTransform.getInstance().getImagePath(getActivity());
            // A UUID file name gives each edit its own file in the cache directory.
            File tmpFile = new File(getActivity().getCacheDir(), UUID.randomUUID().toString() + ".jpg");
            Uri uri = Uri.fromFile(new File(tmpPath));
            // 将uri带到编辑界面以后操作
            Intent intent = new Intent(getActivity(), IMGEditActivity.class);
            intent.putExtra("from", "takephone");
            intent.putExtra("IMAGE_URI", uri);  //原图路径
            intent.putExtra("IMAGE_SAVE_PATH", tmpFile.getAbsolutePath());
            startActivityForResult(intent, 103);
        } else if (requestCode == 103 && data != null) {
            mChatPanel.hidePanel();
            IImageFile imageFile = (IImageFile) data.getSerializableExtra("imageItem");
            ArrayList<IImageFile> items = new ArrayList<>();
            items.add(imageFile);
            mPresenter.sendImages(items);
        } else if (resultCode == 1005) {
            if (data != null && requestCode == 101) {
                showToast("图片预览返回");
            }
        } else if (requestCode == 201) {
            if (resultCode == RESULT_CODE_AT_MEMBER && data != null) {
                String username = data.getStringExtra("username");
                long uin = data.getLongExtra("user_id", -1);
                mChatPanel.addAtMember(uin, username);
            }
            // The @ gate is reopened whatever the picker returned, then the keyboard comes back
            // and the list is scrolled to the bottom after the delay.
            mCanOpenAtMemberActivity = true;
            mChatPanel.showKeyBoard();
            scroll2BottomFromOtherActivity();
        } else if (requestCode == 301) {
            if (resultCode == RESULT_CODE_FORWARD && data != null) {
                long[] convIds = data.getLongArrayExtra("conversation_id");
                if (convIds != null && convIds.length != 0) {
                    // Forwards the selected messages together with mCurForwardMsg to every chosen
                    // conversation; an empty id array only shows a failure toast.
                    mPresenter.multiForwardMsgs(mMessageAdapter.getMultiForwardList(), mCurForwardMsg, convIds);
                } else {
                    showToast("发送失败");
                }
            } else if (resultCode == RESULT_CODE_MERGE_FORWARD && data != null) {
                long[] convIds = data.getLongArrayExtra("conversation_id");
                if (convIds != null && convIds.length != 0) {
                    mPresenter.forwardSingleMsgs(mCurForwardMsg, convIds);
                } else {
                    showToast("发送失败");
                }
            }
            mCurForwardMsg = null;
        } else if (resultCode == RESULT_CODE_CARD) {
            ChatMsgEntity msg = ChatMsgHelper.getInstance().createBaseMsg(mPresenter.getConvId());
            msg.setMsgType(106);
            // A type 106 message carries a user id as text; onBubbleClick parses it back to open
            // that user's profile.
            msg.setContent(String.valueOf(data.getLongExtra("CARD_CONTENT", 0)));
            mPresenter.sendMessage(msg);
            scroll2Bottom();

        } else if (requestCode == 501) {
            handleVideoBack(data, resultCode);
        } else if (requestCode == 601) {
            handleLocationBack(data, resultCode);
        } else if (requestCode == 701) {
            handleMeetingBack(data, resultCode);
        }
    }

    @Override
    public boolean onBubbleClick(ChatMsgEntity message) {
        // Opens a type 106 message's user profile and a type 103 file's download page; other types
        // do nothing. It returns false on every path.
        int msgType = message.getMsgType();
        Bundle data = new Bundle();
        if (msgType == 106) {
            try {
                data.putLong("user_id", TypeConvert.parseLong(message.getContent()));
                ((TransitionListener) getActivity()).onTransitFragment(UserInfoFragment.class, data);
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(getLogTag(), e, "");
            }
            hideKeyboard();
        } else if (msgType == 103) {
            FileMsgEntity entity = message.getFileMsg();
            if (entity == null) {
                return false;
            }
            String name = entity.getName();
            String url = entity.getUrl();
            long size = entity.getSize();
            DownloadFileActivity.startActivity(mContext, message, name, size, url);

        }
        return false;
    }

    @Override
    public void onBubbleLongClick(final ChatMsgEntity message) {
        // Builds the long-press menu from type rules, in the order items are added: copy for 100,
        // 120, 122 and 133; edit for own type 100; forward except 102, 118, 121 and 122. Quote,
        // recall and delete are added only outside group conversations, recall only for an own
        // unsent message outside the file-transfer chat. Voice-to-text comes for 102, then
        // multi-select and collect with their exclusions. Example: own text in a single chat gives
        // 0, 8, 1, 2, 4, 6, 5, plus 3 when recall applies.
        mCanMessageRecall = false;
        List<Integer> list = new ArrayList<>();
        if (message.getMsgType() == 100 || message.getMsgType() == 120 || message.getMsgType() == 122 || message.getMsgType() == 133) {
            list.add(0);
        }
        if (message.getMsgType() == 100 && message.getSenderId() == AccountCacheInfo.getUin()) {
            list.add(8);
        }
        if (message.getMsgType() != 102 && message.getMsgType() != 118 && message.getMsgType() != 122 && message.getMsgType() != 121) {
            list.add(1);
        }
        if (!ChatMsgHelper.getInstance().isGroupConv(message) && (message.getMsgType() == 100 || message.getMsgType() == 101 || message.getMsgType() == 122 || message.getMsgType() == 103 || message.getMsgType() == 113 || message.getMsgType() == 106 || message.getMsgType() == 121 || message.getMsgType() == 135 || message.getMsgType() == 114 || message.getMsgType() == 133 || message.getMsgType() == 111)) {
            list.add(2);
        }
        if (!ChatMsgHelper.getInstance().isGroupConv(message) && !ConversationHelper.getInstance().isFileTransferConv(mPresenter.getConvId()) && CommonUtils.getInstance().isOwnUnsentMessage(message)) {
            mCanMessageRecall = true;
            list.add(3);
        }
        if (message.getMsgType() == 102) {
            list.add(7);
        }
        if (message.getMsgType() != 122 && message.getMsgType() != 121 && message.getMsgType() != 123
                && message.getMsgType() != 136 && message.getMsgType() != 137 && message.getMsgType() != 134
                && message.getMsgType() != 1100) {
            list.add(4);
        }
        if (message.getMsgType() != 122 && message.getMsgType() != 123 && message.getMsgType() != 136
                && message.getMsgType() != 137 && message.getMsgType() != 134 && message.getMsgType() != 1100) {
            list.add(6);
        }
        if (!ChatMsgHelper.getInstance().isGroupConv(message)) {
            list.add(5);
        }
        // The ids become an int array because createMenuItems takes one; the built dialog is kept
        // in mDialog.
        int[] menuIdArray = list.stream().mapToInt(Integer::intValue).toArray();
        List<MenuBean> menuBeanList = LongTextMsgHelper.getInstance().createMenuItems(menuIdArray);
        mDialog = generateDlg(message, menuBeanList);
    }

    @Override
    public void onDestroyView() {
        // setKeepAlive is called before super.onDestroyView.
        mPresenter.setKeepAlive(notClearMsgList);
        super.onDestroyView();
        // Tears down in order: the destroyed flag, both local receivers, the panel, the layout
        // listener, the keyboard listener, the preview and mute receivers, the forward selection,
        // the global video listener and the audio mode.
        mIsDestroy = true;
        if (ctrlRawMsgReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(ctrlRawMsgReceiver);
            ctrlRawMsgReceiver = null;
        }
        if (ctrlNocReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(ctrlNocReceiver);
            ctrlNocReceiver = null;
        }
        if (mChatPanel != null) {
            mChatPanel.onDestroy();
        }
        if (mListView != null) {
            mListView.removeOnLayoutChangeListener(mLayoutListener);
        }
        if (mResizeExecutor != null) {
            mResizeExecutor.removeListener();
        }
        unregisterPreviewForwardReceiver();
        if (mMessageAdapter != null) {
            mMessageAdapter.resetMultiForwardList();
        }
        ImageCallbackManager.getInstance().setVideoPlayedListener(null);
        if (mAudioModeManager != null) {
            // 结束会话后，恢复手机默认模式
            mAudioModeManager.setSpeakerOn(true);
            mAudioModeManager.stop();
        }

    }

    @Override
    public void onPreviewForwardMsg(long msgId) {
        PreviewForwardActivity.startActivity(mActivity, msgId);
    }

    @Override
    public void onResendClick(final ChatMsgEntity message) {
        // Asks before resending a failed message; only the positive button calls the presenter's
        // checkSendStatus.
        new AlertDialog.Builder(mContext).setMessage("重新发送").setCancelable(true).setPositiveButton("重发", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.checkSendStatus(message);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    @Override
    public void onResume() {
        // Brings back input focus according to whether the panel had its keyboard open, then lets
        // the presenter flush and update unread counts, and reapplies group mute state, which may
        // have changed while the screen was away.
        super.onResume();

        if (mChatPanel.isShowKeyBoard) {
            mChatPanel.requestFocus();
        } else {
            mChatPanel.clearFocus();
        }

        mPresenter.flushProvider();

        mPresenter.updateUnreadCount();

        refreshMute();
    }

    @Override
    public void onShareMsgAndPhoneCall(ChatMsgEntity message) {
        // Type 1 opens share multi-select into this chat; type 14 starts the phone call flow;
        // other types and null are ignored.
        Log.i(getTag(), "onShareMsgAndPhoneCall");
        if (message != null) {
            if (message.getMsgType() == 1) {
                multiSelect(true);
            } else if (message.getMsgType() == 14) {
                handleLaunchCall();
            }
        }
    }

    @Override
    public void onStart() {
        // Reloads the conversation each time the fragment becomes visible.
        super.onStart();
        mPresenter.refreshConversation();
    }

    @Override
    public void onStop() {
        // Saves the input as a draft only when it differs from the stored one, then updates the
        // conversation's time stamp, stores it and notifies listeners. It also stops the panel,
        // cancels the presenter's disposables, including an unfinished long-text copy or send, and
        // stops receipt pulling.
        super.onStop();
        mConv = mPresenter.getConversationEntity();
        if (mConv != null) {
            String text = mChatPanel.getText();
            if (!TextUtils.equals(text, PreferenceManager.getInstance().getStringOrDefault("draft", String.valueOf(mPresenter.getConvId()), ""))) {
                PreferenceManager.getInstance().putString("draft", String.valueOf(mConv.getConvId()), text);
                ConversationHelper.getInstance().updateTimeStamp(System.currentTimeMillis(), mConv);
                DataManager.getInstance().saveConversation(mConv.getConvId(), mConv);
                DataManager.getInstance().notifyDataChanged();
            }
        }

        mChatPanel.onStop();
        mPresenter.clearDisposables();
        mPresenter.stopReceiptPull();
    }

    @Override
    public void onTextLongPress(View bubbleView, final ChatMsgEntity entity) {
        // Shows the pressed bubble style, for own bubbles when the sender is 0 or the user. The
        // padding getters are read under swapped names but passed back in matching positions, so
        // the original padding is restored after setBackgroundResource, which can replace it with
        // the drawable's padding.
        final int upPadding = bubbleView.getPaddingBottom();
        final int downPadding = bubbleView.getPaddingTop();
        final int leftPadding = bubbleView.getPaddingRight();
        final int rightPadding = bubbleView.getPaddingLeft();
        final long senderId = entity.getSenderId();


        if (entity.getSenderId() == 0 || entity.getSenderId() == AccountCacheInfo.getUin()) {
            bubbleView.setBackgroundResource(ActiveUtils.getInstance().isActive() ? R.drawable.bg_chat_right_active_pressed : R.drawable.bg_chat_right_pressed);
            bubbleView.setPadding(rightPadding, downPadding, leftPadding, upPadding);
        } else {
            bubbleView.setBackgroundResource(ActiveUtils.getInstance().isActive() ? R.drawable.bg_chat_left_active_pressed : R.drawable.bg_chat_left_pressed);
            bubbleView.setPadding(rightPadding, downPadding, leftPadding, upPadding);
        }

        final View view = bubbleView;
        // The normal background comes back when the long-press dialog closes, with the same
        // padding restore; no listener is added when no dialog exists.
        if (mDialog != null) {
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    final int upPadding = view.getPaddingBottom();
                    final int downPadding = view.getPaddingTop();
                    final int leftPadding = view.getPaddingRight();
                    final int rightPadding = view.getPaddingLeft();

                    if (senderId == 0 || senderId == AccountCacheInfo.getUin()) {
                        view.setBackgroundResource(ActiveUtils.getInstance().isActive() ? R.drawable.bg_chat_right_active : R.drawable.bg_chat_right);
                        view.setPadding(rightPadding, downPadding, leftPadding, upPadding);
                    } else {
                        view.setBackgroundResource(ActiveUtils.getInstance().isActive() ? R.drawable.bg_chat_left_active : R.drawable.bg_chat_left);
                        view.setPadding(rightPadding, downPadding, leftPadding, upPadding);
                    }
                }
            });
        }

    }

    @Override
    public void onUserAvatarClick(ChatMsgEntity message) {
        // Opens the right profile for the avatar's sender. In official chats (type 3) the user's
        // own avatar opens their profile, while other senders are routed by the official group's
        // app type and the message's fromDomain (3, 6, 0 or none). Groups route by getIdType (0
        // user, 2 robot, 1 official); everything else opens a user profile. An unknown fromDomain
        // returns before the keyboard is hidden.
        Bundle data = new Bundle();

        if (mPresenter.getConvType() == 3) {
            if (isMyself(message.getSenderId())) {
                data.putLong("user_id", message.getSenderId());
                ((TransitionListener) mActivity).onTransitFragment(UserInfoFragment.class, data);
            } else {
                OfficialGroupEntity officialGroupEntity = DataManager.getInstance().getOfficialGroup(message.getConvId());
                if (officialGroupEntity != null && officialGroupEntity.getAppType() == 2) {
                    data.putString("user_id", officialGroupEntity.getAppId());
                    data.putString("username", officialGroupEntity.getAppName());
                    data.putInt("user_type", 4);
                    data.putBoolean("is_conv", true);
                    ((TransitionListener) mActivity).onTransitFragment(OfficialGroupInfoFragment.class, data);
                } else if (message.getFromDomain() != null) {
                    if (message.getFromDomain() == 3 && officialGroupEntity != null) {
                        data.putString("user_id", officialGroupEntity.getAppId());
                        data.putInt("user_type", 4);
                        data.putBoolean("is_conv", false);
                        ((TransitionListener) mActivity).onTransitFragment(OfficialGroupInfoFragment.class, data);
                    } else if (message.getFromDomain() == 6) {
                        data.putString("user_id", String.valueOf(message.getSenderId()));
                        data.putString("username", message.getSenderName());
                        data.putInt("user_type", 5);
                        data.putBoolean("is_conv", false);
                        ((TransitionListener) mActivity).onTransitFragment(OfficialGroupInfoFragment.class, data);
                    } else if (message.getFromDomain() == 0) {
                        data.putLong("user_id", message.getSenderId());
                        ((TransitionListener) mActivity).onTransitFragment(UserInfoFragment.class, data);
                    } else {
                        return;
                    }
                } else {
                    data.putString("user_id", String.valueOf(message.getSenderId()));
                    data.putString("username", message.getSenderName());
                    data.putInt("user_type", 5);
                    data.putBoolean("is_conv", false);
                    ((TransitionListener) mActivity).onTransitFragment(OfficialGroupInfoFragment.class, data);
                }
            }
        } else if (mPresenter.getConvType() == 2) {
            int idType = UserInfoUtils.getInstance().getIdType(message.getSenderId());
            if (idType == 0) {
                data.putLong("user_id", message.getSenderId());
                ((TransitionListener) mActivity).onTransitFragment(UserInfoFragment.class, data);
            } else if (idType == 2) {
                data.putLong("user_id", message.getSenderId());
                data.putString("name", message.getSenderName());
                ((TransitionListener) mActivity).onTransitFragment(GroupRobotInfoFragment.class, data);
            } else if (idType == 1) {
                OfficialGroupEntity groupEntity = DataManager.getInstance().getOfficialGroup(message.getSenderId());
                if (groupEntity != null) {
                    data.putString("user_id", groupEntity.getAppId());
                    data.putInt("user_type", 4);
                    data.putBoolean("is_conv", false);
                    ((TransitionListener) mActivity).onTransitFragment(OfficialGroupInfoFragment.class, data);
                }
            }
        } else {
            data.putLong("user_id", message.getSenderId());
            ((TransitionListener) mActivity).onTransitFragment(UserInfoFragment.class, data);
        }
        hideKeyboard();
    }

    @Override
    public void onUserAvatarLongClick(ChatMsgEntity message) {
        // Long press on an avatar adds the sender to the input; own avatars are ignored.
        if (message.getSenderId() == AccountCacheInfo.getUin()) {
            return;
        }

        // A single chat appends the sender's plain name with a space and raises the keyboard, with
        // no @ record.
        if (mPresenter.getConvType() == 1) {
            mChatPanel.setText(mChatPanel.getText() + message.getSenderName() + " ");
            mChatPanel.showKeyBoard();
            return;
        } else if (mPresenter.getConvType() == 2) {
            int idType = UserInfoUtils.getInstance().getIdType(message.getSenderId());
            // In groups, deleted robots and senders not in a non-empty member set are skipped; the
            // membership test relies on GroupAndMemberTable equality of group and member ids. Id
            // type 3 is always skipped.
            if (idType == 2) {
                GroupRobotEntity groupRobotEntity = DataManager.getInstance().getGroupRobot(message.getSenderId());
                if (groupRobotEntity != null && groupRobotEntity.getRobotDelFlag() == 1) {
                    return;
                }
                GroupEntity groupEntity = DataManager.getInstance().getGroup(message.getConvId());
                if (groupEntity != null) {
                    Set<GroupAndMemberTable> groupAndMemberTables = groupEntity.getGroupMembers();
                    if (groupAndMemberTables != null && groupAndMemberTables.size() > 0) {
                        GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
                        groupAndMemberTable.setGroupId(message.getConvId());
                        groupAndMemberTable.setMemberId(message.getSenderId());
                        if (!groupAndMemberTables.contains(groupAndMemberTable)) {
                            return;
                        }
                    }
                }

            } else if (idType == 3) {
                return;
            } else {
                GroupEntity groupEntity = DataManager.getInstance().getGroup(message.getConvId());
                if (groupEntity != null) {
                    Set<GroupAndMemberTable> groupAndMemberTables = groupEntity.getGroupMembers();
                    if (groupAndMemberTables != null && groupAndMemberTables.size() > 0) {
                        GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
                        groupAndMemberTable.setGroupId(message.getConvId());
                        groupAndMemberTable.setMemberId(message.getSenderId());
                        if (!groupAndMemberTables.contains(groupAndMemberTable)) {
                            return;
                        }
                    }
                }
            }
        }

        // Senders already mentioned and sender id 0 are not added twice.
        if (mChatPanel.getAtOhersList().contains(message.getSenderId()) || message.getSenderId() == 0) {
            return;
        }
        // Example: with input "hi" and name "Li" the text becomes "hi@Li " and the span runs from
        // 2 to 6.
        int cur = mChatPanel.getText().length();
        String sendName = GroupNicknameUtils.getInstance().getMessageSenderName(message);
        mChatPanel.setText(mChatPanel.getText() + "@" + sendName + " ");
        // 包含光标增加的两格
        mChatPanel.addAtMember(message.getSenderId(), cur, cur + sendName.length() + 2);
        mChatPanel.showKeyBoard();
    }

    public void pullCurScreenReadNum() {
        // Asks the presenter for read state of the visible rows: groups queue the range for read
        // counts, single chats send receipts for it; the file-transfer chat and other types do
        // nothing.
        if (ConversationHelper.getInstance().isFileTransferConv(mPresenter.getConvId())) {
            return;
        }
        if (mPresenter.getConvType() == 2) {
            if (mListView != null && mConv != null) {
                mPresenter.queueSentMsgsForRange(mListView.getFirstVisiblePosition(), mListView.getLastVisiblePosition(), getAdapterMsgs());
            }
        } else if (mPresenter.getConvType() == 1) {
            if (mListView != null && mConv != null) {
                mPresenter.sendSentReceipts(mListView.getFirstVisiblePosition(), mListView.getLastVisiblePosition(), getAdapterMsgs());
            }
        }
    }

    public void rePosition(long time) {
        // Stores the anchor time that refreshUILoadMsgFinish uses to locate a message instead of
        // opening at the bottom.
        mPresenter.setAnchorTime(time);
    }

    @Override
    public void refreshAvatar(UserEntity userEntity) {
        // Updates the avatar only in rows on screen, whose tag holds a BaseChatRowPresenter,
        // matching senders by uin through the local user store.
        if (mListView == null) {
            return;
        }
        for (int i = 0; i < mListView.getChildCount(); i++) {
            if (mListView.getChildAt(i) != null && mListView.getChildAt(i).getTag() != null) {
                BaseChatRowPresenter presenter = (BaseChatRowPresenter) mListView.getChildAt(i).getTag();
                if (presenter != null && presenter.getChatRow() != null && presenter.getChatRow().getChatMsgEntity() != null) {
                    UserEntity entity = DataManager.getInstance().getUser(presenter.getChatRow().getChatMsgEntity().getSenderId());
                    if (entity != null && entity.getUin() == userEntity.getUin()) {
                        presenter.getChatRow().refreshAvatar(userEntity.getAvatar());
                    }
                }
            }
        }
    }


    @Override
    public void refreshMsgAdapter(List<ChatMsgEntity> chatMsgEntityList) {
        // Replaces the adapter contents in place with the visible messages so getAdapterMsgs
        // callers keep the same list. stopTypingIfNeed compares old and new lists before the old
        // ones are cleared.
        if (mMessageAdapter == null) {
            return;
        }
        List<ChatMsgEntity> newList = MessageManager.getInstance().filterVisibleMsgs(chatMsgEntityList);
        //停止这个message中前面正在显示的typingView
        mMessageAdapter.stopTypingIfNeed(mMessageAdapter.mColl, newList);
        this.mMessageAdapter.mColl.clear();
        this.mMessageAdapter.mColl.addAll(newList);
        this.mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshMsgAdapterTyping(ChatMsgEntity message) {
        // Shows a remote typing row. Messages from other conversations are ignored, and the
        // content is the typing duration in milliseconds. Example: "5000" at time t expires at
        // t+5000; another at t+3000 moves that to t+8000 without a second row, and the check at
        // t+5000 waits 3000 ms more.
        if (mMessageAdapter == null) {
            return;
        }
        //限制隔境会话消息
        if (mConv.getConvId() != message.getConvId()) {
            return;
        }

        long typingTime = Long.parseLong(message.getContent());
        msgTypingExpTime = System.currentTimeMillis() + typingTime;
        msgTypingSenderId = message.getSenderId();
        if (mMessageAdapter.isDisplayTyping()) {
            return;
        }

        mMessageAdapter.setGroupTypingMsg(message);
        mMessageAdapter.notifyDataSetChanged();
        scroll2Bottom();

        msgTypingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkTypingState();
            }
        }, typingTime);
    }

    @Override
    public void refreshMultiView() {
        // Presenter hook that redraws the group-call entry.
        addSelMemberUpdateView();

    }

    @Override
    public void refreshWorkStateDisplay() {
        // Groups redraw all rows. A single chat shows the peer's work state: parseEmojiText splits
        // it, a first part of "1" picks an expression icon and anything else a work-state icon,
        // and an empty state hides the display.
        if (mPresenter.getConvType() == 2) {
            if (mMessageAdapter != null) {
                mMessageAdapter.notifyDataSetChanged();
            }
        } else if (mPresenter.getConvType() == 1) {
            UserEntity user = DataManager.getInstance().getUser(mPresenter.getConvId());
            if (user != null) {
                String stateStr = user.getWorkState();
                if (!CommonUtils.getInstance().isEmptyString(stateStr)) {
                    String[] strings = CommonUtils.getInstance().parseEmojiText(stateStr);
                    int resId;
                    if (strings[0].equals("1")) {
                        resId = ExpressionUtils.getExpressionResId(strings[1]);
                    } else {
                        resId = ExpressionUtils.getWorkStateResId(strings[1]);
                    }
                    mNavBar.setWorkStateDisplay(strings, resId);
                } else {
                    mNavBar.setWorkStateDisplay(false);
                }
            }
        }
    }

    @Override
    protected void renderViewTree() {
        // The presenter must read the arguments first, because initViews uses its conversation id,
        // and initChatPanel needs mConv from initViews. The static typing timestamp is reset so
        // the first notice in this chat is not held back by another chat's send.
        mPresenter.initFromBundle(getArguments());
        TypingSendTask.sSendSuccessTime = 0;
        initViews();
        initChatPanel();
        if (mBgWaterMark != null) {
            mBgWaterMark.setBackground(new WaterMarkBg(mActivity, AccountCacheInfo.getUserName(), ContextCompat.getColor(mActivity, R.color.water_mark_new)));
        }
        if (mAudioModeManager == null) {
            mAudioModeManager = new AudioModeManager(mActivity);
        }
        mAudioModeManager.start();
        registerLocalReceiver();
    }

    @StatisticsClick
    @Override
    public void reportCustomEvents(String eventId) {
    }

    @Override
    public void scroll2Bottom() {
        // Jumps to the last row 200 ms later; the position is read when the task runs, so rows
        // added in the meantime are included.
        if (mListView != null) {
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListView != null) {
                        mListView.setSelection(getBottomPosition());
                    }
                }
            }, 200L);
        }
    }

    @Override
    public void scrollToAnchorPos(int anchorPos) {
        // Animated scroll, unlike selectToAnchorPos which jumps.
        if (mListView != null) {
            mListView.smoothScrollToPosition(anchorPos);
        }
    }

    @Override
    public void scrollToViewBottom(ViewGroup viewGroup) {
        // Does nothing while the finger is on the list. Otherwise, a row whose top is under 100 px
        // scrolls the list by the row's bottom offset at once, and any other row scrolls smoothly
        // by that value.
        if (listViewOnTouch) {
            return;
        }
        int bottom = viewGroup.getBottom();
        int top = viewGroup.getTop();
        if (top < 100) {
            mListView.scrollListBy(bottom);
        } else {
            mListView.smoothScrollByOffset(bottom);
        }
    }

    @Override
    public void selectToAnchorPos(int anchorPos) {
        if (mListView != null) {
            mListView.setSelection(anchorPos);
        }
    }

    @Override
    public void selectToPosWithAdapter(int anchorPos) {
        // Setting the adapter again rebuilds all rows before the position is selected.
        if (mListView != null && mMessageAdapter != null) {
            mListView.setAdapter(mMessageAdapter);
            mListView.setSelection(anchorPos);
        }
    }

    @Override
    public void sendCurScreenReadReceipt() {
        //文件传输助手不发送消息已读回执
        if (ConversationHelper.getInstance().isFileTransferConv(mPresenter.getConvId())) {
            return;
        }

        if (mListView != null) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    if (mListView == null || mMessageAdapter == null) {
                        return;
                    }
                    mPresenter.sendRangeReceipts(mListView.getFirstVisiblePosition(), mListView.getLastVisiblePosition(), mMessageAdapter.mColl);
                }
            });
        }
    }

    public void sendMsg(String content) {
        // Sends plain text as type 100 without @ handling, draft clearing or scrolling.
        ChatMsgEntity message = ChatMsgHelper.getInstance().createBaseMsg(mPresenter.getConvId());
        message.setMsgType(100);
        message.setContent(content);
        mPresenter.sendMessage(message);
    }

    @Override
    public void showChangeChatIcon() {
        // Turns the title into a tappable button that opens the assistant web page with this
        // conversation id appended, and in half mode also tells ChatHalfActivity.
        if (halfModel) {
            ((ChatHalfActivity) mActivity).showNavChange();
        }
        mNavBar.mChangeIcon.setVisibility(View.VISIBLE);
        mNavBar.mNavTitleBg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.title_border_bg, null));
        mNavBar.mNavTitleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlHelper.getInstance().getIntelligentAssistantUrl() + mConv.getConvId();
                WebviewActivity.startActivityForAutoClose(mActivity, url, "");
            }
        });
    }

    @Override
    public void showInputTips() {
        // Shows the input tip as the title for 3 s, then puts back the conversation name and work
        // state if the screen still exists.
        if (mNavBar != null) {
            if (mPresenter.getConvType() == 1) {
                mNavBar.setWorkStateDisplay(false);
            }
            mNavBar.setTitle(R.string.chat_input_tips);
            mNavBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActivity != null && !mActivity.isDestroyed() && !isDetached() && mNavBar != null && mConv != null) {
                        mNavBar.setTitle(mConv.getConvName());
                        refreshWorkStateDisplay();
                    }
                }
            }, 3000L);
        }

    }

    @Override
    public void showInvalidDialog(String errMsg) {
        // One-button dialog that shows the error text; its button only closes it.
        final CustomAlertDialog dialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.ONE_BUTTON);
        dialog.setContentText(errMsg);
        dialog.setOkText("我知道了");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    @Override
    public void transitFragment(Class<? extends Fragment> cls, Bundle bundle) {
        // The host activity must implement TransitionListener, because the cast has no type check.
        if (mActivity != null) {
            ((TransitionListener) mActivity).onTransitFragment(cls, bundle);
        }
    }

    @Override
    public void updateConvName(ConversationEntity conv, String convName) {
        // In single chats one fixed name value is replaced by the app-name string and the peer's
        // info is reloaded. The title may take 55% of screen width, which is 594 px on a 1080 px
        // screen, and names over 15 characters drop to size 14. The mute icon is only ever shown
        // here.
        String displayName = convName;
        if (mPresenter.getConvType() == 1) {
            if (!CommonUtils.getInstance().isEmptyString(displayName) && "218995".equals(displayName)) {
                displayName = getString(R.string.guagua_app_name);
            }
            mPresenter.loadUserInfo(mPresenter.getConvId());
        }
        //增加title 自适应度
        mNavBar.setTitleMaxWidth((int) (0.55 * AccountCacheInfo.screenWidth), false, Gravity.CENTER);
        if (displayName.length() > 15) {
            mNavBar.setTitleSize(14);
        }
        mNavBar.setTitle(displayName);
        if (conv.getMute()) {
            mMute.setVisibility(View.VISIBLE);
        }

        refreshWorkStateDisplay();
    }

    @Override
    public void updateInputTopMenu(List<OfficialInputTopMenuBean> menuList) {
        mChatPanel.updateInputTopMenu(menuList);
    }

    @Override
    public void updateItem(int position) {
        // Redraws a single row on screen through the adapter; nothing happens before both views
        // exist.
        if (mListView != null && mMessageAdapter != null) {
            mMessageAdapter.updateItem(mListView, position);
        }
    }

    @Override
    public void updateItemMsg(int position) {
        if (mListView != null && mMessageAdapter != null) {
            mMessageAdapter.updateItemMsg(mListView, position);
        }
    }

    @Override
    public void updateListViewPos() {
        // Jumps to the bottom now and arms the one-shot layout listener to jump again after the
        // next relayout.
        mShouldUpdateListPos = true;
        if (mListView != null) {
            mListView.setSelection(getBottomPosition());
        }
    }

    @Override
    public void updateUnReadCount(int count) {
        // Counts of 0 or less are ignored, so the nav badge keeps its last positive value.
        if (count <= 0) {
            return;
        }
        mNavBar.setUnreadNum(count);
    }

    private void launchCallDisplay() {
        if (ConversationHelper.getInstance().isFileTransferConv(mPresenter.getConvId())) {
            return;
        }
        UserEntity userEntity = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
        UserEntity toUserEntity = DataManager.getInstance().getUser(mPresenter.getConvId());
        if (toUserEntity == null) {
            return;
        }
        mPresenter.queryTelDisplay(String.valueOf(AccountCacheInfo.getUin()),
                userEntity == null ? "0" : userEntity.getCategoryName(),
                "" + toUserEntity.getUin(), toUserEntity.getCategoryName());
    }

    private void jump2ForwardPage(List<ChatMsgEntity> forwardList) {
        // Opens the forward picker for one-by-one forwarding of every remaining message, with a
        // preview built from all of them and request 301; onActivityResult sends the adapter's
        // selection.
        String content = "";
        for (ChatMsgEntity tmpEntity : forwardList) {
            if (tmpEntity.getMsgType() == 106) {
                content += ChatMsgHelper.getInstance().getMsgPreview(tmpEntity) + ";";
            } else if (tmpEntity.getMsgType() == 103) {
                content += "[文件]" + tmpEntity.getFileMsg().getName() + ";";
            } else if (tmpEntity.getMsgType() == 111) {
                content += "[短视频];";
            } else if (tmpEntity.getMsgType() == 118) {
                content += "[语音通话];";
            } else if (tmpEntity.getMsgType() == 113) {
                content += "[位置];";
            } else if (tmpEntity.getMsgType() == 114) {
                content += tmpEntity.getSenderName() + ":[聊天记录];";
            } else if (tmpEntity.getMsgType() == 121) {
                content += tmpEntity.getSenderName() + ":[会议邀请];";
            } else if (tmpEntity.getMsgType() == 102) {
                content += "[语音];";
            } else if (tmpEntity.getMsgType() == 107) {
                content += "[红包];";
            } else if (tmpEntity.getMsgType() == 134) {
                content += "[卡片]";
            } else if (tmpEntity.getMsgType() == 133) {
                content += ReplyMsgUtils.getReplyTextOrDefault(tmpEntity, "") + ";";
            } else if (tmpEntity.getMsgType() == 135) {
                content += tmpEntity.getSenderName() + ":[聊天记录];";
            } else if (tmpEntity.getMsgType() == 136) {
                content += "[卡片]";
            } else if (tmpEntity.getMsgType() == 137) {
                content += "[文本消息]";
            } else {
                content += tmpEntity.getSenderName() + ":" + ChatMsgHelper.getInstance().getSupportedMsgText(tmpEntity) + ";";
            }
        }
        Intent intent = new Intent(mActivity, ForwardMsgActivity.class);
        intent.putExtra("conversation_id", mPresenter.getConvId());
        intent.putExtra("msg_content", content);
        intent.putExtra("extra_msg_count", forwardList.size());
        intent.putExtra("forward_type", "MULTI_MSG_FORWARD");
        startActivityForResult(intent, 301);
    }

    /**
     * Contract the host activity implements so this fragment can open profile screens and other
     * fragments within it.
     */
    public interface TransitionListener {
        void onTransitFragment(Class<? extends Fragment> cls, Bundle bundle);
    }

    private class CtrlNocReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The issue text is replaced whenever a description arrives, while the progress fetch
            // runs only for a non-zero id equal to this conversation.
            if (intent.getAction() != null && intent.getAction().equals("action_update_noc")) {
                long convId = intent.getLongExtra("action_update_noc_conv_id", 0);
                String desc = intent.getStringExtra("action_update_noc_desc");
                if (!TextUtils.isEmpty(desc) && mTvTopIssue != null) {
                    mTvTopIssue.setText(desc);
                }
                if (convId != 0 && mPresenter != null && mPresenter.getConvId() == convId) {
                    //更新本群的UI
                    requestUpdateNoc();
                }
            }
        }
    }

    //撤回后重新编辑的消息内容
    private class CtrlRawMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refills the input with recalled content. JSON holding both at_id and text is split.
            // The name is read between the first character and the first space, each id in at_id
            // is added under that name, and the rest, space included, is appended. Example: "@Li
            // hello" gives the name "Li" and the rest " hello"; "@Li" alone gives "Li" and no rest.
            // The picker is blocked while this text is added. Any path that does not return falls
            // back to appending the content unchanged.
            if (intent.getAction() != null && intent.getAction().equals("action_extra_recall_msg_content")) {
                String content = intent.getStringExtra("key_extra_raw_content");
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Muted group members get a toast instead of the recalled text.
                if (isMute()) {
                    ToastUtil.showShortText(mActivity, "您已被禁言");
                    return;
                }
                if (CommonUtils.getInstance().isJsonValid(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        if (object.has("at_id")) {
                            mCanOpenAtMemberActivity = false;
                            // step1:过滤出真正的 text
                            if (object.has("text") && !object.optString("text").isEmpty()) {
                                String text = object.optString("text");
                                int end = text.indexOf(" ") > 0 ? text.indexOf(" ") : text.length();
                                String name = text.substring(1, end);
                                String rest = text.substring(end, text.length());
                                // step2:添加 at_id
                                JSONArray array = object.optJSONArray("at_id");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        int uid = (Integer) array.get(i);
                                        if (mChatPanel != null) {
                                            mChatPanel.appendText("@");
                                            mChatPanel.addAtMember(uid, name);
                                        }
                                    }
                                }
                                // step3:添加真正的 text
                                if (mChatPanel != null) {
                                    mChatPanel.appendText(rest);
                                    mCanOpenAtMemberActivity = true;
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (mChatPanel != null) {
                    mChatPanel.appendText(content);
                }
            }
        }
    }

    private class MuteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getAction() != null && (
                    intent.getAction().equals("action_refresh_mute_all")
                            || intent.getAction().equals("action_refresh_mute")
                            || intent.getAction().equals("action_refresh_managers"))) {
                long muteId = intent.getLongExtra("extra_mute_group_id", 0);
                if (mConv == null || mConv.getConvType() != 2) {
                    return;
                }
                if (mConv.getConvId() != muteId) {
                    android.util.Log.d("MuteReceiver", "MuteReceiverAll blocked mConv.getConvId() :" + mConv.getConvId() + " received groupId : " + muteId);
                    return;
                }
                refreshMute();
            }
        }
    }

    private class PreviewLocateReceiver extends BroadcastReceiver {
        /**
         * Asks the presenter to scroll to the message whose server id came in the broadcast, 0
         * when absent.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            long msgId = intent.getLongExtra(EXTRA_MESSAGE_ID, 0);
            mPresenter.scrollToMsgSvrId(msgId);
        }
    }

    private class PreviewForwardReveiver extends BroadcastReceiver {
        /**
         * Asks the presenter to preview the forwarded message with the given id; it ends in
         * onPreviewForwardMsg, which opens PreviewForwardActivity.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            long msgId = intent.getLongExtra(EXTRA_MESSAGE_ID, 0);
            mPresenter.previewForwardMsg(msgId);
        }
    }
}
