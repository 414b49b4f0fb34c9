/*
 * Hosts GroupManageSettingsFragment for one group, with the presenter wired through the activity
 * component in inject. renderViewTree reads "group_id", finishes when the intent or id is missing,
 * and otherwise hands the id to a new fragment. onActivityResult passes a successful result for
 * request 4098 back to this screen's caller and closes.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.GroupManagerSettingPresenter;
import com.cylavik.im.main.ui.fragment.GroupManageSettingsFragment;

public class GroupManageSettingsActivity extends SuperiorActivity<GroupManagerSettingPresenter> {
    private long mGroupId;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // 0 is both the default and the "missing" marker, so a group id of 0 always closes the
        // screen.
        mGroupId = intent.getLongExtra("group_id", 0);
        if (mGroupId == 0) {
            finish();
            return;
        }

        GroupManageSettingsFragment fragment = new GroupManageSettingsFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The id is set on the fragment before the transaction commits, so it is in place when the
        // fragment attaches.
        fragment.setGroupId(mGroupId);

        transaction.replace(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void inject() {
        getActivityComponent().injectGroupManageSettingsActivity(this);
    }

    public static void startActivity(Context context, long groupId) {
        Intent intent = new Intent(context, GroupManageSettingsActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 4098 finishing with RESULT_OK is forwarded. Every other result is left to
        // the superclass alone.
        if (requestCode == 4098) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
