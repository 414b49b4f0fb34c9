/*
 * A TextView used as the unread-count badge; show and hide only change its visibility, and the
 * count itself is set through the inherited setText.
 */
package com.cylavik.im.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 导航栏上的未读数角标
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden badge takes no room in the layout.
     */
    public void hide() {
        setVisibility(View.GONE);
    }
}
