/*
 * Gives a ViewPager one PreviewItemFragment per Item, in the order the items were added. addItems
 * appends, so repeated calls accumulate pages rather than replacing them.
 */
package com.torsavex.awesome.choosefile.internal.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torsavex.awesome.choosefile.internal.entity.Item;
import com.torsavex.awesome.choosefile.internal.ui.PreviewItemFragment;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Item> items = new ArrayList<>();

    public PreviewPagerAdapter(FragmentManager fm, OnPrimaryItemSetListener listener) {
        super(fm);
    }

    public void addItems(List<Item> items) {
        this.items.addAll(items);
    }

    public Item getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change the pages.
     */
    public List<Item> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only for a position that has no fragment yet, and
        // keeps the fragments it creates in the FragmentManager.
        return PreviewItemFragment.newInstance(items.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    public interface OnPrimaryItemSetListener {

    }
}
