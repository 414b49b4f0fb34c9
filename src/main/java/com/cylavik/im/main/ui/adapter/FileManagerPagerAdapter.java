/*
 * Feeds a ViewPager one FileListFragment per title. Each fragment is built with the same category,
 * sort order, owner id and session id, plus its own page position.
 */
package com.cylavik.im.main.ui.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cylavik.im.main.ui.fragment.FileListFragment;

public class FileManagerPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private int category;
    private int sortOrder;
    private long ownerId;
    private long sessionId;

    public FileManagerPagerAdapter(FragmentManager fm, String[] titles, int category, int sortOrder, long ownerId, long sessionId) {
        super(fm);
        this.titles = titles;
        this.category = category;
        this.sortOrder = sortOrder;
        this.ownerId = ownerId;
        this.sessionId = sessionId;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Creates a new fragment on each call. FragmentStatePagerAdapter calls this only when it
        // has no live fragment for the page, and it restores any saved state into the new one.
        return FileListFragment.newInstance(category, position, sortOrder, ownerId, sessionId);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? "" : titles[position];
    }
}
