/*
 * Serves one CloudDiskListFragment per title in a view pager, giving each the shared list type and
 * its page index, with the titles used as tab labels.
 */
package com.cylavik.im.main.ui.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cylavik.im.main.ui.cloudDisk.fragment.CloudDiskListFragment;

public class CloudDiskPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private int listType;

    public CloudDiskPagerAdapter(FragmentManager fm, String[] titles, int listType) {
        super(fm);
        this.titles = titles;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getItem(int i) {
        return CloudDiskListFragment.newInstance(listType, i);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null title array gives an empty label, matching the zero page count.
        return titles == null ? "" : titles[position];
    }

}
