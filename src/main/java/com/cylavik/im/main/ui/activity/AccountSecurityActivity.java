/*
 * Hosts the account security screen. It uses the shared container layout, has its presenter
 * injected, and when building its view tree adds a new AccountSecurityFragment into the
 * fragment_content slot, which carries all of the screen's content.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.AccountSecurityPresenter;
import com.cylavik.im.main.ui.fragment.AccountSecurityFragment;

public class AccountSecurityActivity extends SuperiorActivity<AccountSecurityPresenter> {

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }


    @Override
    protected void inject() {
        getActivityComponent().injectAccountSecurityActivity(this);
    }

    @Override
    protected void renderViewTree() {
        AccountSecurityFragment accountSecurityFragment = AccountSecurityFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_content, accountSecurityFragment);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved, at the cost of losing the change if that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Launches with no extras, since the fragment needs nothing passed in.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        context.startActivity(intent);
    }
}
