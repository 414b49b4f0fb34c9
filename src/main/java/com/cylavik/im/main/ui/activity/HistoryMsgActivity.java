/*
 * Opens HistoryMsgFragment in the shared container for one conversation, passing along the convId,
 * msgId and convType extras from the launching intent.
 */
package com.cylavik.im.main.ui.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.ui.fragment.HistoryMsgFragment;

public class HistoryMsgActivity extends SuperiorActivity {
    @Override
    protected void inject() {

    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        // Missing string extras arrive as null and a missing convType as -1. Nothing is checked
        // here; the fragment receives the values as they are.
        HistoryMsgFragment mHistoryFragment = HistoryMsgFragment.newInstance(getIntent().getStringExtra("convId"), getIntent().getStringExtra("msgId"), getIntent().getIntExtra("convType", -1));
        FragmentManager mFm = getSupportFragmentManager();
        FragmentTransaction mActivityTransaction = mFm.beginTransaction();
        mActivityTransaction.replace(R.id.fragment_content, mHistoryFragment);
        mActivityTransaction.commitAllowingStateLoss();
    }
}
