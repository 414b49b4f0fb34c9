/*
 * Pages a fixed list of views owned by the caller. instantiateItem adds the view at a position to
 * the pager and returns it as its key, and destroyItem removes it again.
 */
package com.cylavik.im.main.widget.chatpanel.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over ready-made page views (the expression panel's grids).
 */
public class ViewPagerAdapter extends PagerAdapter {

    /**
     * The caller's list is kept, not copied.
     */
    private final List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // The view is added without checking its parent, so it must be detached before its page is
        // instantiated again; destroyItem's removeView keeps that true within the pager's own add
        // and remove cycle.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
