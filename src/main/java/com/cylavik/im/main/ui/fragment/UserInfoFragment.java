/*
 * Shows a user's profile screen. newInstance copies the locally stored user into fragment
 * arguments, initData moves them into fields, and renderViewTree draws the screen from those
 * fields before asking the presenter to load fresh data and to decide whether calls are allowed.
 * refreshUserInfo then redraws most fields from the full UserEntity and keeps it in mUserEntity,
 * which the medal, leader-chat and send-message actions check before they act. The phone number is
 * shown in steps: phoneDisplay masks it, the first tap on the phone icon reveals it, and later
 * taps dial it.
 */
package com.cylavik.im.main.ui.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.util.Utils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.newVersion.utils.HomeFragmentUtils;
import com.cylavik.im.main.presenter.contract.fragment.UserInfoContract;
import com.cylavik.im.main.presenter.fragment.UserInfoPresenter;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.rtc.ui.SingleCallChatActivity;
import com.cylavik.im.statistics.annotation.StatisticsClick;

import java.util.List;

@SuppressWarnings("all")
public class UserInfoFragment extends SuperiorFragment<UserInfoPresenter> implements UserInfoContract.View, View.OnClickListener {
    /**
     * Avatar load size in pixels, converted once from 60dp when the class loads and used for both
     * width and height.
     */
    private static final int AVARTAR_SIZE = Utils.dpToPx(60);

