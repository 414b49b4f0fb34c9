/*
 * Hosts EditAnnouncementFragment for one group, identified by the group_id extra. Without an
 * intent, or with a group id of 0, the activity closes at once. When the presenter reports
 * success, it returns RESULT_OK to a caller that started it for a result with request code 1001.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.EditAnnouncementPresenter;
import com.cylavik.im.main.presenter.contract.activity.EditAnnouncementContract;
import com.cylavik.im.main.ui.fragment.EditAnnouncementFragment;

public class EditAnnouncementActivity extends SuperiorActivity<EditAnnouncementPresenter> implements EditAnnouncementContract.View {

    private long mGroupId;

    public static void startActivity(Context context, long groupId) {
        Intent intent = new Intent(context, EditAnnouncementActivity.class);
        intent.putExtra("group_id", groupId);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, long groupId) {
        Intent intent = new Intent(activity, EditAnnouncementActivity.class);
        intent.putExtra("group_id", groupId);
        // Callers match 1001 in onActivityResult to recognise this screen's result.
        activity.startActivityForResult(intent, 1001);
    }

    @Override
    public void changeAnnouncementSuccess() {
        // The result is set before finish so it reaches the caller; a caller that used plain
        // startActivity gets no result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectEditAnnouncementActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mGroupId = intent.getLongExtra("group_id", 0);
        // 0 is both the default for a missing extra and an invalid id, so in either case nothing
        // is shown.
        if (mGroupId == 0) {
            finish();
            return;
        }
        EditAnnouncementFragment fragment = new EditAnnouncementFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The id is handed to the fragment before commit so it is present when the fragment
        // attaches.
        fragment.setGroupId(mGroupId);
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        // Allows the commit even after state has been saved, accepting that the transaction may be
        // lost on restore instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
