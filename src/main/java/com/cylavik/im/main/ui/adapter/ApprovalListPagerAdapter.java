package com.cylavik.im.main.ui.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cylavik.im.main.newVersion.fragment.ApprovalListFragment;

import java.util.ArrayList;

/**
 * One ApprovalListFragment page per title, with the page index passed as the fragment's position.
 */
public class ApprovalListPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private boolean performanceMode = false;
    private ArrayList<ApprovalListFragment> fragments;

    public ApprovalListPagerAdapter(FragmentManager fm, String[] titles, boolean performanceMode) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.titles = titles;
        this.performanceMode = performanceMode;
    }

    public ApprovalListFragment getFragment(int index) {
        // Returns null for indexes that have not been created yet.
        if (fragments.size() <= index) {
            return null;
        } else {
            return fragments.get(index);
        }
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getItem(int i) {
        // Every call appends a fragment, so getFragment(index) follows creation order. That
        // matches page position only when each page was created once, in order.
        ApprovalListFragment fragment = ApprovalListFragment.newInstance(i, performanceMode);
        fragments.add(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? "" : titles[position];
    }
}
