/*
 * Renders one message row in a chat list and wires its touch actions, with conversation-specific
 * rules chosen by mConvType. The constructor stores the bound message, position, adapter and
 * conversation, then runs the subclass inflate hook and looks up the shared child views by id; any
 * of them may be missing from a layout, so every use is null-checked. On each bind the adapter
 * calls setUpView, which runs setUpBaseView (timestamp, name and avatar, forward marks, receipt
 * status, ding button, in that order), then the subclass content hook, then reattaches click
 * listeners. The ding button sends remote SMS or phone reminders and swaps with a loading view
 * while a request is pending.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.msg.ReceiptUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.ui.activity.GroupDingSelectActivity;
import com.cylavik.im.main.ui.activity.ReceiptDetailsActivity;
import com.cylavik.im.main.ui.adapter.MessageAdapter;
import com.cylavik.im.main.ui.listener.MessageListItemClickListener;
import com.cylavik.im.main.ui.widget.BottomMenuDialog;
import com.cylavik.im.main.ui.widget.PendantAvatarView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.NewGuideUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.widget.LoadingImageView;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.C2CCallContent;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * 业务逻辑层chatrow基类
 *
 */
public abstract class BaseChatRow extends LinearLayout {

    /**
     * Built from the constructor's context before initView runs, so it is already available to
     * onInflatView.
     */
    protected LayoutInflater mInflater;

    /**
     * Replaced on every setUpView call. Most methods here dereference it without a null check, so
     * a row must always be bound to a non-null message before any display or click code runs.
     */
    protected ChatMsgEntity mMessage;

    /**
     * Index of mMessage in mAdapter. timeStampDisplay reads the items before it, and position 0
     * always gets a timestamp.
     */
    protected int mPosition;

    /**
     * Only getItem is used generically; the single-chat ding check and handleMultiForward cast
     * this to MessageAdapter, so those paths require that adapter type.
     */
    protected BaseAdapter mAdapter;

    protected Context mContext;

    /**
     * Cast from the constructor's context, so constructing a row with a non-Activity context
     * throws ClassCastException. showDingDialog checks it for isFinishing before showing a dialog.
     */
    protected Activity mActivity;

    /**
     * One instance per row, passed with every startLoadAvatar call from this row, so all avatar
     * loads of the row share the same tag object.
     */
    private Object mTag = new Object();

    protected TextView mNameLabelTv;

    protected TextView mTimeStampTv;

    protected PendantAvatarView mAvatarImg;

    protected ProgressBar mProgressBar;

    /**
     * Tapping it asks the listener to resend, but only while the message's send state is -1.
     */
    protected ImageView mStatusView;

    protected TextView mUserNameTv;

    /**
     * 转发选中状态
     */
    protected ImageView mForwardImg;
    /**
     * 转发未选中状态
     */
    protected ImageView mNotForwardImg;
    /**
     * 是否开启转发状态
     */
    protected boolean mIsMultiSelected = false;

    /**
     * Replaced on each setUpView; the click handlers read this field at click time, so they always
     * call the listener from the latest bind.
     */
    protected MessageListItemClickListener mItemClickListener;

    /**
     * group
     */
    protected LinearLayout mLLStatusView;
    /**
     * Single chat shows read or unread here; group chat shows the unread member count or "all
     * read", and for the user's own group messages a tap opens the receipt details.
     */
    protected TextView mReadStatusTv;
    /**
     * Shows whether the user mentioned in an @ message has read it; used only in group chat.
     */
    protected TextView mAtReadStatusTv;
    /**
     * 群工作状态
     */
    protected LinearLayout mWorkStateLayout;
    protected ImageView mWorkStateImg;
    protected TextView mWorkStateTv;

    /**
     * Assigned only by newGuideDisplay and dismissed only by hidePopWindow.
     */
    protected PopupWindow mPopupWindow;

    /**
     * Starts at -1 and is set by the constructor. Branches here act on 1, 2 and 3; any other value
     * takes the default paths (default name and avatar, no receipt text, no ding).
     */
    protected int mConvType = -1;

    private static final String TAG = BaseChatRow.class.getSimpleName();

    /**
     * Used to detect the file-transfer conversation, look up the group, official group and display
     * names, and to start the receipt and ding-selection screens.
     */
    protected long mConvId;

    /**
     * Taken from mDingIv's background, so that background must be an AnimationDrawable or null;
     * the field stays null when the layout has no ding view, and start/stop then do nothing.
     */
    protected AnimationDrawable mAnimationDrawable;

    /**
     * mDingIv and mDingLoading alternate: showDingLoading hides the button and shows the loader
     * while a reminder request runs, and showDing reverses it.
     */
    protected ImageView mDingIv;

    protected LoadingImageView mDingLoading;

