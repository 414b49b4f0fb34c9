/*
 * Container screen that shows a WorkStateFragment in its fragment_content area; it injects no
 * dependencies.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.ui.fragment.WorkStateFragment;

/**
 * @Description： 工作状态页面
 */
public class WorkStateActivity extends SuperiorActivity {
    public static final String TAG = "WorkStateActivity";

    public static void startActivity(Context context){
        Intent intent = new Intent(context, WorkStateActivity.class);
        context.startActivity(intent);
    }

    private void showWorkStateFragment(){
        WorkStateFragment fragment = WorkStateFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tran = fragmentManager.beginTransaction();
        tran.replace(R.id.fragment_content, fragment);
        // The fragment is not added to the back stack, so back leaves the activity instead of
        // first removing the fragment.
        tran.commitAllowingStateLoss();
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
    }

    @Override
    protected void renderViewTree() {
        showWorkStateFragment();
    }
}
