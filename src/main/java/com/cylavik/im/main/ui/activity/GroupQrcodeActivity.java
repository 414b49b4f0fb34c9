/*
 * Shows the QR code screen for one group. The starter launches only for a positive id. onCreate
 * reads the id from the intent and then shows a GroupQrcodeFragment built with it in the
 * fragment_content container.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.main.ui.fragment.GroupQrcodeFragment;
import com.cylavik.im.main.utils.ActivityCollector;

import java.util.Stack;

public class GroupQrcodeActivity extends BaseActivity {
    public static final String GROUP_ID = "group_id";
    private Stack<Fragment> mFragmentStack = new Stack<>();
    private GroupQrcodeFragment mQrcodeFragment;
    private long mGroupId;

    /**
     * A zero or negative id starts nothing and reports nothing to the caller.
     */
    public static void startGroupQrcodeActivity(Context context, long groupId) {
        if (groupId > 0) {
            Intent intent = new Intent(context, GroupQrcodeActivity.class);
            intent.putExtra(GROUP_ID, groupId);
            context.startActivity(intent);
        }
    }

    private void initData(Intent intent) {
        if (intent != null) {
            // Defaults to 0 when the extra is absent. A null intent leaves the field at 0 as well.
            mGroupId = intent.getLongExtra(GROUP_ID, 0);
        }
    }

    /**
     * The stack is emptied and then holds only the new fragment, so peek returns the fragment
     * built from the current mGroupId. commitAllowingStateLoss allows the commit even after state
     * has been saved.
     */
    private void initViews() {
        while (!mFragmentStack.isEmpty()) {
            mFragmentStack.pop();
        }
        if (mFragmentStack.size() <= 0) {
            mQrcodeFragment = GroupQrcodeFragment.newInstance(mGroupId);
            mFragmentStack.push(mQrcodeFragment);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, mFragmentStack.peek());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getIntent());
        initViews();
    }

    @Override
    public void onDestroy() {
        // Drops this activity from ActivityCollector's tracking before the platform teardown.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
