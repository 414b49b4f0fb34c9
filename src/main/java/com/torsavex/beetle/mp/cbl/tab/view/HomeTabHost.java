/*
 * Keeps one fragment per tab in a FragmentManager container and changes only visibility when the
 * tab changes. setup must run first: it stores the manager and container id that addTab and
 * onTabChanged use, and installs this host as TabHost's own change listener. A caller's listener
 * is kept in a field and called after the show and hide transaction is committed. addTab adds the
 * fragment, hiding each one after the first, and clearAllTabs removes the fragments before
 * clearing TabHost.
 */
package com.torsavex.beetle.mp.cbl.tab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A TabHost whose tabs are fragment instances: all are added once to the container, and switching
 * tabs shows the selected one and hides the others, so each keeps its state.
 */
public class HomeTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /**
     * Tabs in add order, each tag paired with its fragment; onTabChanged matches tags here, so two
     * tabs sharing a tag would both be shown.
     */
    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private OnTabChangeListener mOnTabChangeListener;

    public HomeTabHost(Context context) {
        super(context);
    }

    public HomeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before tabs are added; containerId is the view the fragments go into.
     */
    public void setup(Context context, FragmentManager manager, @IdRes int containerId) {
        setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        // Goes to super because this class overrides setOnTabChangedListener to keep the caller's
        // listener in a field; through the override nothing would reach TabHost.
        super.setOnTabChangedListener(this);
        // TabHost needs a tab content view; the fragments live in the container instead.
        if (findViewById(android.R.id.tabcontent) == null) {
            FrameLayout tabContent = new FrameLayout(context);
            tabContent.setId(android.R.id.tabcontent);
            addView(tabContent, new LayoutParams(0, 0));
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    public void addTab(TabSpec tabSpec, Fragment fragment, android.os.Bundle args) {
        // Every spec needs content; this placeholder factory keeps TabHost from holding real
        // content.
        tabSpec.setContent(new DummyTabFactory(mContext));
        // Arguments the fragment already has win; args is used only when it has none.
        if (args != null && fragment.getArguments() == null) {
            fragment.setArguments(args);
        }
        mTabs.add(new TabInfo(tabSpec.getTag(), fragment));
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // A fragment already added is not added twice, but it is still tracked and, after the
        // first tab, hidden.
        if (!fragment.isAdded()) {
            ft.add(mContainerId, fragment, tabSpec.getTag());
        }
        // Only the first tab starts visible.
        if (mTabs.size() > 1) {
            ft.hide(fragment);
        }
        // Allows the commit after state was saved, at the cost that the change can be lost if the
        // activity is recreated.
        ft.commitAllowingStateLoss();
        // mTabs already holds this tab, so a tab change TabHost fires while adding it finds the
        // fragment.
        addTab(tabSpec);
    }

    @Override
    public void clearAllTabs() {
        // Skipped before setup (no manager) or with no tabs; the list and TabHost are cleared
        // either way.
        if (mFragmentManager != null && !mTabs.isEmpty()) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (TabInfo tab : mTabs) {
                if (tab.fragment.isAdded()) {
                    ft.remove(tab.fragment);
                }
            }
            ft.commitAllowingStateLoss();
        }
        mTabs.clear();
        super.clearAllTabs();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Without setup there is no manager, so only the caller's listener runs.
        if (mFragmentManager != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (TabInfo tab : mTabs) {
                // Every tracked fragment is shown or hidden in one transaction; a tabId matching
                // no tag hides them all.
                if (tab.tag.equals(tabId)) {
                    ft.show(tab.fragment);
                } else {
                    ft.hide(tab.fragment);
                }
            }
            ft.commitAllowingStateLoss();
        }
        if (mOnTabChangeListener != null) {
            mOnTabChangeListener.onTabChanged(tabId);
        }
    }

    private static final class TabInfo {
        final String tag;
        final Fragment fragment;

        TabInfo(String tag, Fragment fragment) {
            this.tag = tag;
            this.fragment = fragment;
        }
    }

    private static final class DummyTabFactory implements TabContentFactory {
        private final Context mContext;

        DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            // A zero-size placeholder; what the user sees comes from the fragments in the
            // container.
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }
}
