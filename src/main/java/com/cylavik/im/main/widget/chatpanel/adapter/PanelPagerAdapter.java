/*
 * Keeps a growing list of page views for a ViewPager. addPage appends and refreshes,
 * instantiateItem attaches the stored view and returns it as its own key, and destroyItem detaches
 * it. Detached pages stay in the list, so they can be shown again later.
 */
package com.cylavik.im.main.widget.chatpanel.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat panel's expression pages, one per expression group, in the order they are added.
 */
public class PanelPagerAdapter extends PagerAdapter {

    private final List<View> pages = new ArrayList<>();

    public void addPage(View page) {
        pages.add(page);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // A page that already has a parent is left where it is, since adding a view that has a
        // parent throws IllegalStateException.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
