/*
 * Connects a UserInfoFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by resource id inside the given source view and stores 23 of them
 * in the fragment's fields. Six clickable views get a debouncing listener that forwards every
 * click to the fragment's single onClick(View) method, which therefore has to tell them apart by
 * id. Those six views are also kept here so unbind can detach their listeners. unbind must run
 * exactly once, and after it the fragment's view fields are null.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private UserInfoFragment target;

    /**
     * Views that received a click listener, kept only so unbind can remove it; medalsLayoutView
     * has no matching field on the fragment.
     */
    private View avatarImgView;
    private View launchCallBtnView;
    private View sendMsgBtnView;
    private View phoneActionTvView;
    private View viewLeaderMesView;
    private View medalsLayoutView;

    /**
     * Must run on the main thread. Each required lookup throws IllegalStateException when the id
     * is missing from source, and the message names the field or method given in the description
     * string. castView and findRequiredViewAsType also fail when the view is not of the stated
     * class. Lookups run in a fixed order, so the first missing or mistyped view aborts the rest
     * of the binding.
     */
    @UiThread
    public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener.
        View view;
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
        target.mEmployeeIdTv = Utils.findRequiredViewAsType(source, R.id.employee_id_tv, "field 'mEmployeeIdTv'", TextView.class);
        target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'mCategoryTv'", TextView.class);
        // The avatar is both a field and a click target, so it is looked up once and then cast,
        // rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.avatar_img, "field 'mAvatarImg' and method 'onClick'");
        target.mAvatarImg = Utils.castView(view, R.id.avatar_img, "field 'mAvatarImg'", ImageView.class);
        avatarImgView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself,
        // so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six listeners call the same method; the view v passed along carries the id
                // the fragment switches on.
                target.onClick(v);
            }
        });
        target.mOperationBtnsLayout = Utils.findRequiredViewAsType(source, R.id.operation_btns_layout, "field 'mOperationBtnsLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.launch_call_btn, "field 'mLaunchCallBtn' and method 'onClick'");
        target.mLaunchCallBtn = Utils.castView(view, R.id.launch_call_btn, "field 'mLaunchCallBtn'", Button.class);
        launchCallBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.send_msg_btn, "field 'mSendMsgBtn' and method 'onClick'");
        target.mSendMsgBtn = Utils.castView(view, R.id.send_msg_btn, "field 'mSendMsgBtn'", Button.class);
        sendMsgBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mAccountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'mAccountTv'", TextView.class);
        target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'mEmailTv'", TextView.class);
        target.mGenderImg = Utils.findRequiredViewAsType(source, R.id.gender_img, "field 'mGenderImg'", ImageView.class);
        target.mSliceImg = Utils.findRequiredViewAsType(source, R.id.slice_img, "field 'mSliceImg'", ImageView.class);
        target.mUserInfoWorkStateLayout = Utils.findRequiredViewAsType(source, R.id.user_info_work_state_layout, "field 'mUserInfoWorkStateLayout'", LinearLayout.class);
        target.mUserInfoWorkStateImg = Utils.findRequiredViewAsType(source, R.id.user_info_work_state_img, "field 'mUserInfoWorkStateImg'", ImageView.class);
        target.mUserInfoWorkStateTv = Utils.findRequiredViewAsType(source, R.id.user_info_work_state_tv, "field 'mUserInfoWorkStateTv'", TextView.class);
        // mMedalsView is the medals_content container; the separate medals_layout further down
        // only gets a click listener.
        target.mMedalsView = Utils.findRequiredViewAsType(source, R.id.medals_content, "field 'mMedalsView'", LinearLayout.class);
        target.mNickNameLayout = Utils.findRequiredViewAsType(source, R.id.nickname_layout, "field 'mNickNameLayout'", LinearLayout.class);
        target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.group_nickname_tv, "field 'mNickNameTv'", TextView.class);
        target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
        target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.tv_employee_id_copy, "field 'mTvCopy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.phone_action_tv, "field 'mPhoneActionTv' and method 'onClick'");
        target.mPhoneActionTv = Utils.castView(view, R.id.phone_action_tv, "field 'mPhoneActionTv'", ImageView.class);
        phoneActionTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mViewLeaderName = Utils.findRequiredViewAsType(source, R.id.viewLeaderName, "field 'mViewLeaderName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.viewLeaderMes, "field 'mViewLeaderMes' and method 'onClick'");
        target.mViewLeaderMes = Utils.castView(view, R.id.viewLeaderMes, "field 'mViewLeaderMes'", ImageView.class);
        viewLeaderMesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewLeaderLayout = Utils.findRequiredViewAsType(source, R.id.viewLeaderLayout, "field 'viewLeaderLayout'", LinearLayout.class);
        // medals_layout is bound only for its click, so the description names just the method and
        // no castView step follows.
        view = Utils.findRequiredView(source, R.id.medals_layout, "method 'onClick'");
        medalsLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoFragment target = this.target;
        // A second call finds target already null and throws before touching any field or
        // listener.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference drops this binding's hold on the fragment and marks it as
        // unbound.
        this.target = null;

        // Nulls every view field the constructor set, so the fragment keeps no references to the
        // views of a released layout; code in the fragment must not read these fields after this
        // point.
        target.mNameTv = null;
        target.mEmployeeIdTv = null;
        target.mCategoryTv = null;
        target.mAvatarImg = null;
        target.mOperationBtnsLayout = null;
        target.mLaunchCallBtn = null;
        target.mSendMsgBtn = null;
        target.mAccountTv = null;
        target.mEmailTv = null;
        target.mGenderImg = null;
        target.mSliceImg = null;
        target.mUserInfoWorkStateLayout = null;
        target.mUserInfoWorkStateImg = null;
        target.mUserInfoWorkStateTv = null;
        target.mMedalsView = null;
        target.mNickNameLayout = null;
        target.mNickNameTv = null;
        target.mPhoneTv = null;
        target.mTvCopy = null;
        target.mPhoneActionTv = null;
        target.mViewLeaderName = null;
        target.mViewLeaderMes = null;
        target.viewLeaderLayout = null;

        // Each listener holds the fragment through its captured target, so removing it lets the
        // views drop that reference.
        avatarImgView.setOnClickListener(null);
        avatarImgView = null;
        launchCallBtnView.setOnClickListener(null);
        launchCallBtnView = null;
        sendMsgBtnView.setOnClickListener(null);
        sendMsgBtnView = null;
        phoneActionTvView.setOnClickListener(null);
        phoneActionTvView = null;
        viewLeaderMesView.setOnClickListener(null);
        viewLeaderMesView = null;
        medalsLayoutView.setOnClickListener(null);
        medalsLayoutView = null;
    }
}
