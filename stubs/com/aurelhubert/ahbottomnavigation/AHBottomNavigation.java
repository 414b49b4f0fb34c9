// Stand-in for AHBottomNavigation (com.aurelhubert; the app uses a customised form: items with a
// selected icon and icon URLs, a dot notification). A row of tabs, each an icon over a title with
// a badge; tapping or setCurrentItem asks the listener and then shows the tab as selected. Icon
// URLs are loaded with Glide (served).
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends FrameLayout {

    public enum TitleState {
        SHOW_WHEN_ACTIVE,
        ALWAYS_SHOW,
        ALWAYS_HIDE
    }

    public interface OnTabSelectedListener {
        /** Returns whether the selection is taken. */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private final LinearLayout container;
    private OnTabSelectedListener tabSelectedListener;
    private int currentItem = 0;
    private int accentColor = 0xFF000000;
    private int inactiveColor = 0xFF747474;
    private boolean forceTint;
    private float activeTextSize = 14;
    private float inactiveTextSize = 12;
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private int notificationBackgroundColor = 0xFFF63D2B;
    private boolean behaviorTranslationEnabled = true;
    private boolean useElevation = true;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addItem(AHBottomNavigationItem item) {
        items.add(item);
        createTab(items.size() - 1);
        updateTabs();
    }

    public void removeAllItems() {
        items.clear();
        tabs.clear();
        container.removeAllViews();
    }

    public int getItemsCount() {
        return items.size();
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    private void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean wasSelected = position == currentItem;
        if (tabSelectedListener != null && useCallback) {
            if (!tabSelectedListener.onTabSelected(position, wasSelected)) {
                return;
            }
        }
        currentItem = position;
        updateTabs();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void removeOnTabSelectedListener() {
        tabSelectedListener = null;
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        updateTabs();
    }

    public void setDefaultBackgroundResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setAccentColor(int color) {
        accentColor = color;
        updateTabs();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        updateTabs();
    }

    public void setTitleTextSizeInSp(float activeSize, float inactiveSize) {
        activeTextSize = activeSize;
        inactiveTextSize = inactiveSize;
        updateTabs();
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        updateTabs();
    }

    /**
     * Only stores the flag here; the library uses it to hide and show the bar on scroll when the
     * bar sits inside a CoordinatorLayout.
     */
    public void setBehaviorTranslationEnabled(boolean enabled) {
        behaviorTranslationEnabled = enabled;
    }

    public void setUseElevation(boolean useElevation) {
        this.useElevation = useElevation;
        setElevation(useElevation ? 8 * getResources().getDisplayMetrics().density : 0);
    }

    public void setNotificationBackgroundColor(int color) {
        notificationBackgroundColor = color;
        for (int i = 0; i < tabs.size(); i++) {
            badge(i).setBackground(badgeBackground());
        }
    }

    /** A text badge on the tab; empty text hides it. */
    public void setNotification(String title, int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        TextView badge = badge(position);
        badge.setText(title);
        badge.setMinWidth(dp(16));
        badge.setMinHeight(dp(16));
        badge.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /** A dot on the tab when show is true, else the badge as for setNotification(title, position). */
    public void setNotification(String title, int position, boolean show) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (!show) {
            setNotification(title, position);
            return;
        }
        TextView badge = badge(position);
        badge.setText(title);
        if (TextUtils.isEmpty(title)) {
            badge.setMinWidth(dp(8));
            badge.setMinHeight(dp(8));
        }
        badge.setVisibility(VISIBLE);
    }

    private void createTab(final int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setTag("icon");
        column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setTag("title");
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        column.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView badge = new TextView(context);
        badge.setTag("badge");
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setTextColor(0xFFFFFFFF);
        badge.setGravity(Gravity.CENTER);
        badge.setBackground(badgeBackground());
        badge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(16);
        badgeParams.topMargin = dp(4);
        tab.addView(badge, badgeParams);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position, true);
            }
        });
        container.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
    }

    /**
     * Applies the new look at once, without animation, unlike the library, which animates the
     * change between tabs.
     */
    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            AHBottomNavigationItem item = items.get(i);
            boolean selected = i == currentItem;
            View tab = tabs.get(i);
            ImageView icon = tab.findViewWithTag("icon");
            TextView title = tab.findViewWithTag("title");
            String url = selected ? item.selectedIconUrl : item.iconUrl;
            if (!TextUtils.isEmpty(url)) {
                Glide.with(getContext()).load(url)
                        .placeholder(selected ? item.selectedDrawableRes : item.drawableRes).into(icon);
            } else {
                icon.setImageResource(selected ? item.selectedDrawableRes : item.drawableRes);
            }
            if (forceTint && TextUtils.isEmpty(url) && item.selectedDrawableRes == item.drawableRes) {
                icon.setColorFilter(selected ? accentColor : inactiveColor);
            } else {
                icon.clearColorFilter();
            }
            title.setText(item.title);
            title.setTextColor(selected ? accentColor : inactiveColor);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? activeTextSize : inactiveTextSize);
            boolean showTitle = titleState == TitleState.ALWAYS_SHOW
                    || (titleState == TitleState.SHOW_WHEN_ACTIVE && selected);
            title.setVisibility(showTitle ? VISIBLE : GONE);
            tab.setSelected(selected);
        }
    }

    private TextView badge(int position) {
        return tabs.get(position).findViewWithTag("badge");
    }

    private GradientDrawable badgeBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(8));
        drawable.setColor(notificationBackgroundColor);
        return drawable;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
