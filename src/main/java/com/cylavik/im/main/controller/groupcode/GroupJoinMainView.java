/*
 * Drives the join-group-by-QR screen inside a BaseFragment. createView inflates the layout into
 * the fragment's view, binds the annotated fields, sets the title bar and shows the loading
 * layout. The caller then switches between loading, no-data and group-info states and wires the
 * join and refresh clicks. The join button has its own loading indicator. loadingLayout and
 * noDataLayout belong to the fragment and are shared with it. createView must run before
 * setClickListeners or showGroupInfo, which use the bound fields.
 */
package com.cylavik.im.main.controller.groupcode;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseFragment;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.widget.LoadingImageView;

public class GroupJoinMainView {

    private BaseFragment fragment;
    @BindView(R.id.group_avatar)
    protected AvatarView mGroupAvatar;
    @BindView(R.id.group_name)
    protected AppCompatTextView mGroupName;
    @BindView(R.id.group_member_num)
    protected AppCompatTextView mGroupNum;
    @BindView(R.id.join_group_btn)
    protected View mJoinGroupBtn;
    @BindView(R.id.join_group_loading)
    protected LoadingImageView mJoinGroupLoading;

    public GroupJoinMainView(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 显示加载中框
     */
    public void showLoadingLayout() {
        if (fragment.loadingLayout != null) {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setClickListeners(View.OnClickListener joinClick, View.OnClickListener refreshClick) {
        mJoinGroupBtn.setOnClickListener(joinClick);
        fragment.noDataLayout.setResfreshClickListener(refreshClick);
    }

    /**
     * 显示无数据页面
     */
    public void showNoData() {
        // Hides the loading layout first, so the loading and no-data layouts are never visible
        // together.
        hideLoadingLayout();
        fragment.noDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏无数据页面
     */
    public void hideNoData() {
        fragment.noDataLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载框
     */
    public void hideLoadingLayout() {
        fragment.loadingLayout.setVisibility(View.GONE);
    }

    public void showJoinLoading() {
        // The null check lets these calls run before createView has bound the field.
        if (mJoinGroupLoading != null) {
            mJoinGroupLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideJoinLoading() {
        if (mJoinGroupLoading != null) {
            mJoinGroupLoading.setVisibility(View.GONE);
        }
    }


    public View createView() {
        // With a non-null root, inflate attaches the layout to fragment.curView and returns
        // curView, so binding searches that whole container.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_group_join, fragment.curView);
        ButterKnife.bind(this, view);
        fragment.showTitleBar(fragment.getString(R.string.group_qrcode_join), "", "", R.drawable.back, 0);
        showLoadingLayout();
        return view;
    }

    /**
     * Clears the loading and no-data layouts before filling in data. An empty name or member count
     * leaves the previous text, while the avatar is always set, even from a null icon.
     */
    public void showGroupInfo(String groupName, String groupNum, String groupIcon) {
        hideLoadingLayout();
        hideNoData();
        if (!TextUtils.isEmpty(groupName)) {
            mGroupName.setText(groupName);
        }
        if (!TextUtils.isEmpty(groupNum)) {
            mGroupNum.setText(fragment.getString(R.string.group_member_num, groupNum));
        }
        mGroupAvatar.setAvatar(groupIcon, false);
    }
}
