/*
 * Hosts NewStaffServiceFragment in the container layout. It reads no intent data, declares no
 * presenter type, and its inject override does nothing.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.ui.fragment.NewStaffServiceFragment;

public class NewStaffServiceActivity extends SuperiorActivity {

    public static final String TAG = "NewStaffServiceActivity";

    private NewStaffServiceFragment mNewStaffServiceFragment;

    /**
     * 显示新员工服务界面
     */
    private void showFileManagerFragment() {
        // Each call creates a new fragment and uses replace, so whatever sat in the container,
        // including a restored copy, is swapped for the new instance.
        mNewStaffServiceFragment = NewStaffServiceFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, mNewStaffServiceFragment);
        transaction.commitAllowingStateLoss();
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NewStaffServiceActivity.class));
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        showFileManagerFragment();
    }

    @Override
    protected void inject() {

    }

}
