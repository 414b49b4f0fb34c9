/*
 * Hosts UploadStateFragment in the shared container layout, with no presenter injection, extras or
 * other state. startActivity launches it from any context, and renderViewTree swaps the fragment
 * in.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.ui.cloudDisk.fragment.UploadStateFragment;

public class UploadStateActivity extends SuperiorActivity {

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
    }

    @Override
    protected void renderViewTree() {
        showUploadStateFragment();
    }


    private void showUploadStateFragment() {
        UploadStateFragment fragment = UploadStateFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        // The commit goes through even after state save, at the risk of losing this fragment
        // change on restore.
        transaction.commitAllowingStateLoss();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UploadStateActivity.class);
        context.startActivity(intent);
    }

}
