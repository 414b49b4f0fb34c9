/*
 * Hosts ModifyPinFragment for changing the PIN and hands the back key to it, so leaving the screen
 * goes through the fragment's confirmation dialog.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.ModifyPinPresenter;
import com.cylavik.im.main.ui.fragment.ModifyPinFragment;

/**
 * 修改PIN码Activity
 */

public class ModifyPinActivity extends SuperiorActivity<ModifyPinPresenter> {

    private ModifyPinFragment mModifyPinFragment;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ModifyPinActivity.class));
    }

    @Override
    protected void inject() {
        getActivityComponent().injectModifyPinActivity(this);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        // If the fragment manager already holds a ModifyPinFragment in the container, such as one
        // restored after the activity was recreated, that fragment is reused instead of adding a
        // second copy on top.
        Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (existing instanceof ModifyPinFragment) {
            mModifyPinFragment = (ModifyPinFragment) existing;
            return;
        }
        mModifyPinFragment = ModifyPinFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_content, mModifyPinFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * super.onBackPressed is never called, so the back key never closes the activity directly.
     * When no fragment is set, pressing back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (mModifyPinFragment != null) {
            mModifyPinFragment.showBackDialog();
        }
    }
}
