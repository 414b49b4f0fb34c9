/*
 * Opens a user profile by hosting UserInfoFragment, built from a uid and an optional nickname read
 * from the intent. Two starters write those extras, and renderViewTree reads them back and swaps
 * the fragment into the container.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.UserInfoPresenter;
import com.cylavik.im.main.ui.fragment.UserInfoFragment;

public class UserInfoActivity extends SuperiorActivity<UserInfoPresenter> {

    /**
     * These extra keys are shared by the starters and renderViewTree, so they must match on both
     * sides.
     */
    private static final String UID = "uid";
    private static final String NICKNAME = "nickname";

    private long mUid;
    private String mNickname;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectUserInfoActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        if (null == intent) {
            // With no intent, the container stays empty and the activity stays open.
            return;
        }
        // A missing uid reads as 0. For example, startActivity(context, 42) gives mUid 42 and
        // mNickname null, because that starter writes no nickname.
        mUid = intent.getLongExtra(UID, 0);
        mNickname = intent.getStringExtra(NICKNAME);
        UserInfoFragment fragment = UserInfoFragment.newInstance(mUid, mNickname);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The nickname is left out, so the fragment gets null for it.
     */
    public static void startActivity(Context context, long uid) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(UID, uid);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, long uid, String nickname) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra(UID, uid);
        intent.putExtra(NICKNAME, nickname);
        context.startActivity(intent);
    }
}
