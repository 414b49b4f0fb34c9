/*
 * Builds one 6dp dot per page in the given container, with 4dp margins on each side, and recolours
 * the dots whenever the pager changes page. initIndicator first clears the container and the dot
 * list, colours the dots for the current item, and then registers a page-change listener.
 */
package com.cylavik.im.main.widget.chatpanel.wdiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under an expression pager: one per page, the current page's dot dark.
 */
public class DotsPagerController {

    private static final int DOT_DP = 6;
    private static final int GAP_DP = 4;

    private final java.util.List<View> dots = new java.util.ArrayList<>();

    public void initIndicator(Context context, int pageCount, ViewGroup container, ViewPager viewPager) {
        container.removeAllViews();
        dots.clear();
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (DOT_DP * density);
        int gap = (int) (GAP_DP * density);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            container.addView(dot, lp);
            dots.add(dot);
        }
        // This first colouring is needed because onPageSelected reports only later page changes,
        // not the page already shown.
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Each dot gets a fresh oval: dark grey at position and light grey elsewhere. A position past
     * the last dot leaves every dot light.
     */
    private void select(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.parseColor("#999999") : Color.parseColor("#DDDDDD"));
            dots.get(i).setBackground(circle);
        }
    }
}
