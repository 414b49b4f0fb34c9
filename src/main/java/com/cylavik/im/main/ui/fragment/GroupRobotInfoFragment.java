/*
 * Shows the name, description and avatar of one group robot and lets the user open the avatar full
 * screen. newInstance packs the group id, robot id and name into the arguments, and onCreate reads
 * them back. renderViewTree shows the title bar, fills the views and asks the presenter to fetch
 * robots for that group and robot. refreshUI reads the robot from the local DataManager store by
 * robot id, and previewAvatar depends on the entity it keeps. The popup opened by previewAvatar is
 * kept in mPw so onKeyDown can close it.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.GroupRobotInfoContract;
import com.cylavik.im.main.presenter.fragment.GroupRobotInfoPresenter;
import com.cylavik.im.model.entity.GroupRobotEntity;

/**
 * 群聊机器人简介
 */
public class GroupRobotInfoFragment extends SuperiorFragment<GroupRobotInfoPresenter> implements GroupRobotInfoContract.View {

    @BindView(R.id.iv_robot_avatar)
    AppCompatImageView mRobotAvatar;
    @BindView(R.id.tv_robot_name)
    AppCompatTextView mRobotNameTv;
    @BindView(R.id.tv_robot_desc)
    AppCompatTextView mRobotDescTv;

    private long mGroupId;
    private long mRobotId;
    private String mRobotName;
    private GroupRobotEntity mGroupRobotEntity;

    private PopupWindow mPw;

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_group_robot_info;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Reads the arguments written by newInstance. Without arguments both ids stay 0 and the name
     * stays null, so the fetch and the local lookup use robot id 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupId = bundle.getLong("group_id");
            mRobotId = bundle.getLong("user_id");
            mRobotName = bundle.getString("name");
        }
    }

    @Override
    protected void executeBtnLeftEvent() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    protected void renderViewTree() {
        initView();
        // While mPresenter is null the fetch is skipped, leaving only what refreshUI found
        // locally.
        if (mPresenter != null) {
            mPresenter.fetchRobots(mGroupId, mRobotId);
        }
    }

    private void initView() {
        showTitleBar(getString(R.string.group_detail_card), "", "", R.drawable.icon_back_new, 0);
        // The name from the arguments shows first. refreshUI replaces it with the stored robot
        // name when a stored entity is found.
        mRobotNameTv.setText(mRobotName);
        refreshUI();
        mRobotAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewAvatar();
            }
        });
    }

    /**
     * These keys must match those read in onCreate. Note that the robot id travels under the
     * "user_id" key.
     */
    public static GroupRobotInfoFragment newInstance(long groupId, long robotId, String robotName) {
        GroupRobotInfoFragment fragment = new GroupRobotInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putLong("user_id", robotId);
        bundle.putString("name", robotName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void refreshUI() {
        // The entity is kept in a field because previewAvatar reads its image from it. When
        // nothing is stored for mRobotId the field becomes null and the views keep their current
        // content.
        mGroupRobotEntity = DataManager.getInstance().getGroupRobot(mRobotId);
        if (mGroupRobotEntity != null) {
            mRobotNameTv.setText(mGroupRobotEntity.getRobotName());
            mRobotDescTv.setText(mGroupRobotEntity.getRobotDesc());
            ImageManager
                .loadFragmentDefaultAvatar(this, mGroupRobotEntity.getRobotImg(), mRobotAvatar);
        }
    }

    private void previewAvatar() {
        // Until a stored robot is found there is no image to show, so a tap on the avatar does
        // nothing.
        if (mGroupRobotEntity == null) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_preview_avatar, null);
        // The popup fills the whole window. Each tap creates a new popup and overwrites mPw, so
        // onKeyDown can close only the latest one.
        mPw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView ivPreview = (ImageView) view.findViewById(R.id.iv_preview);
        ImageManager.loadAvatarPreview(getActivity(), mGroupRobotEntity.getRobotImg(), ivPreview);
        // The popup is centred, with no offset, in the window that holds mCurView.
        mPw.showAtLocation(mCurView, Gravity.CENTER, 0, 0);
        // Tapping anywhere on the preview closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPw.dismiss();
            }
        });
    }

    /**
     * Lets the host close an open preview on a key press. Before the first preview mPw is null and
     * nothing happens; dismissing a popup that is already closed has no effect.
     */
    public void onKeyDown() {
        if (mPw != null) {
            mPw.dismiss();
        }
    }
}
