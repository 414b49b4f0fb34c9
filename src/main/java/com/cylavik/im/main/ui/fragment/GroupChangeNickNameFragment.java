package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.presenter.contract.fragment.GroupChangeNickNameContract;
import com.cylavik.im.main.presenter.fragment.GroupChangeNickNamePresenter;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.statistics.annotation.StatisticsClick;

import java.text.MessageFormat;

public class GroupChangeNickNameFragment extends SuperiorFragment<GroupChangeNickNamePresenter> implements GroupChangeNickNameContract.View {

    public static final String EXTRA_GROUP_ENTITY = "extra_group_entity";
    public static final String EXTRA_GROUP_MEMBER_NICKNAME = "extra_group_member_nickname";

    @BindView(R.id.et_change_nick_name)
    protected EditText mEtChangeNickName;

    @BindView(R.id.iv_nick_name_clear)
    protected ImageView mBtnClear;

    @BindView(R.id.tv_count)
    protected TextView mTvCount;

    private long mConvId;
    private GroupEntity mGroupEntity;

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_group_change_nick_name;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        initViews();
        setListeners();
    }

    private void initViews() {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        showTitleBar(getString(R.string.group_member_nick_name), "",
                getString(R.string.finish), 0, Color.parseColor("#00C999"), R.drawable.icon_back_new, 0);
        mGroupEntity = getArguments().getParcelable(EXTRA_GROUP_ENTITY);
        if (null != mGroupEntity) {
            mConvId = mGroupEntity.getGroupId();
        }
        String memberNickName = getArguments().getString(EXTRA_GROUP_MEMBER_NICKNAME);
        if (GroupNicknameUtils.getInstance().isBlank(memberNickName)) {
            mBtnClear.setVisibility(View.GONE);
        } else {
            mEtChangeNickName.setText(memberNickName);
        }
        if (null != mEtChangeNickName.getText()) {
            int valueLength = mEtChangeNickName.getText().length();
            mTvCount.setText(MessageFormat.format("{0}/{1}", valueLength, 18));
        }

    }

    public static GroupChangeNickNameFragment newInstance(Bundle args) {
        GroupChangeNickNameFragment groupChangeNickNameFragment = new GroupChangeNickNameFragment();
        groupChangeNickNameFragment.setArguments(args);
        return groupChangeNickNameFragment;
    }

    private void setListeners() {
        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtChangeNickName.setText("");
            }
        });

        mEtChangeNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (null != s && s.length() > 0) {
                    mBtnClear.setVisibility(View.VISIBLE);
                } else {
                    mBtnClear.setVisibility(View.GONE);
                }

                if (null != s) {
                    mTvCount.setText(MessageFormat.format("{0}/{1}", s.length(), 18));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void exeBtnEvent() {
        executeBtnLeftEvent();
    }

    @Override
    protected void executeBtnLeftEvent() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(mEtChangeNickName)) {
            imm.hideSoftInputFromWindow(mEtChangeNickName.getWindowToken(), 0);
        }
        mActivity.onBackPressed();
    }

    @StatisticsClick(eventId = "CLICK_GROUP_NICKNAME_COMPLETION_BUTTON")
    @Override
    protected void executeBtnRightEvent() {
        mPresenter.changeGroupNickname(mEtChangeNickName.getText().toString(), mConvId);
    }
}
