/*
 * Shows HelpFragment in the shared fragment_content container; it needs no injection and reads no
 * extras.
 */
package com.cylavik.im.main.ui.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.ui.fragment.HelpFragment;

public class HelpActivity extends SuperiorActivity {
    @Override
    protected void inject() {

    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        HelpFragment mHelpFragment = new HelpFragment();
        FragmentManager mFm = getSupportFragmentManager();
        FragmentTransaction mActivityTransaction = mFm.beginTransaction();
        mActivityTransaction.replace(R.id.fragment_content, mHelpFragment);
        // The transaction is not added to the back stack, so back leaves the activity instead of
        // just removing the fragment.
        mActivityTransaction.commitAllowingStateLoss();
    }
}
