/*
 * Edits a group's name: it fills an input with the stored group name, or a default when no group
 * is found, shows a live character counter, and on save passes the text and conversation id to
 * GroupChangeNamePresenter. The conversation id travels in the fragment arguments. exeBtnEvent,
 * the contract's view callback, runs the same keyboard-hiding back action as the left button.
 */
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

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.GroupChangeNameContract;
import com.cylavik.im.main.presenter.fragment.GroupChangeNamePresenter;
import com.cylavik.im.model.entity.GroupEntity;

import java.text.MessageFormat;

public class GroupChangeNameFragment extends SuperiorFragment<GroupChangeNamePresenter> implements GroupChangeNameContract.View {
    private EditText mEtChangeName;
    private TextView mTvCount;
    private ImageView mBtnClear;
    /**
     * Group conversation id used both for loading the current name and for the rename request.
     */
    private long mConvId;

    public GroupChangeNameFragment() {
    }

    /**
     * The id is also kept in the arguments, which a fragment re-created by the framework through
     * the no-arg constructor gets back; initViews reads it from there.
     */
    public GroupChangeNameFragment(long convId) {
        mConvId = convId;
        Bundle args = new Bundle();
        args.putLong("conv_id", convId);
        setArguments(args);
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_group_change_name;
    }

    @Override
    protected void renderViewTree() {
        initViews();
    }

    private void initViews() {

        // ADJUST_NOTHING keeps the keyboard from resizing or panning the window.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        showTitleBar("群名称", "", "保存", 0, Color.parseColor("#00C999"),R.drawable.icon_back_new,0);

        // The argument takes priority, so a recreated fragment still gets its id; without
        // arguments the field keeps its value, which is 0 under the no-arg constructor.
        if (getArguments() != null) {
            mConvId = getArguments().getLong("conv_id");
        }
        GroupEntity group = DataManager.getInstance().getGroup(mConvId);

        mEtChangeName = (EditText) mCurView.findViewById(R.id.et_change_name);
        mTvCount = (TextView) mCurView.findViewById(R.id.tv_count);

        if (group != null) {
            mEtChangeName.setText(group.getName());
        } else {
            mEtChangeName.setText("群聊");
        }

        mBtnClear = (ImageView) mCurView.findViewById(R.id.iv_clear);

        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtChangeName.setText("");
            }
        });

        mEtChangeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows current length over 60, for example "12/60"; the limit is only displayed
                // here.
                mTvCount.setText(MessageFormat.format("{0}/{1}",
                        charSequence.length(), 60));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void exeBtnEvent() {
        executeBtnLeftEvent();
    }

    @Override
    protected void executeBtnLeftEvent() {
        // Hides the keyboard first so it does not stay open after going back.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(mEtChangeName)) {
            imm.hideSoftInputFromWindow(mEtChangeName.getWindowToken(), 0);
        }
        mActivity.onBackPressed();
    }

    @Override
    protected void executeBtnRightEvent() {
        // Only an empty string is rejected, so a name made only of spaces still goes to the
        // presenter.
        if (mEtChangeName.getText().toString().length() == 0) {
            showToast("群名称不能为空");
        } else {
            mPresenter.changeGroupName(mEtChangeName.getText().toString(), mConvId);
        }
    }
}
