/*
 * Hosts EditConsoleFragment, passing the serializable common_apps extra to it unchanged, and
 * closes with a bottom slide-out animation on back.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.EditConsolePresenter;
import com.cylavik.im.main.ui.fragment.EditConsoleFragment;

public class EditConsoleActivity extends SuperiorActivity<EditConsolePresenter> {

    public static final String EXTRA_COMMON_APPS = "common_apps";

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectEditConsoleActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        if (intent == null) {
            // Without an intent no fragment is added and the container stays empty.
            return;
        }
        Bundle bundle = new Bundle();
        // The extra is copied as is under the same key; a missing extra is stored as null.
        bundle.putSerializable("common_apps", intent.getSerializableExtra(EXTRA_COMMON_APPS));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, EditConsoleFragment.newInstance(bundle));
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Must run right after finish: 0 means no enter animation for the revealed screen, and
        // bottom_out animates this one away.
        overridePendingTransition(0, R.anim.bottom_out);
    }
}
