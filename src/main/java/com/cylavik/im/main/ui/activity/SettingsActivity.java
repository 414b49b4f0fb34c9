/*
 * Shows a settings page and an about page in one container and switches between them without
 * recreating either. renderViewTree adds both fragments once, hiding about; the presenter-facing
 * switch methods then toggle visibility, and mCurFragment records which one is visible so
 * onBackPressed can decide whether to close the activity or pop back to settings.
 */
package com.cylavik.im.main.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.SettingsPresenter;
import com.cylavik.im.main.presenter.contract.activity.SettingsContract;
import com.cylavik.im.main.ui.fragment.AboutFragment;
import com.cylavik.im.main.ui.fragment.SettingsFragment;

public class SettingsActivity extends SuperiorActivity<SettingsPresenter> implements SettingsContract.View {

    private Fragment mSettFragment;
    private Fragment mAboutFragment;
    /**
     * The fragment currently shown; set by renderViewTree and both switch methods, read only by
     * onBackPressed.
     */
    private Fragment mCurFragment;

    @Override
    protected void inject() {
        getActivityComponent().injectSettingsActivity(this);
    }

    /**
     * get layout resource
     *
     * @return layout resource
     */
    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    public void onBackPressed() {
        // From the settings page back closes the activity; from the about page super pops the
        // back-stack entry added by switchAboutFragment, which undoes its hide and show.
        if (mCurFragment instanceof SettingsFragment) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void renderViewTree() {
        mSettFragment = new SettingsFragment();
        mAboutFragment = new AboutFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // About is added first and hidden in the same transaction, so settings is the only visible
        // fragment and both keep their state while toggled.
        transaction.add(R.id.fragment_content, mAboutFragment);
        transaction.add(R.id.fragment_content, mSettFragment);
        transaction.hide(mAboutFragment);
        transaction.commitAllowingStateLoss();
        mCurFragment = mSettFragment;
    }

    @Override
    public void switchAboutFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.hide(mSettFragment);
        transaction.show(mAboutFragment);
        mCurFragment = mAboutFragment;
        // Only this switch is put on the back stack, named by the fragment's class name, so the
        // system back button can reverse it.
        transaction.addToBackStack(mCurFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void switchSettingFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // No back-stack entry here, so returning to settings this way leaves any entry added by
        // switchAboutFragment in place.
        transaction.hide(mAboutFragment);
        transaction.show(mSettFragment);
        mCurFragment = mSettFragment;
        transaction.commitAllowingStateLoss();
    }
}
