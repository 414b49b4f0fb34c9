/*
 * Hosts GroupRobotInfoFragment for one robot member of a group, with the presenter wired through
 * inject. startActivity packs the group id, the robot id (under "user_id") and a name into extras,
 * and renderViewTree reads them back to build the fragment.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.GroupRobotPresenter;
import com.cylavik.im.main.ui.fragment.GroupRobotInfoFragment;

public class GroupRobotActivity extends SuperiorActivity<GroupRobotPresenter> {

    public static void startActivity(Context context, long groupId, long robotId, String name) {
        Intent intent = new Intent(context, GroupRobotActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("user_id", robotId);
        intent.putExtra("name" , name);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        Intent data = getIntent();
        // With no intent the container stays empty and the activity stays open.
        if (data == null) {
            return;
        }

        // Missing ids default to 0 and a missing name to null. They reach the fragment unchecked.
        long groupId = data.getLongExtra("group_id", 0);
        long robotId = data.getLongExtra("user_id", 0);
        String name = data.getStringExtra("name");

        GroupRobotInfoFragment fragment = GroupRobotInfoFragment.newInstance(groupId, robotId,name);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void inject() {
        getActivityComponent().injectGroupRobotActivity(this);
    }
}
