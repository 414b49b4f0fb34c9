/*
 * Hosts a SecuritySettingsFragment in the shared container layout, started through the static
 * startActivity helper; the base activity injects the presenter, inflates activity_container and
 * calls renderViewTree to attach the fragment.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.SecuritySettingsPresenter;
import com.cylavik.im.main.ui.fragment.SecuritySettingsFragment;

public class SecuritySettingsActivity extends SuperiorActivity<SecuritySettingsPresenter> {

    /**
     * Convenience launcher for callers that only hold a Context; no extras are passed.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SecuritySettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void inject() {
        getActivityComponent().injectSecuritySettingsActivity(this);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        SecuritySettingsFragment fragment = SecuritySettingsFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Add leaves whatever is already in fragment_content in place, so each run of
        // renderViewTree adds another fragment instance on top.
        transaction.add(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }
}
