/*
 * Pages ApprovalListFragment instances, one for each title, each created with its position and the
 * shared performance mode. The fragments list mirrors the pages that currently exist by position:
 * instantiateItem records each page, destroyItem clears its slot to null, and getFragment reads it
 * back for callers.
 */
package com.cylavik.im.main.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cylavik.im.main.newVersion.fragment.ApprovalListFragment;

import java.util.ArrayList;

public class ApprovalListPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private boolean performanceMode = false;
    /**
     * Indexed by page position and padded with nulls, so gaps stand for pages that have not been
     * created or have been destroyed.
     */
    private ArrayList<ApprovalListFragment> fragments;

    public ApprovalListPagerAdapter(FragmentManager fm, String[] titles, boolean performanceMode) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.titles = titles;
        this.performanceMode = performanceMode;
    }

    public ApprovalListFragment getFragment(int index) {
        // Returns null for indexes that have not been created yet or are currently destroyed.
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
        // Fragments are tracked by page position in instantiateItem and cleared in destroyItem.
        ApprovalListFragment fragment = ApprovalListFragment.newInstance(i, performanceMode);
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super.instantiateItem may return an existing or restored fragment instead of calling
        // getItem, so recording it here covers both cases.
        Object item = super.instantiateItem(container, position);
        // Pads with nulls so that set(position) works when pages are instantiated out of order.
        // For example, instantiating page 2 first on an empty list adds three slots.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, (ApprovalListFragment) item);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null titles array yields an empty title; otherwise position must be within the titles
        // array.
        return titles == null ? "" : titles[position];
    }
}
