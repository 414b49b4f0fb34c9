package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class GroupChangeNickNameFragment_ViewBinding implements Unbinder {
    private GroupChangeNickNameFragment target;

    @UiThread
    public GroupChangeNickNameFragment_ViewBinding(GroupChangeNickNameFragment target, View source) {
        this.target = target;

        target.mEtChangeNickName = Utils.findRequiredViewAsType(source, R.id.et_change_nick_name, "field 'mEtChangeNickName'", EditText.class);
        target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.iv_nick_name_clear, "field 'mBtnClear'", ImageView.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupChangeNickNameFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEtChangeNickName = null;
        target.mBtnClear = null;
        target.mTvCount = null;
    }
}
