/*
 * Hosts the member picker for a group conversation and reports back when group ownership changes.
 * renderViewTree reads a conversation id and a come-from mode from the launch intent. It sets both
 * on a new AtMemberFragment before placing it in fragment_content, and keeps that fragment in
 * mCurFragment. As the contract's view, changeGroupOwnerSuccess returns RESULT_OK and closes the
 * screen.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.AtMemberPresenter;
import com.cylavik.im.main.presenter.contract.activity.AtMemberContract;
import com.cylavik.im.main.ui.fragment.AtMemberFragment;

public class AtMemberActivity extends SuperiorActivity<AtMemberPresenter> implements AtMemberContract.View {

    private long mConvId;

    private AtMemberFragment mCurFragment;
    private int mComeFrom;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_at_member;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectAtMemberActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // Both extras default to -1 when absent, and the fragment receives that -1 unchanged.
        mConvId = intent.getLongExtra("conversation_id", -1);
        // The come-from mode is read under the key_change_group_owner key.
        mComeFrom = intent.getIntExtra("key_change_group_owner", -1);
        mCurFragment = new AtMemberFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The setters run before the transaction commits, so the fragment already holds both
        // values when it is attached.
        mCurFragment.setGroupId(mConvId);
        mCurFragment.setComeFrom(mComeFrom);
        transaction.replace(R.id.fragment_content, mCurFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back always just finishes the activity, with no result set.
        finish();
    }

    @Override
    public void changeGroupOwnerSuccess() {
        setResult(RESULT_OK);
        finish();
    }

}