    /**
     * Fields are assigned before initView because the subclass hooks called from there may read
     * them. Java runs subclass field initialisers only after this constructor returns, so subclass
     * fields are still unset when onInflatView and onFindViewById run.
     */
    public BaseChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, int convType, long convId) {
        super(context);
        mContext = context;
        mActivity = (Activity) context;
        mMessage = message;
        mPosition = position;
        this.mAdapter = adapter;
        this.mConvType = convType;
        this.mConvId = convId;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * onInflatView must add the layout to this row before any findViewById call, or all lookups
     * return null. Ids absent from a given layout leave their fields null. onFindViewById runs
     * last so the subclass can look up its own views from the same layout.
     */
    private void initView() {
        onInflatView();
        mTimeStampTv = findViewById(R.id.tv_sendtime);
        mAvatarImg = findViewById(R.id.tv_portrait);
        mUserNameTv = findViewById(R.id.tv_username);
        mNameLabelTv = findViewById(R.id.tv_role_label);
        mProgressBar = findViewById(R.id.bar_sending);
        mStatusView = findViewById(R.id.iv_send_state);
        mForwardImg = findViewById(R.id.forward_icon);
        mNotForwardImg = findViewById(R.id.not_forward_icon);
        mReadStatusTv = findViewById(R.id.tv_receipt_read_status);
        mAtReadStatusTv = findViewById(R.id.tv_receipt_at_read_status);
        mLLStatusView = findViewById(R.id.ll_received_status);
        mDingIv = findViewById(R.id.iv_ding_btn);
        mDingLoading = findViewById(R.id.ding_loading_layout);
        if (mDingIv != null) {
            mAnimationDrawable = (AnimationDrawable) mDingIv.getBackground();
        }
        mWorkStateLayout = findViewById(R.id.work_state_layout);
        mWorkStateImg = findViewById(R.id.work_state_img);
        mWorkStateTv = findViewById(R.id.work_state_tv);
        onFindViewById();
    }

    /**
     * Called once from the constructor; must inflate the row layout into this view.
     */
    protected abstract void onInflatView();

    /**
     * Called once after the base class has looked up its shared views.
     */
    protected abstract void onFindViewById();

    /**
     * Called from setUpView after the shared parts are shown, and alone from updateView.
     */
    protected abstract void onSetUpView();

    protected abstract void onUpdateView();

    /**
     * In multi-select mode both forward icons become visible and the ding is hidden; otherwise the
     * icons are hidden and showDing is tried. The ding choice made here is only provisional,
     * because dingBtnDisplay runs later in setUpBaseView and decides again.
     */
    private void forwardDisplay() {
        if (mIsMultiSelected) {
            if (mForwardImg != null) {
                mForwardImg.setVisibility(View.VISIBLE);
            }
            if (mNotForwardImg != null) {
                mNotForwardImg.setVisibility(View.VISIBLE);
            }
            hideDing();
        } else {
            if (mForwardImg != null) {
                mForwardImg.setVisibility(View.GONE);
            }
            if (mNotForwardImg != null) {
                mNotForwardImg.setVisibility(View.GONE);
            }

            // showDing only shows the button when a forward icon exists and is not visible, which
            // holds here because both were just hidden.
            showDing();
        }

        // The check image follows the message's own selected flag whether or not the icons are
        // visible.
        if (mMessage.isForwardSelected()) {
            if (mForwardImg != null) {
                mForwardImg.setImageResource(R.drawable.iv_multi_forward_selected);
            }

        } else {
            if (mForwardImg != null) {
                mForwardImg.setImageResource(R.drawable.iv_multi_forward_unselected);
            }
        }
    }

    /**
     * 是否显示叮按钮
     */
    private void dingBtnDisplay() {
        // Hiding first and then showing only when isNeedShowDing agrees makes this the final word
        // for the bind. showDing still hides the button if both forward icons are visible or both
        // are absent from the layout, so rows without forward icons never show the ding.
        hideDing();
        if (isNeedShowDing()) {
            showDing();
        }
    }

    /**
     * 将所有未读的消息更新为已读
     */
    private void handExpiredMsg() {
        // Only send states 0 and 2 are changed; other messages keep their counts. Setting the
        // unread count to 0 sends the group branch below to the "all read" text, and an @ message
        // is also marked as read.
        if (mMessage.getSendState() == 0
                || mMessage.getSendState() == 2) {
            mMessage.setUnReadCnt(0);
            if (mMessage.getIsAtMsg()) {
                mMessage.setIsReadReceipt(true);
            }

        }
    }

    /**
     * INVISIBLE rather than GONE keeps the text's space in the layout, unlike hideDing which
     * removes its views.
     */
    private void hideAtReadStatus() {
        if (mAtReadStatusTv != null) {
            mAtReadStatusTv.setVisibility(View.INVISIBLE);
        }
    }

    private void hideDing() {
        if (mDingIv != null) {
            mDingIv.setVisibility(View.GONE);
        }
        if (mDingLoading != null) {
            mDingLoading.setVisibility(View.GONE);
        }
    }

    @Deprecated
    private void hidePopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void hideReadStatus() {
        if (mReadStatusTv != null) {
            mReadStatusTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false for the file-transfer conversation before any other check, and for a null
     * message or a conversation type other than 1 or 2.
     */
    private boolean isNeedShowDing() {
        if (ConversationHelper.getInstance().isFileTransferConv(mConvId)) {
            return false;
        }
        boolean result = false;
        if (mMessage != null) {
            if (mConvType == 1) {
                // In single chat all of these must hold: the message is mine, its type passes
                // isSpecialMsgType, the send state is 0 or 2, the receipt is explicitly false (null
                // does not count), and it is the adapter's last message by server id. The adapter
                // must be a MessageAdapter for this cast.
                if (isMyself(mMessage.getSenderId()) && MessageUtils.getInstance().isSpecialMsgType(mMessage.getMsgType()) &&
                        (mMessage.getSendState() == 0 ||
                                mMessage.getSendState() == 2) &&
                        mMessage.getIsReadReceipt() != null && !mMessage.getIsReadReceipt() &&
                        mMessage.getMsgSvrId() == (((MessageAdapter) mAdapter).getLastMsgId())) {
                    // 音视频呼叫消息，action为1或2时才显示叮功能
                    if (mMessage.getMsgType() == 118) {
                        // A parse failure or missing action is caught and leaves result false. For
                        // example action 1 or 2 gives true, while action 3 leaves false.
                        try {
                            C2CCallContent content = GsonUtil.toBean(mMessage.getContent(), C2CCallContent.class);
                            int action = content.getAction();
                            if (action == 1 || action == 2) {
                                result = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        result = true;
                    }
                }
            } else if (mConvType == 2) {
                // Group rules differ from single chat: the type must be 100 or 120, the send state
                // exactly 0 (2 does not count), the message must be an @ message, a null receipt
                // counts as unread here, and the unread count must be present and non-zero.
                if (isMyself(mMessage.getSenderId()) &&
                        (mMessage.getMsgType() == 100
                                || mMessage.getMsgType() == 120) &&
                        mMessage.getSendState() == 0 &&
                        mMessage.getIsAtMsg() &&
                        (mMessage.getIsReadReceipt() == null || !mMessage.getIsReadReceipt()) &&
                        mMessage.getUnReadCnt() != null && mMessage.getUnReadCnt() != 0) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Public so the receipt text can be redrawn without a full bind. Single chat colours are set
     * directly, while group branches go through setTextColor, which swaps in the read colour for
     * messages older than a week.
     */
    public void receiptReadStatusDisplay() {
        if (ConversationHelper.getInstance().isFileTransferConv(mConvId)) {
            hideAtReadStatus();
            hideReadStatus();
            return;
        }
        if (mConvType == 1) {
            //单聊，只显示已读状态
            hideAtReadStatus();
            if (isMyself(mMessage.getSenderId())) {
                // null 为未知
                if (mMessage.getIsReadReceipt() == null) {
                    // 消息未知不显示已读未读
                    hideReadStatus();
                } else if (mMessage.getIsReadReceipt()) {
                    // 当前消息为已读状态
                    if (mReadStatusTv != null) {
                        // A read message gets the read colour and text, and its ding is hidden so
                        // the reminder cannot be sent for it.
                        mReadStatusTv.setVisibility(View.VISIBLE);
                        mReadStatusTv.setTextColor(getResources().getColor(R.color.receipt_read_color));
                        mReadStatusTv.setText(getResources().getString(R.string.receipt_read));
                        hideDing();
                    }
                } else {
                    // 当前消息为未读状态
                    if (mReadStatusTv != null) {
                        mReadStatusTv.setVisibility(View.VISIBLE);
                        mReadStatusTv.setTextColor(getResources().getColor(R.color.receipt_unread_color));
                        mReadStatusTv.setText(getResources().getString(R.string.receipt_unread));
                    }
                }

            }
        } else if (mConvType == 2) {
            //群聊，显示未读群成员总数，如果有群成员at，显示at消息已读状态
            //1 群成员总数已读
            if (isMyself(mMessage.getSenderId())) {
                // When the message is older than a week, handExpiredMsg runs before the
                // unread count is read. The row then falls into the "all read" branch below.
                if (!CommonUtils.getInstance().isWithinWeek(mMessage.getCreateTime())) {
                    //消息过期的所有群未读消息更新为已读
                    handExpiredMsg();
                }
                // null 为未知
                if (mMessage.getUnReadCnt() == null) {
                    // 消息不显示未读总数
                    hideReadStatus();
                } else if (mMessage.getUnReadCnt() == 0) {
                    // 未读人数为0，显示全部已读
                    if (mReadStatusTv != null) {
                        // Reached both when every member has read the message and when
                        // handExpiredMsg has just zeroed the count for an old message.
                        mReadStatusTv.setVisibility(View.VISIBLE);
                        setTextColor(mReadStatusTv, getResources().getColor(R.color.receipt_read_color));
                        mReadStatusTv.setText(getResources().getString(R.string.receipt_all_read));
                        hideDing();
                    }
                } else {
                    // 当前消息为未读状态
                    if (mReadStatusTv != null) {
                        mReadStatusTv.setVisibility(View.VISIBLE);
                        setTextColor(mReadStatusTv, getResources().getColor(R.color.receipt_unread_color));
                        // The count is formatted into the string resource; for an unread count of
                        // 3 the argument is "3".
                        mReadStatusTv.setText(getResources().getString(R.string.receipt_unread_count, String.valueOf(mMessage.getUnReadCnt())));
                    }
                }
                //2 at消息提醒人已读人
                if (mMessage.getIsAtMsg()) {
                    // Only an @ message with a resolvable mentioned-user id gets the mention
                    // status line; otherwise it is hidden below.
                    String atUserId = ReceiptUtils.getInstance().getAtUserId(mMessage);
                    if (!CommonUtils.getInstance().isEmptyString(atUserId)) {
                        // The id string is parsed to a long for the per-conversation display name
                        // lookup.
                        String atUserName = UserInfoUtils.getInstance().getDisplayName(mConvId, TypeConvert.parseLong(atUserId));
                        if (TextUtils.isEmpty(atUserName)) {
                            // With no display name the raw id string is shown instead.
                            atUserName = "" + atUserId;
                        }
                        if (mMessage.getIsReadReceipt() == null) {
                            // 消息未知不显示已读未读
                            hideAtReadStatus();
                        } else if (mMessage.getIsReadReceipt()) {
                            // 当前消息为已读状态
                            if (mAtReadStatusTv != null) {
                                mAtReadStatusTv.setVisibility(View.VISIBLE);
                                setTextColor(mAtReadStatusTv, getResources().getColor(R.color.receipt_read_color));
                                mAtReadStatusTv.setText(getResources().getString(R.string.receipt_read_user, atUserName));
                            }
                        } else {
                            // 当前消息为at消息未读状态
                            if (mAtReadStatusTv != null) {
                                mAtReadStatusTv.setVisibility(View.VISIBLE);
                                setTextColor(mAtReadStatusTv, getResources().getColor(R.color.receipt_unread_color));
                                mAtReadStatusTv.setText(getResources().getString(R.string.receipt_unread_user, atUserName));
                            }
                        }
                    } else {
                        // 隐藏未知at提醒状态
                        hideAtReadStatus();
                    }
                    //at消息已读，隐藏叮按钮
                    if (mMessage.getIsReadReceipt() != null && mMessage.getIsReadReceipt()) {
                        hideDing();
                    }
                } else {
                    // Messages that are not @ messages never show the mention status line.
                    hideAtReadStatus();
                }
            }
        } else {
            //其他情况 ，都不显示
            hideAtReadStatus();
            hideReadStatus();
        }
    }

    @Deprecated
    private void newGuideDisplay() {
        // Runs only while the ding button is visible and the guide key has not been marked shown.
        if (mDingIv != null && mDingIv.getVisibility() == View.VISIBLE && !NewGuideUtils.getInstance().isGuideShown("sms_or_phone_guide")) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_new_guide, null);
            mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Measuring with unspecified specs gives the layout a measured width before it is
            // shown, which the x offset below needs.
            layout.measure(0, 0);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setFocusable(false);

            // 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

            mPopupWindow.setTouchInterceptor(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                    return false;
                }
            });

            // The x offset moves the popup left by half its measured width, then adds 5dp. The y
            // offset is 5dp.
            mPopupWindow.showAsDropDown(mDingIv, -(layout.getMeasuredWidth() / 2) + ScreenUtil.getInstance().dp2px(5), ScreenUtil.getInstance().dp2px(5));

            // Marking after showing makes the guide appear at most once per guide key.
            NewGuideUtils.getInstance().markGuideShown("sms_or_phone_guide");
        }
    }

    /**
     * Sets the sender name, avatar, pendant, role label and group work state. The sender kind
     * decides the data source: stored users, group robots, micro apps or official groups, with
     * sender name or id as the last fallback.
     */
    private void nameAvatarDisplay() {
        int msgType = mMessage.getMsgType();
        // Types matched by isValidMsgType, type 108 and control messages keep
        // whatever name and avatar state the row already had.
        if ((MessageUtils.getInstance().isValidMsgType(msgType)) || (msgType == 108)
                || (ChatMsgHelper.getInstance().isCtrlMsg(mMessage))) {
            return;
        }
        if (mUserNameTv == null || mAvatarImg == null) {
            return;
        }
        // The pendant shows when the sender's birthday string ends with today's "MM-dd". A missing
        // user or empty birthday never shows it.
        String md = CommonUtils.getInstance().formatMonthDayDash(System.currentTimeMillis());
        // The same stored user is looked up again below for the group name; both lookups use the
        // sender id.
        UserEntity userEntity = DataManager.getInstance().getUser(mMessage.getSenderId());
        String pendantBirth = userEntity != null ? userEntity.getBirthday() : "";
        boolean needShowPendant = !CommonUtils.getInstance().isEmptyString(pendantBirth) && pendantBirth.endsWith(md);
        mAvatarImg.showPendant(needShowPendant);
        // Single chat hides the name, and hides the status layout for others' messages. Every
        // other conversation type hides the name for the user's own messages and shows name and
        // status layout for others.
        if (mConvType == 1) {
            mUserNameTv.setVisibility(View.GONE);
            if (!isMyself(mMessage.getSenderId()) && mLLStatusView != null) {
                mLLStatusView.setVisibility(View.GONE);
            }
        } else {
            if (isMyself(mMessage.getSenderId())) {
                mUserNameTv.setVisibility(View.GONE);
            } else {
                if (mLLStatusView != null) {
                    mLLStatusView.setVisibility(View.VISIBLE);
                }
                mUserNameTv.setVisibility(View.VISIBLE);
            }
        }

        // The label is hidden first so a reused view starts clean, then shown only in group chat
        // when the sender's id type is 1 or 2.
        if (mNameLabelTv != null) {
            mNameLabelTv.setVisibility(View.GONE);
            if (mConvType == 2) {
                int officialType = UserInfoUtils.getInstance().getIdType(mMessage.getSenderId());
                if (officialType == 2
                        || officialType == 1) {
                    mNameLabelTv.setVisibility(View.VISIBLE);
                }
            }
        }
        // Single chat always uses the stored user path; group chat dispatches on the sender's id
        // type: 0 stored user, 1 official account, 2 group robot, anything else the default.
        if (mConvType == 1) {
            setUserNameAndAvatar(mMessage);
        } else if (mConvType == 2) {
            int officialType = UserInfoUtils.getInstance().getIdType(mMessage.getSenderId());
            if (officialType == 0) {
                String userName;
                UserEntity user = DataManager.getInstance().getUser(mMessage.getSenderId());
                if (user == null) {
                    // A sender with no stored user shows the numeric id as name.
                    userName = String.valueOf(mMessage.getSenderId());
                } else {
                    userName = user.getName();
                }
                if (!isMyself(mMessage.getSenderId())) {
                    GroupEntity groupEntity = DataManager.getInstance().getGroup(mConvId);
                    String groupNickName = GroupNicknameUtils.getInstance().getGroupNickname(groupEntity, mMessage.getSenderId());
                    if (!GroupNicknameUtils.getInstance().isBlank(groupNickName)) {
                        // The name is followed by the group nickname in brackets; for user name
                        // "12345" and nickname "ops" the text is "12345 [ops]".
                        mUserNameTv.setText(String.format("%s [%s]", userName, groupNickName));
                    } else {
                        mUserNameTv.setText(userName);
                    }
                    // 群工作状态
                    if (mWorkStateLayout != null) {
                        // Hidden first so a missing or empty work state leaves nothing from an
                        // earlier bind.
                        mWorkStateLayout.setVisibility(View.GONE);

                        String workStateJson = "";
                        String workStateName = "";
                        String workStateStr = "";
                        boolean workStateOn = false;
                        if (user != null) {
                            workStateJson = user.getWorkState();
                        }
                        if (CommonUtils.getInstance().isEmptyString(workStateJson)) {
                            mWorkStateLayout.setVisibility(View.GONE);
                        } else {
                            mWorkStateLayout.setVisibility(View.VISIBLE);
                            // parseEmojiText returns three entries: [0] is "1" when the state is
                            // on, [1] is the state name used for the icon, and [2] is the text
                            // shown beside it. mWorkStateImg and
                            // mWorkStateTv must exist whenever mWorkStateLayout does.
                            String[] userworkStateArr = CommonUtils.getInstance().parseEmojiText(workStateJson);
                            // Any value other than "1" counts as off.
                            workStateOn = userworkStateArr[0].equals("1") ? true : false;
                            workStateName = userworkStateArr[1];
                            //显示在状态右侧
                            workStateStr = userworkStateArr[2];

                            if (CommonUtils.getInstance().isEmptyString(workStateName)) {
                                mWorkStateImg.setVisibility(View.GONE);
                            } else {
                                mWorkStateImg.setVisibility(View.VISIBLE);
                                int expressId;
                                if (workStateOn) {
                                    // On and off states resolve their icons from different
                                    // resource tables; a result of 0 means no resource and hides
                                    // the image.
                                    expressId = ExpressionUtils.getExpressionResId(workStateName);
                                } else {
                                    expressId = ExpressionUtils.getWorkStateResId(workStateName);
                                }
                                if (expressId == 0) {
                                    //容错处理,当资源不存在时，不显示图片
                                    mWorkStateImg.setVisibility(View.GONE);
                                } else {
                                    mWorkStateImg.setImageResource(expressId);
                                }
                            }
                            // The state text is set even when the icon is hidden.
                            mWorkStateTv.setText(workStateStr);
                        }
                    }

                } else {
                    mUserNameTv.setText(userName);
                }
                // The avatar is loaded for the user's own group messages too, though their name
                // stays hidden.
                String avator = AvatarHelper.getInstance().getPeerAvatar(user);
                mAvatarImg.startLoadAvatar(avator, mTag);
            } else if (officialType == 1) {
                //官方公众号-官号
                setOffficialNameAndAvatar(mMessage);
            } else if (officialType == 2) {
                //微服务机器人-GroupRobot
                setGroupRobotNameAndAvatar(mMessage);
            } else {
                setDefaultNameAndAvatar(mMessage);
            }

        } else if (mConvType == 3) {
            // In conversation type 3 the user's own messages use stored user data; others depend
            // on the official group entity and the message's source domain.
            if (isMyself(mMessage.getSenderId())) {
                setUserNameAndAvatar(mMessage);
            } else {
                OfficialGroupEntity ett = DataManager.getInstance().getOfficialGroup(mConvId);
                // When the conversation's entity has app type 2, every incoming message takes that
                // entity's name and avatar regardless of source domain.
                if (ett != null && ett.getAppType().intValue() == 2) {
                    String userName = ett.getAppName();
                    mUserNameTv.setText(userName);
                    String avator = AvatarHelper.getInstance().getOfficialGroupAvatar(ett);
                    mAvatarImg.startLoadAvatar(avator, mTag);
                } else {
                    // Source domain null or 6 uses micro-app data, 3 uses official-account data, 0
                    // tries a micro app by sender id and falls back to stored user data, and any
                    // other value uses the default.
                    if (mMessage.getFromDomain() == null) {
                        //来源未知时默认为微服务
                        setMicroNameAndAvatar(mMessage);
                    } else {
                        if (mMessage.getFromDomain().intValue() == 3) {
                            //公众号
                            setOffficialNameAndAvatar(mMessage);
                        } else if (mMessage.getFromDomain().intValue() == 6) {
                            //微服务
                            setMicroNameAndAvatar(mMessage);
                        } else if (mMessage.getFromDomain().intValue() == 0) {
                            MicroAppEntity microEntity = DataManager.getInstance().getMicroApp(mMessage.getSenderId());
                            if (microEntity != null) {
                                String serviceName = microEntity.getServiceName();
                                mUserNameTv.setText(serviceName);
                                // An empty icon url becomes "0", the same value the other fallback
                                // paths pass for the avatar.
                                String iconUrl = TextUtils.isEmpty(microEntity.getIconUrl()) ? "0" : microEntity.getIconUrl();
                                mAvatarImg.startLoadAvatar(iconUrl, mTag);
                            } else {
                                setUserNameAndAvatar(mMessage);
                            }
                        } else {
                            setDefaultNameAndAvatar(mMessage);
                        }
                    }
                }
            }

        } else {
            // Conversation types other than 1, 2 and 3 always get the sender name or id and the
            // "0" avatar.
            setDefaultNameAndAvatar(mMessage);
        }
    }

    /**
     * Requests a phone reminder for the message. The sender and conversation ids come from the
     * parameter, but the server message id is read from the row's current mMessage. The loading
     * view replaces the button until either callback runs showDing.
     */
    private void sendPhoneNotify(final ChatMsgEntity message) {
        if (message == null) return;
        showDingLoading();
        // The fourth argument is "1" here and "0" in sendSMSNotify; it is the only difference
        // between the two requests.
        RemoteDataSourceManager.getInstance().msgRemind(String.valueOf(message.getSenderId())
                , String.valueOf(message.getConvId()), String.valueOf(mMessage.getMsgSvrId())
                , String.valueOf(1)
                , new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        com.tencent.mars.xlog.Log.i(TAG, "发送电话通知失败errorCode：" + errorCode + ",errorMsg:" + msg);
                        super.onFailure(errorCode, msg);
                        // showDing restores the button without re-checking isNeedShowDing; it only
                        // checks the forward icons.
                        showDing();
                        // 401 toasts the server message, 402 shows it in a one-button dialog, 403
                        // shows nothing, and any other code toasts the server message or, when
                        // that is empty, a generic retry text.
                        if (errorCode == 401) {
                            ToastUtils.showShortText(mContext, msg);
                        } else if (errorCode == 402) {
                            showDingDialog(msg);
                        } else if (errorCode == 403) {

                        } else {
                            if (!CommonUtils.getInstance().isEmptyString(msg)) {
                                ToastUtils.showShortText(mContext, msg);
                            } else {
                                ToastUtils.showShortText(mContext, mContext.getString(R.string.send_notify_fail_please_try_again));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        com.tencent.mars.xlog.Log.i(TAG, "发送电话通知成功");
                        showDing();
                        ToastUtils.showShortText(mContext, mContext.getString(R.string.already_send_phone_notification));
                    }
                });
    }

    /**
     * Same flow and error handling as sendPhoneNotify, sending "0" as the fourth argument and
     * using SMS texts.
     */
    private void sendSMSNotify(final ChatMsgEntity message) {
        if (message == null) return;
        showDingLoading();
        RemoteDataSourceManager.getInstance().msgRemind(String.valueOf(message.getSenderId())
                , String.valueOf(message.getConvId()), String.valueOf(mMessage.getMsgSvrId())
                , String.valueOf(0)
                , new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        com.tencent.mars.xlog.Log.i(TAG, "发送短信通知失败errorCode：" + errorCode + ",errorMsg:" + msg);
                        super.onFailure(errorCode, msg);
                        showDing();
                        if (errorCode == 401) {
                            ToastUtils.showShortText(mContext, msg);
                        } else if (errorCode == 402) {
                            showDingDialog(msg);
                        } else if (errorCode == 403) {

                        } else {
                            if (!CommonUtils.getInstance().isEmptyString(msg)) {
                                ToastUtils.showShortText(mContext, msg);
                            } else {
                                ToastUtils.showShortText(mContext, mContext.getString(R.string.send_notify_fail_please_try_again));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        com.tencent.mars.xlog.Log.i(TAG, "发送短信通知成功");
                        showDing();
                        ToastUtils.showShortText(mContext, mContext.getString(R.string.already_send_sms_notification));
                    }
                });
    }

    /**
     * Only the parameter is null-checked; name and sender id are read from mMessage, which every
     * caller passes. The name is the sender name, or the sender id when that is empty.
     */
    private void setDefaultNameAndAvatar(ChatMsgEntity message) {
        if (message == null) return;
        String userName = TextUtils.isEmpty(mMessage.getSenderName()) ? String.valueOf(mMessage.getSenderId()) : mMessage.getSenderName();
        mUserNameTv.setText(userName);
        mAvatarImg.startLoadAvatar("0", mTag);
    }

    /**
     * Robot name and image each fall back independently: a stored robot with a name but no image
     * shows its name with the "0" avatar.
     */
    private void setGroupRobotNameAndAvatar(ChatMsgEntity message) {
        if (message == null) return;
        GroupRobotEntity groupRobotEntity = DataManager.getInstance().getGroupRobot(mMessage.getSenderId());
        if (groupRobotEntity != null && !TextUtils.isEmpty(groupRobotEntity.getName())) {
            mUserNameTv.setText(groupRobotEntity.getName());
        } else {
            String userName = TextUtils.isEmpty(message.getSenderName()) ? String.valueOf(message.getSenderId()) : message.getSenderName();
            mUserNameTv.setText(userName);
        }
        if (groupRobotEntity != null && !TextUtils.isEmpty(groupRobotEntity.getRobotImg())) {
            mAvatarImg.startLoadAvatar(groupRobotEntity.getRobotImg(), mTag);
        } else {
            mAvatarImg.startLoadAvatar("0", mTag);
        }
    }

    /**
     * Looks up the micro app by sender id; name and icon fall back independently, to sender name
     * or id and to "0".
     */
    private void setMicroNameAndAvatar(ChatMsgEntity message) {
        if (message == null) return;
        MicroAppEntity micoroEntity = DataManager.getInstance().getMicroApp(mMessage.getSenderId());
        if (micoroEntity != null && !TextUtils.isEmpty(micoroEntity.getServiceName())) {
            mUserNameTv.setText(micoroEntity.getServiceName());
        } else {
            String userName = TextUtils.isEmpty(message.getSenderName()) ? String.valueOf(message.getSenderId()) : message.getSenderName();
            mUserNameTv.setText(userName);
        }
        if (micoroEntity != null && !TextUtils.isEmpty(micoroEntity.getIconUrl())) {
            mAvatarImg.startLoadAvatar(micoroEntity.getIconUrl(), mTag);
        } else {
            mAvatarImg.startLoadAvatar("0", mTag);
        }
    }

    /**
     * Looks up the official group by the sender id, whereas the conversation-type-3 branch of
     * nameAvatarDisplay looks it up by mConvId.
     */
    private void setOffficialNameAndAvatar(ChatMsgEntity message) {
        if (message == null) return;
        OfficialGroupEntity officialEntity = DataManager.getInstance().getOfficialGroup(mMessage.getSenderId());
        if (officialEntity != null && !TextUtils.isEmpty(officialEntity.getAppName())) {
            mUserNameTv.setText(officialEntity.getAppName());
        } else {
            String userName = TextUtils.isEmpty(message.getSenderName()) ? String.valueOf(message.getSenderId()) : message.getSenderName();
            mUserNameTv.setText(userName);
        }
        if (officialEntity != null && !TextUtils.isEmpty(officialEntity.getIconUrl())) {
            mAvatarImg.startLoadAvatar(officialEntity.getIconUrl(), mTag);
        } else {
            mAvatarImg.startLoadAvatar("0", mTag);
        }
    }

    /**
     * Only the group branches of receiptReadStatusDisplay call this; single-chat colours are set
     * directly and are not affected by message age.
     */
    private void setTextColor(TextView textView, int color) {
        if (textView != null) {
            // If the message is older than a week, the given colour is ignored and the read
            // colour is always used. Group receipt text therefore never shows the unread colour in
            // that case.
            if (CommonUtils.getInstance().isWithinWeek(mMessage.getCreateTime())) {
                textView.setTextColor(color);
            } else {
                textView.setTextColor(getResources().getColor(R.color.receipt_read_color));
            }
        }
    }

    /**
     * dingBtnDisplay must stay last: forwardDisplay and the receipt display both toggle the ding,
     * and only the final call decides. The receipt display also runs handExpiredMsg first, so an
     * old group message in send state 0 has its unread count zeroed before isNeedShowDing reads
     * it, and the ding stays hidden.
     */
    private void setUpBaseView() {
        // 是否显示时间戳
        timeStampDisplay();
        // 是否显示名字、头像
        nameAvatarDisplay();
        // 是否显示转发图标、选中状态
        forwardDisplay();
        // 是否显示已读未读
        receiptReadStatusDisplay();
        // 是否显示叮按钮
        dingBtnDisplay();
    }

    /**
     * Single chat and the user's own messages in type 3 conversations use this path; the name
     * comes from the stored user, else from the message's sender name.
     */
    private void setUserNameAndAvatar(ChatMsgEntity message) {
        if (message == null) return;
        // With no stored user the sender name is shown, which may be empty, and the avatar is "#".
        UserEntity userEntity = DataManager.getInstance().getUser(mMessage.getSenderId());
        String userName = userEntity == null ? mMessage.getSenderName() : userEntity.getName();
        mUserNameTv.setText(userName);
        String avatar = AvatarHelper.getInstance().getPeerAvatar(userEntity);
        mAvatarImg.startLoadAvatar(avatar, mTag);
    }

    /**
     * 显示叮按钮
     */
    private void showDing() {
        if (mDingIv != null) {
            if ((mForwardImg != null && mForwardImg.getVisibility() != View.VISIBLE)
                    || (mNotForwardImg != null && mNotForwardImg.getVisibility() != View.VISIBLE)) {
                mDingIv.setVisibility(View.VISIBLE);
                if (NewGuideUtils.getInstance().isDrawableGuideShown()) {
                    startDingAnim();
                } else {
                    stopDingAnim();
                }
            } else {
                hideDing();
            }
        }
        // The loading view is hidden in every case, so this also ends a pending-request display.
        if (mDingLoading != null) {
            mDingLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped when the activity is gone or finishing, because the reminder callback can arrive
     * after the screen closes.
     */
    private void showDingDialog(String message) {
        if (mActivity == null || mActivity.isFinishing()) return;
        CustomAlertDialog alertDialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.ONE_BUTTON);
        alertDialog.showTitle();
        alertDialog.setContentText(message);
        alertDialog.setOkText(mContext.getString(R.string.i_known));
        alertDialog.setOkTextColor("#2ED0BF");
        alertDialog.show();
    }

    /**
     * Swaps the button for the loading view while a reminder request is pending.
     */
    private void showDingLoading() {
        if (mDingIv != null) {
            mDingIv.setVisibility(View.GONE);
        }
        if (mDingLoading != null) {
            mDingLoading.setVisibility(View.VISIBLE);
        }
    }

    private void startDingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    private void stopDingAnim() {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    /**
     * Decides whether the row shows a timestamp by comparing this message with the one before it
     * in the adapter. Messages of type -1002 never show one and are skipped as the previous item.
     */
    private void timeStampDisplay() {
        // 是否显示时间戳
        if (mTimeStampTv == null) {
            return;
        }
        if (mMessage != null && mMessage.getMsgType() == -1002) {
            mTimeStampTv.setVisibility(View.GONE);
            return;
        }

        if (mPosition == 0) {
            // 第一条消息，必须时间戳
            mTimeStampTv.setText(DateFormatHelper.formatRelativeDateTime(mMessage.getCreateTime()));
            mTimeStampTv.setVisibility(View.VISIBLE);
        } else {
            // When the previous item has type -1002 and there is an item before it, that earlier
            // item is compared instead. At position 5 with item 4 of type -1002, item 3 is used;
            // at position 1 no skip is possible, so item 0 is used whatever its type.
            ChatMsgEntity previousMessage = (ChatMsgEntity) mAdapter.getItem(mPosition - 1);
            if (previousMessage != null && mPosition > 1
                    && previousMessage.getMsgType() == -1002) {
                previousMessage = (ChatMsgEntity) mAdapter.getItem(mPosition - 2);
            }
            // With no previous message the timestamp is hidden. Otherwise isTimeGapOver
            // decides, comparing this message with the previous one.
            if (previousMessage != null
                    && MessageManager.getInstance().isTimeGapOver(mMessage, previousMessage)) {
                mTimeStampTv.setVisibility(View.VISIBLE);
                mTimeStampTv.setText(DateFormatHelper.formatRelativeDateTime(mMessage.getCreateTime()));
            } else {
                mTimeStampTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the remote url when the local path is empty, even if that url is empty too. A
     * non-empty local path is replaced only when it does not start with "http", no file exists
     * there, and the url is non-empty; otherwise the path is returned unchanged. fileMsgEntity is
     * read in both replacement checks.
     */
    protected String checkFilePath(String filePath, FileMsgEntity fileMsgEntity) {
        if (CommonUtils.getInstance().isEmptyString(filePath)) {
            //文件本地路径已为空时，直接使用远程路径
            filePath = fileMsgEntity.getUrl();
        } else if (!CommonUtils.getInstance().isEmptyString(filePath) && !filePath.startsWith("http")
                && !new File(filePath).exists()
                && !CommonUtils.getInstance().isEmptyString(fileMsgEntity.getUrl())) {
            //本地文件不存在时，使用远程路径
            filePath = fileMsgEntity.getUrl();
        }
        return filePath;

    }

    /**
     * @return 当前行绑定的chatmsgentity
     */
    public ChatMsgEntity getChatMsgEntity() {
        return mMessage;
    }

    /**
     * 转发选中回调
     */
    protected void handleMultiForward() {
        if (mForwardImg == null) {
            return;
        }
        if (mMessage.isForwardSelected()) {
            mMessage.setForwardSelected(false);
            mForwardImg.setImageResource(R.drawable.iv_multi_forward_unselected);
            ((MessageAdapter) mAdapter).removeFromMultiForwardList(mMessage);
        } else {
            if (((MessageAdapter) mAdapter).getMultiForwardList().size() >= 100) {
                ToastUtils.showShortText(mContext, mContext.getString(R.string.most_support_for_selection_d, 100));
                return;
            }
            mMessage.setForwardSelected(true);
            mForwardImg.setImageResource(R.drawable.iv_multi_forward_selected);
            ((MessageAdapter) mAdapter).addToMultiForwardList(mMessage);
        }
    }

    /**
     * Matches only the exact suffixes ".gif" and ".GIF"; a path ending ".Gif" returns false, as do
     * null and empty paths.
     */
    protected boolean isGifImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return false;
        }

        if (imagePath.endsWith(".gif") || imagePath.endsWith(".GIF")) {
            return true;
        }
        return false;
    }

    /**
     * A sender id of 0 is treated as the current user, as is the cached account uin.
     */
    protected boolean isMyself(long senderId) {
        if (senderId == 0L || senderId == AccountCacheInfo.getUin()) {
            return true;
        }
        return false;
    }

    /**
     * 刷新头像地址
     */
    public void refreshAvatar(String url) {
        if (mAvatarImg != null) {
            mAvatarImg.startLoadAvatar(url, mTag);
        }
    }

    /**
     * Runs on every setUpView and replaces the listeners on each view present. The handlers read
     * mMessage, mConvType and mIsMultiSelected at click time, so they act on the latest bind.
     */
    protected void setClickListener() {
        if (mAvatarImg != null) {
            mAvatarImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In single chat a manager sender (isManagerUid) makes avatar clicks do
                    // nothing, even in multi-select mode.
                    if (mConvType == 1 && UserInfoUtils.getInstance().isManagerUid(mMessage.getSenderId())) {
                        return;
                    }
                    // In multi-select mode an avatar tap toggles forward selection instead of
                    // opening the user.
                    if (mIsMultiSelected) {
                        // 多选转发状态
                        handleMultiForward();
                        return;
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onUserAvatarClick(mMessage);
                    }
                }
            });
            mAvatarImg.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false in type 3 conversations leaves the long press unconsumed;
                    // other types consume it even without a listener.
                    if (mConvType == 3) {
                        return false;
                    }
                    if (mItemClickListener != null) {
                        mItemClickListener.onUserAvatarLongClick(mMessage);
                    }
                    return true;
                }
            });
        }
        if (mStatusView != null) {
            mStatusView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mMessage.getSendState() == -1) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onResendClick(mMessage);
                        }
                    }
                }
            });
        }

        // Only the selected-state icon gets a tap handler here; mNotForwardImg gets none.
        if (mForwardImg != null) {
            mForwardImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleMultiForward();
                }
            });
        }

        // Detail listeners are attached only to the user's own group messages and only when both
        // receipt views exist.
        if (mConvType == 2 && isMyself(mMessage.getSenderId())) {
            // group 查看已读未读人数明细
            if (mReadStatusTv != null && mAtReadStatusTv != null) {
                mReadStatusTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 已读未读查看
                        // 当前消息未过期时才可以查看已读未读
                        if (CommonUtils.getInstance().isWithinWeek(mMessage.getCreateTime())) {
                            ReceiptDetailsActivity.startActivity(mContext, mConvId, mMessage);
                        }
                    }
                });
                mAtReadStatusTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // 已读未读查看
                            // 当前消息未过期时才可以查看已读未读
                            if (CommonUtils.getInstance().isWithinWeek(mMessage.getCreateTime())) {
                                // Long.valueOf can throw on a malformed id; the surrounding catch
                                // logs it and the tap does nothing.
                                String atUserId = ReceiptUtils.getInstance().getAtUserId(mMessage);
                                if (!TextUtils.isEmpty(atUserId) && UserInfoUtils.getInstance().isStaffId(Long.valueOf(atUserId))) {
                                    ReceiptDetailsActivity.startActivity(mContext, mConvId, mMessage);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
                        }
                    }
                });
            }
        }

        if (mDingIv != null) {
            mDingIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1 帧动画停止
                    stopDingAnim();
                    // Single chat offers an SMS or phone reminder. Group chat opens the member
                    // selection, but only while the message is within a week old.
                    if (mConvType == 1) {
                        //2 弹出菜单提示短信或电话
                        StatisticsManager.getInstance().onEvent(mContext, "CLICK_REMIND_BUTTON");
                        // Clearing the drawable guide flag makes later showDing calls stop the
                        // button's frame animation.
                        NewGuideUtils.getInstance().setDrawableGuideShown(false);
                        //2.1 短信,电话菜单
                        BottomMenuDialog dialog = new BottomMenuDialog(mContext,
                                new String[]{mContext.getString(R.string.sms_notification), mContext.getString(R.string.phone_notification)});
                        dialog.setOnItemClickListener(new BottomMenuDialog.ItemClickListener() {
                            @Override
                            public void onItemClick(int type) {
                                // Item 0 is SMS and item 1 is phone, matching the order of the
                                // menu strings above.
                                if (type == 0) {
                                    // While the guide flag is set a confirmation dialog is built;
                                    // confirming clears the flag so later choices send directly.
                                    if (NewGuideUtils.getInstance().isSmsGuideShown()) {
                                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, CustomAlertDialog.Style.TWO_BUTTON);
                                        customAlertDialog.showTitle();
                                        customAlertDialog.setTitle(mContext.getString(R.string.guagua_sms));
                                        customAlertDialog.setContentText(mContext.getString(R.string.guagua_will_send_sms_notify));
                                        customAlertDialog.setCancelText(mContext.getString(R.string.close));
                                        customAlertDialog.setOkText(mContext.getString(R.string.chat_send));
                                        customAlertDialog.setOkListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NewGuideUtils.getInstance().setSmsGuideShown(false);
                                                sendSMSNotify(mMessage);
                                            }
                                        });
                                    } else {
                                        sendSMSNotify(mMessage);
                                    }
                                    // The statistics event is recorded when the menu item is
                                    // chosen, whether or not the reminder is sent.
                                    StatisticsManager.getInstance().onEvent(mContext, "CLICK_SMS_REMIND_BUTTON");
                                } else if (type == 1) {
                                    if (NewGuideUtils.getInstance().isPhoneGuideShown()) {
                                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, CustomAlertDialog.Style.TWO_BUTTON);
                                        customAlertDialog.showTitle();
                                        customAlertDialog.setTitle(mContext.getString(R.string.guagua_phone));
                                        customAlertDialog.setContentText(mContext.getString(R.string.guagua_will_send_phone_notify));
                                        customAlertDialog.setCancelText(mContext.getString(R.string.close));
                                        customAlertDialog.setOkText(mContext.getString(R.string.chat_send));
                                        customAlertDialog.setOkListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                NewGuideUtils.getInstance().setPhoneGuideShown(false);
                                                sendPhoneNotify(mMessage);
                                            }
                                        });
                                    } else {
                                        sendPhoneNotify(mMessage);
                                    }
                                    StatisticsManager.getInstance().onEvent(mContext, "CLICK_CALL_REMIND_BUTTON");
                                }
                            }
                        });
                        dialog.show();
                    } else if (mConvType == 2) {
                        NewGuideUtils.getInstance().setDrawableGuideShown(false);
                        //2 进入dingselect
                        if(CommonUtils.getInstance().isWithinWeek(mMessage.getCreateTime())){
                            GroupDingSelectActivity.startActivity(mContext,mConvId,mMessage);
                        }
                        StatisticsManager.getInstance().onEvent(mContext, "click_qunding_tag");
                    }
                }
            });
        }
    }

    /**
     * 给listView调用的方法
     *
     * @param message
     * @param position
     * @param itemClickListener
     * @param isMultiSelected
     */
    public void setUpView(ChatMsgEntity message, int position,
                          MessageListItemClickListener itemClickListener,
                          boolean isMultiSelected) {
        this.mMessage = message;
        this.mPosition = position;
        this.mItemClickListener = itemClickListener;
        this.mIsMultiSelected = isMultiSelected;
        // 显示公共部分
        setUpBaseView();
        // 设置不同内容
        onSetUpView();
        // 设置公共点击事件
        setClickListener();
    }

    /**
     * Redraws only the subclass content; the timestamp, name, receipt, ding and listeners keep
     * their last bind state.
     */
    public void updateView() {
        onSetUpView();
    }
}
