/*
 * A RecyclerView that still runs its normal touch handling but reports every touch event it
 * receives as consumed.
 */
package com.cylavik.im.main.newVersion.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SRecyclerview extends RecyclerView {
    public SRecyclerview(Context context) {
        super(context);
    }

    public SRecyclerview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SRecyclerview(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The superclass still scrolls and flings; its return value is discarded, so the event
        // never passes back up to the parent's onTouchEvent.
        super.onTouchEvent(e);
        return true;
    }
}
