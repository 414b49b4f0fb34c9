/*
 * Shows a single CustomWorkStateFragment inside the shared container layout. renderViewTree puts
 * it there with replace and no back-stack entry, so back simply closes the activity. inject does
 * nothing, and the static startActivity helper launches the screen from any Context.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.ui.fragment.CustomWorkStateFragment;

public class CustomWorkStateActivity extends SuperiorActivity {

    public static final String TAG = "CustomWorkStateActivity";

    @Override
    protected void inject() {

    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        showWorkStateFragment();
    }

    private void showWorkStateFragment() {
        CustomWorkStateFragment customWorkStateFragment = CustomWorkStateFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, customWorkStateFragment);
        // State loss is allowed, so the commit does not throw if it runs after state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, CustomWorkStateActivity.class));
    }
}
