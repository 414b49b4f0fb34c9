/*
 * Hosts a SearchSortFragment in the shared container layout: the base activity injects the
 * presenter, inflates activity_container, then renderViewTree puts a new fragment into
 * fragment_content.
 */
package com.cylavik.im.main.ui.activity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.SearchSortPresenter;
import com.cylavik.im.main.ui.fragment.SearchSortFragment;

public class SearchSortActivity extends SuperiorActivity<SearchSortPresenter> {

    @Override
    protected void inject() {
        getActivityComponent().injectSearchSortActivity(this);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        SearchSortFragment fragment = new SearchSortFragment();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replace removes any fragment already in fragment_content, so a new one is never stacked
        // under an existing one.
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }
}
