/*
 * Hosts the approval list: on render it reads the test mode flag and the PIN security level from
 * the intent and places an ApprovalFragment in the shared container layout. The right nav title
 * opens the OKR web page, and the left title does nothing. Two static starters build the intent,
 * one of them without the test flag.
 */
package com.cylavik.im.main.newVersion.activity.approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.newVersion.fragment.ApprovalFragment;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.listener.ClickNavTitleListener;
import com.cylavik.im.model.remote.util.UrlHelper;

public class ApprovalActivity extends SuperiorActivity implements ClickNavTitleListener {
    private boolean mIsApprovalTestMode;

    /**
     * Read from pin_security_level, default 0, and passed on in the fragment's arguments.
     */
    private int mSecurityLevel; // PIN密保等级

    @Override
    protected void renderViewTree() {
        // Must run before the fragment is built, because both fields are read right after.
        initData();
        // 审批
        ApprovalFragment mApprovalFragment = new ApprovalFragment();
        // The test mode flag goes through a setter, while the security level goes through the
        // arguments bundle under pin_security_level.
        mApprovalFragment.setApprovalTestMode(mIsApprovalTestMode);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle arg = new Bundle();
        arg.putInt("pin_security_level", mSecurityLevel);
        mApprovalFragment.setArguments(arg);
        transaction.replace(R.id.fragment_content, mApprovalFragment);
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsApprovalTestMode = intent.getBooleanExtra("is_approval_test_mode", false);
            mSecurityLevel = intent.getIntExtra("pin_security_level", 0);
        }
    }

    /**
     * The fragment's titles: Approvals is this page; OKR opens the OKR page (the main screen switches to it).
     */
    @Override
    public void onCLickNavLeftTitle() {
    }

    @Override
    public void onCLickNavRightTitle() {
        WebviewActivity.startActivity(this, UrlHelper.getInstance().getOkrUrl(), "OKR");
    }

    public static void startActivity(Context context, boolean isTest, int securityLevel) {
        Intent intent = new Intent(context, ApprovalActivity.class);
        intent.putExtra("is_approval_test_mode", isTest);
        intent.putExtra("pin_security_level", securityLevel);
        context.startActivity(intent);
    }

    /**
     * Leaves out is_approval_test_mode, so initData reads the default false.
     */
    public static void startActivity(Context context, int securityLevel) {
        Intent intent = new Intent(context, ApprovalActivity.class);
        intent.putExtra("pin_security_level", securityLevel);
        context.startActivity(intent);
    }
}
