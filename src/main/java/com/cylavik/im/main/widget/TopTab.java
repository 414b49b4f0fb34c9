package com.cylavik.im.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;

/**
 * Tab bar of the approval and app-center pages: selects the tab of the shown page and shows an
 * unread count on a tab.
 */
public class TopTab extends TabLayout {

    public TopTab(Context context) {
        super(context);
    }

    public TopTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Told the index of a tab the user picks, also when it is picked again.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    public void setOnTabSelectedListener(final OnTabSelectedListener listener) {
        addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                listener.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                listener.onTabSelected(tab.getPosition());
            }
        });
    }

    /**
     * Selects the tab at position, as when its page has been shown.
     */
    public void setTabsDisplay(Context context, int position) {
        Tab tab = getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    /**
     * Shows count on the tab at index; a count of 0 or less removes it.
     */
    public void setUnreadDisplay(int index, int count) {
        Tab tab = getTabAt(index);
        if (tab == null) {
            return;
        }
        if (count > 0) {
            BadgeDrawable badge = tab.getOrCreateBadge();
            badge.setNumber(count);
            badge.setVisible(true);
        } else {
            tab.removeBadge();
        }
    }
}
