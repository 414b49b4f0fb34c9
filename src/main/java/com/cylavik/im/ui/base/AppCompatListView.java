/*
 * A ListView that switches on nested scrolling in each of its three constructors, so its scrolls
 * reach a nested-scrolling parent such as CoordinatorLayout.
 */
package com.cylavik.im.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

/**
 * 支持嵌套滚动的ListView，可放在CoordinatorLayout等嵌套滚动的父布局里
 */
public class AppCompatListView extends ListView {

    public AppCompatListView(Context context) {
        super(context);
        // The flag is set after super has built the view; through ViewCompat the call does nothing
        // on platform versions whose View has no nested scrolling.
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    public AppCompatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setNestedScrollingEnabled(this, true);
    }

    public AppCompatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setNestedScrollingEnabled(this, true);
    }
}
