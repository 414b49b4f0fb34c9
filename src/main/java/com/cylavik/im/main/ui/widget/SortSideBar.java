package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Letter index bar beside the member lists. The member-list screens take its callback: a touched
 * letter scrolls the list to the first member whose name sorts under it.
 */
public class SortSideBar extends View {

    public SortSideBar(Context context) {
        super(context);
    }

    public SortSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