    @BindView(R.id.avatar_img)
    ImageView mAvatarImg;
    @BindView(R.id.gender_img)
    ImageView mGenderImg;
    @BindView(R.id.group_nickname_tv)
    TextView mNickNameTv;
    @BindView(R.id.nickname_layout)
    LinearLayout mNickNameLayout;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.employee_id_tv)
    TextView mEmployeeIdTv;
    @BindView(R.id.category_tv)
    TextView mCategoryTv;
    @BindView(R.id.account_tv)
    TextView mAccountTv;
    @BindView(R.id.slice_img)
    ImageView mSliceImg;
    @BindView(R.id.email_tv)
    TextView mEmailTv;
    @BindView(R.id.phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.viewLeaderName)
    TextView mViewLeaderName;
    @BindView(R.id.viewLeaderLayout)
    LinearLayout viewLeaderLayout;
    @BindView(R.id.viewLeaderMes)
    ImageView mViewLeaderMes;
    @BindView(R.id.medals_content)
    LinearLayout mMedalsView;

    @BindView(R.id.user_info_work_state_img)
    ImageView mUserInfoWorkStateImg;
    @BindView(R.id.user_info_work_state_tv)
    TextView mUserInfoWorkStateTv;

    @BindView(R.id.send_msg_btn)
    Button mSendMsgBtn;
    @BindView(R.id.launch_call_btn)
    Button mLaunchCallBtn;
    @BindView(R.id.operation_btns_layout)
    LinearLayout mOperationBtnsLayout;

    @BindView(R.id.phone_action_tv)
    ImageView mPhoneActionTv;
    @BindView(R.id.user_info_work_state_layout)
    LinearLayout mUserInfoWorkStateLayout;

    /**
     * Target user id. Both 0 and the signed-in user's own uin count as the "self or special" case
     * in renderViewTree, launchCallDisplay and phoneDisplay. That case hides the action buttons
     * and shows the phone number unmasked.
     */
    private long mId;
    private String mAccount;
    private String mName;
    private String mNameSecondary;
    private String mEmployeeId;
    private String mCategory;
    private String mEmail;
    private String mAvatar;
    private String mPoliticalStatus;
    private String mWorkState;

    /**
     * Null until refreshUserInfo receives a non-null user, so every action that reads it does
     * nothing or skips its check before then.
     */
    private UserEntity mUserEntity;
    private List<String> mMedals;

    private String mMobilePhone;
    private String mNickname;
    private String mDepartment;
    private UserEntity mSelf;
    /**
     * False until the first tap on the phone icon reveals the number; once it is true, each tap
     * dials mMobilePhone.
     */
    private boolean mCanDailPhone;
    /**
     * The latest avatar preview popup. Each avatar tap replaces it; onKeyDown dismisses it and
     * getPopupWindow exposes it.
     */
    private PopupWindow mPw;

    @BindView(R.id.tv_employee_id_copy)
    TextView mTvCopy;

    /**
     * The arguments are filled in one of three ways. With no local user, the name becomes the id
     * as text and the avatar becomes the id's first character (id 4821 gives name "4821" and
     * avatar "4"), and the other fields get a placeholder. With status 0, the employee number and
     * category get the placeholder, and no secondary name, political status or work state is
     * stored. In every other case all fields come from the entity.
     */
    public static UserInfoFragment newInstance(long userId, String nickname) {
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        args.putString("nickname", nickname);
        UserEntity userEntity = DataManager.getInstance().getUser(userId);
        if (userEntity == null) {
            args.putString("name", "" + userId);
            args.putString("account", "未知");
            args.putString("user_number", "未知");
            args.putString("category", "未知");
            args.putString("email", "未知");
            args.putString("avatar", "" + String.valueOf(userId).charAt(0));
            args.putString("extra_department", "未知");
        } else if (userEntity.getStatus() == 0) {
            args.putString("name", userEntity.getName());
            args.putString("account", userEntity.getAccount());
            args.putString("user_number", "未知");
            args.putString("category", "未知");
            args.putString("email", userEntity.getEmail());
            args.putString("avatar", userEntity.getAvatar());
            // Concatenating with "" turns a null category name into the text "null". This value
            // later becomes mDepartment and is passed to requestCall.
            args.putString("extra_department", "" + userEntity.getCategoryName());
        } else {
            args.putString("name", userEntity.getName());
            args.putString("name_secondary", userEntity.getNameSecondary());
            args.putString("account", userEntity.getAccount());
            args.putString("user_number", userEntity.getUserNo());
            args.putString("user_political", userEntity.getPoliticalStatus());
            args.putString("work_state",userEntity.getWorkState());
            args.putString("category", userEntity.getCategoryName());
            args.putString("email", userEntity.getEmail());
            args.putString("avatar", userEntity.getAvatar());
            args.putString("extra_department", "" + userEntity.getCategoryName());
        }

        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are filled in onCreate, which runs before the fragment builds its view, so
        // renderViewTree can read them.
        initData();
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void renderViewTree() {
        initViews();
        // The signed-in user's own record is looked up only to supply their department to
        // requestCall.
        mSelf = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
        mPresenter.loadUserInfo(mId);
        // With no local record for the signed-in user, "0" is sent. A record with a null category
        // name sends the text "null" instead.
        String selfDepartment = mSelf == null ? "0" : mSelf.getCategoryName() + "";
        mPresenter.requestCall(String.valueOf(AccountCacheInfo.getUin()), selfDepartment, mId + "", mDepartment + "");
        // The button row is hidden here only for the user's own id or id 0. For other ids, the
        // call button's visibility is left to launchCallDisplay.
        if (mId != AccountCacheInfo.getUin() && mId != 0) {
        } else {
            mOperationBtnsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    private void initData() {
        ExpressionUtils.initExpressions(MainApplication.getInstance());
        Bundle args = getArguments();
        if (args != null) {
            mId = args.getLong("user_id");
            mAccount = args.getString("account");
            mName = args.getString("name");
            mNameSecondary = args.getString("name_secondary");
            mEmployeeId = args.getString("user_number");
            mCategory = args.getString("category");
            mEmail = args.getString("email");
            mAvatar = args.getString("avatar");
            mNickname = args.getString("nickname");
            mDepartment = args.getString("extra_department");
            mPoliticalStatus = args.getString("user_political");
            // Unlike the other fields, this one never ends up null: a missing key or a null value
            // both give "".
            mWorkState = args.getString("work_state", "");
        }
    }

    private void initViews() {
        showTitleBar("详细资料", "", "", R.drawable.icon_back_new, 0);
        // An avatar URL containing either listed host is loaded at the fixed size. Anything else,
        // including an empty avatar, goes to the circle loader.
        if (!TextUtils.isEmpty(mAvatar) && (mAvatar.contains("welcome.company.example") || mAvatar.contains("file.company.example"))) {
            ImageManager.loadDefaultAvatarSized(getActivity(), mAvatar, mAvatarImg, AVARTAR_SIZE, AVARTAR_SIZE);
        } else {
            ImageManager.loadDefaultCircleAvatar(getActivity(), mAvatar, mAvatarImg);
        }
        // With a secondary name, both names share one TextView in the same colour. The primary
        // name is 20dp and the secondary name follows a space at 16dp. Without one, the plain name
        // is set.
        if(!TextUtils.isEmpty(mNameSecondary)) {
            int color = Color.parseColor("#343B41");
            String userName = mName;
            SpannableStringBuilder ssbName = new SpannableStringBuilder(userName);
            ssbName.setSpan(new ForegroundColorSpan(color), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbName.setSpan(new AbsoluteSizeSpan(20, true), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String userName2 = " " + mNameSecondary;
            SpannableStringBuilder ssbName2 = new SpannableStringBuilder(userName2);
            ssbName2.setSpan(new ForegroundColorSpan(color), 0, userName2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbName2.setSpan(new AbsoluteSizeSpan(16, true), 0, userName2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssbName.append(ssbName2);
            mNameTv.setText(ssbName);
        }else {
            mNameTv.setText(mName);
        }
        mEmployeeIdTv.setText(mEmployeeId);
        mCategoryTv.setText(mCategory);
        mAccountTv.setText("账号: " + mAccount);
        mEmailTv.setText(mEmail);

        // The nickname row is shown only when GroupNicknameUtils does not treat the nickname as
        // blank.
        if (GroupNicknameUtils.getInstance().isBlank(mNickname)) {
            mNickNameLayout.setVisibility(View.GONE);
        } else {
            mNickNameLayout.setVisibility(View.VISIBLE);
            mNickNameTv.setText(mNickname);
        }

        // The slice image is shown or hidden by isSpecialCode on the political status.
        // refreshUserInfo repeats this check with the loaded value.
        if (CommonUtils.getInstance().isSpecialCode(mPoliticalStatus)) {
            mSliceImg.setVisibility(View.VISIBLE);
        } else {
            mSliceImg.setVisibility(View.GONE);
        }

        // An empty work state hides the whole row. Otherwise workStateDisplay parses mWorkState
        // into an icon and text.
        if (CommonUtils.getInstance().isEmptyString(mWorkState)) {
            mUserInfoWorkStateLayout.setVisibility(View.GONE);
        } else {
            mUserInfoWorkStateLayout.setVisibility(View.VISIBLE);
            workStateDisplay();
        }

        mNavBar.hideRightBtn();
        // The copy button copies whatever employee number is on screen at tap time, so after
        // refreshUserInfo it copies the refreshed number. It does nothing once the fragment has no
        // activity.
        mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity == null) {
                    return;
                }
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (mEmployeeIdTv.getText() != null) {
                    ToastUtils.showShortText(mActivity, "已复制");
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", mEmployeeIdTv.getText()));
                }


            }
        });
    }

    /**
     * ButterKnife binds these six ids to this method. The medal and leader actions need
     * mUserEntity, so they do nothing until refreshUserInfo has stored a user.
     */
    @Override
    @OnClick(value = {R.id.phone_action_tv, R.id.medals_layout, R.id.send_msg_btn, R.id.launch_call_btn, R.id.viewLeaderMes, R.id.avatar_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.medals_layout:
                if (mUserEntity == null) {
                    break;
                }
                // The medal page address is built from the loaded entity's user number and opened
                // in WebviewActivity.
                WebviewActivity.startActivity(mActivity, "https://portal.company.example/#/medal?emplId=" + mUserEntity.getUserNo(), "");
                break;
            case R.id.phone_action_tv:
                phoneActionClick();
                break;
            case R.id.send_msg_btn:
                handleSendMsg();
                break;
            case R.id.launch_call_btn:
                handleLaunchCall();
                break;
            case R.id.avatar_img:
                previewAvatar();
                break;
            case R.id.viewLeaderMes:
                // Leaving early avoids touching the activity or the entity after detach or before
                // the user data has loaded.
                if(getActivity() == null || mUserEntity == null || isDetached()){
                    return;
                }
                // If the config marks the leader's uid as privileged, a toast is shown instead of
                // opening a chat with the leader.
                if (PullConfigUtils.getInstance().isUserPrivileged(mUserEntity.getLeaderUid())) {
                    ToastUtils.showShortText(mActivity, getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }
                ChatActivity.startActivity(getActivity(), mUserEntity.getLeaderUid(), mUserEntity.getLeaderName(), 1);
                break;
        }
    }

    /**
     * Each tap inflates a new full-screen popup showing the argument avatar mAvatar, not the
     * avatar from refreshUserInfo. A tap anywhere on the popup dismisses it.
     */
    private void previewAvatar() {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_preview_avatar, null);
        mPw = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivPreview = popupView.findViewById(R.id.iv_preview);
        ImageManager.loadAvatarPreview(getActivity(), mAvatar, ivPreview);
        mPw.showAtLocation(mCurView, Gravity.CENTER, 0, 0);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPw.dismiss();
            }
        });
    }

    /**
     * Lets the host close an open avatar preview. It does nothing if no preview has ever been
     * created.
     */
    public void onKeyDown() {
        if (null != mPw) mPw.dismiss();
    }

    /**
     * The first tap swaps the icon to the call icon and shows mMobilePhone as selectable text.
     * Every later tap dials "tel:" plus that number through CommonUtils.
     */
    private void phoneActionClick() {
        if (mCanDailPhone) {
            CommonUtils.getInstance().callPhone(mActivity, "tel:" + mMobilePhone);
        } else {
            mCanDailPhone = true;
            mPhoneActionTv.setImageResource(R.drawable.ic_call_mobile_phone);
            mPhoneTv.setText(mMobilePhone);
            mPhoneTv.setTextIsSelectable(true);
        }
    }



    private void handleLaunchCall() {
        // The call starts only after RECORD_AUDIO is granted. On grant, the conversation for mId
        // must already exist; if it does not, nothing happens.
        RxPermissionUtils.getInstance().requestPermissionsRx(mActivity, new RxPermissionUtils.PermissionCallBack() {
            @StatisticsClick(eventId = "CLICK_VOICE_CALL_BUTTON")
            @Override
            public void onGranted() throws SecurityException {
                ConversationEntity conversationEntity = ConversationManager.getInstance().getConversationById(mId);
                if (conversationEntity != null) {
                    String userUri = conversationEntity.getConvIcon();

                    // The peer's icon and name come from the conversation. The caller's uin and
                    // account name come from AccountCacheInfo.
                    SingleCallChatActivity.start(mContext, userUri, String.valueOf(AccountCacheInfo.getUin()), AccountCacheInfo.getAccountName(),
                            String.valueOf(mId), conversationEntity.getConvName(), null, false);
                }
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Repeats the self check from renderViewTree, so for other users only the call button follows
     * canCall, and for self or id 0 the whole row stays hidden.
     */
    @Override
    public void launchCallDisplay(boolean canCall) {
        if (mId != AccountCacheInfo.getUin() && mId != 0) {
            mLaunchCallBtn.setVisibility(canCall ? View.VISIBLE : View.GONE);
        } else {
            mOperationBtnsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows msg in a one-button alert with the OK text tinted.
     */
    public void launchCallError(String msg) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.ONE_BUTTON);
        alertDialog.setContentText(msg);
        alertDialog.setOkTextColor("#2ED0BF");
        alertDialog.show();
    }

    /**
     * Sending needs a local record for mId. Once the full entity has loaded, a privileged position
     * blocks the action with a toast. Before that load, the privilege check is skipped.
     */
    private void handleSendMsg() {
        UserEntity user = DataManager.getInstance().getUser(mId);
        if (user == null) {
            return;
        }
        if (mUserEntity != null && PullConfigUtils.getInstance().isPositionPrivileged(mUserEntity.getPositionId())){
            ToastUtils.showResId(mActivity,R.string.permisson_denied_please_connact_leader);
            return;
        }
        // Inside ChatActivity, the host switches to ChatFragment through its transition listener,
        // passing the id and argument name.
        if (mActivity instanceof ChatActivity) {
            Bundle params = new Bundle();
            params.putLong("conversation_id", mId);
            params.putString("conversation_name", mName);
            ((GroupManagerFragment.TransitionListener) mActivity).onTransitFragment(ChatFragment.class, params);
        } else {
            // Outside ChatActivity, an existing conversation is required to start ChatActivity.
            // The current activity is then finished, so going back does not return to this
            // profile.
            ConversationEntity conversationEntity = ConversationManager.getInstance().getConversationById(mId);
            if (conversationEntity == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("conversation_id", conversationEntity.getConvId());
            intent.putExtra("conversation_name", conversationEntity.getConvName());
            intent.putExtra("conversatino_type", conversationEntity.getConvType());
            startActivity(intent);
            mActivity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
            mActivity.finish();
        }
    }

    /**
     * A null entity is ignored and the screen keeps its argument-based values. Otherwise the
     * entity and medals are stored and most views are redrawn.
     */
    @Override
    public void refreshUserInfo(UserEntity userEntity, List<String> medals) {
        if (userEntity == null) {
            return;
        }
        mUserEntity = userEntity;
        mMedals = medals;
        // 手机号
        phoneDisplay(mUserEntity.getPhoneVisiable(), mUserEntity.getMobilePhone());
        // Only "1" and "2" change the gender icon. Any other value leaves the icon as it was.
        if ("1".equals(mUserEntity.getGender())) {
            mGenderImg.setImageResource(R.drawable.iv_gender_male);
        } else if ("2".equals(mUserEntity.getGender())) {
            mGenderImg.setImageResource(R.drawable.iv_gender_female);
        }
        // The sized branch loads the avatar just received, falling back to mAvatar from the
        // arguments when it is empty, while the circle branch loads the avatar just received.
        if ((!TextUtils.isEmpty(mUserEntity.getAvatar()) && mUserEntity.getAvatar().contains("welcome.company.example"))
                || (!TextUtils.isEmpty(mAvatar) && mAvatar.contains("file.company.example"))) {
            ImageManager.loadDefaultAvatarSized(getActivity(), TextUtils.isEmpty(mUserEntity.getAvatar()) ? mAvatar : mUserEntity.getAvatar(), mAvatarImg, AVARTAR_SIZE, AVARTAR_SIZE);
        } else {
            ImageManager.loadDefaultCircleAvatar(getActivity(), mUserEntity.getAvatar(), mAvatarImg);
        }
        if(!TextUtils.isEmpty(mUserEntity.getNameSecondary())) {
            int color = Color.parseColor("#343B41");
            String userName = mUserEntity.getName();
            SpannableStringBuilder ssbName = new SpannableStringBuilder(userName);
            ssbName.setSpan(new ForegroundColorSpan(color), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbName.setSpan(new AbsoluteSizeSpan(20, true), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String userName2 = " " + mUserEntity.getNameSecondary();
            SpannableStringBuilder ssbName2 = new SpannableStringBuilder(userName2);
            ssbName2.setSpan(new ForegroundColorSpan(color), 0, userName2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssbName2.setSpan(new AbsoluteSizeSpan(16, true), 0, userName2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssbName.append(ssbName2);
            mNameTv.setText(ssbName);
        }else {
            mNameTv.setText(mUserEntity.getName());
        }
        // Category is overwritten only when non-empty, so the argument category stays otherwise.
        // Employee number, account and email are always overwritten.
        if (!TextUtils.isEmpty(mUserEntity.getCategoryName())) {
            mCategoryTv.setText(mUserEntity.getCategoryName());
        }
        mEmployeeIdTv.setText(mUserEntity.getUserNo());
        mAccountTv.setText("账号: " + mUserEntity.getAccount());
        if (CommonUtils.getInstance().isSpecialCode(mUserEntity.getPoliticalStatus())) {
            mSliceImg.setVisibility(View.VISIBLE);
        } else {
            mSliceImg.setVisibility(View.GONE);
        }
        mEmailTv.setText(mUserEntity.getEmail());
        // The leader row is only ever shown here, never hidden. The message icon is hidden when
        // the viewer is that leader.
        if (!TextUtils.isEmpty(mUserEntity.getLeaderName())) {
            viewLeaderLayout.setVisibility(View.VISIBLE);
            mViewLeaderName.setText(mUserEntity.getLeaderName());
        }
        if (AccountCacheInfo.getUin() == mUserEntity.getLeaderUid()) {
            mViewLeaderMes.setVisibility(View.GONE);
        }
        // The stored work state is replaced so that workStateDisplay parses the loaded value
        // rather than the argument value.
        mWorkState = mUserEntity.getWorkState();
        if (CommonUtils.getInstance().isEmptyString(mWorkState)) {
            mUserInfoWorkStateLayout.setVisibility(View.GONE);
        } else {
            mUserInfoWorkStateLayout.setVisibility(View.VISIBLE);
            workStateDisplay();
        }

        // Old medal views are removed first, so repeated refreshes do not pile up. With 8 medals,
        // only indices 0 to 4 are added.
        mMedalsView.removeAllViews();
        if (medals != null && !medals.isEmpty()) {
            //最多展示5个
            for (int i = 0; i < medals.size() && i < 5; i++) {
                String medalUrl = medals.get(i);
                ImageView imageView = new ImageView(mActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
                layoutParams.setMargins(7, 0, 7, 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView = HomeFragmentUtils.inflateMedalView(mActivity, mMedalsView);
                // Each medal URL is loaded into the view from HomeFragmentUtils.inflateMedalView
                // and then appended to the medal row.
                ImageManager.loadFragmentImageAutoSize(this, medalUrl, imageView);
                mMedalsView.addView(imageView);
            }
        }
    }

    /**
     * parseEmojiText must return at least three entries, since indices 0 to 2 are read. Index 0
     * equal to "1" selects the local expression set, index 1 is the icon key and index 2 is the
     * text.
     */
    private void workStateDisplay() {
        String[] stateList = CommonUtils.getInstance().parseEmojiText(mWorkState);
        boolean isLocalEmoji = stateList[0].equals("1");
        String workIcon = stateList[1];
        String workText = stateList[2];
        if (CommonUtils.getInstance().isEmptyString(workIcon)) {
            mUserInfoWorkStateImg.setVisibility(View.GONE);
        } else {
            mUserInfoWorkStateImg.setVisibility(View.VISIBLE);
            int resId = 0;
            // Local icons are resolved with getExpressionResId and others with getWorkStateResId.
            // A result of 0 means no matching drawable, so the image is hidden.
            if(isLocalEmoji) {
                resId = ExpressionUtils.getExpressionResId(workIcon);
            } else {
                resId = ExpressionUtils.getWorkStateResId(workIcon);
            }

            if(resId == 0) {
                mUserInfoWorkStateImg.setVisibility(View.GONE);
            } else {
                mUserInfoWorkStateImg.setImageResource(resId);
            }
        }
        // The text is always set, even when the icon is hidden.
        mUserInfoWorkStateTv.setText(workText);
    }

    /**
     * When the number may not be shown, a grey no-permission message replaces it and mMobilePhone
     * is left unchanged. Otherwise the number is stored; self or id 0 sees it directly, and other
     * users see eleven asterisks with the look icon until phoneActionClick reveals it.
     */
    private void phoneDisplay(boolean visible, String mobilePhone) {
        if (!visible) {// 不展示手机号
            mPhoneTv.setTextColor(Color.parseColor("#A8BAC9"));
            mPhoneTv.setText(R.string.no_right_to_look_phone_of_other);
            mPhoneTv.setTextIsSelectable(false);
            return;
        }
        mMobilePhone = mobilePhone;
        boolean special = (mId == AccountCacheInfo.getUin() || mId == 0);
        if (special) {// 本人或特殊账号直接展示
            mPhoneTv.setTextColor(Color.parseColor("#495056"));
            mPhoneTv.setText(mMobilePhone);
            mPhoneTv.setTextIsSelectable(true);
        } else {// 其他账号默认隐藏，点击后展示
            mPhoneActionTv.setVisibility(View.VISIBLE);
            mPhoneActionTv.setImageResource(R.drawable.ic_look_mobile_phone);
            mPhoneTv.setTextColor(Color.parseColor("#343B41"));
            mPhoneTv.setTextIsSelectable(false);
            mPhoneTv.setText("***********");
        }
    }

    /**
     * Dials the given number directly, without the reveal step that phoneActionClick uses for
     * mMobilePhone.
     */
    public void launchCall(String mobilePhone) {
        CommonUtils.getInstance().callPhone(mActivity, "tel:" + mobilePhone);
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    }

    /**
     * Returns null until an avatar preview has been opened.
     */
    public PopupWindow getPopupWindow() {
        return mPw;
    }
}
