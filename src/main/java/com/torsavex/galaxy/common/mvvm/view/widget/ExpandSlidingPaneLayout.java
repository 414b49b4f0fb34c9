/*
 * A SlidingPaneLayout with its overhang size set to zero that only starts a slide from a strip
 * along its left edge.
 */
package com.torsavex.galaxy.common.mvvm.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.awesome.utils.reflect.ReflectUtil;

import java.lang.reflect.Field;

public class ExpandSlidingPaneLayout extends SlidingPaneLayout {

    private static final int EDGE_SIZE = 60;

    public ExpandSlidingPaneLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ExpandSlidingPaneLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandSlidingPaneLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Writes the parent class's private mOverhangSize by reflection, so this depends on that
        // field name existing in the SlidingPaneLayout in use.
        Field field = ReflectUtil.getField(SlidingPaneLayout.class, "mOverhangSize");
        ReflectUtil.setFieldValue(field, this, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
       // Touches farther from the left than EDGE_SIZE, passed through ScreenUtil.dp2px, are never
       // intercepted, and the && skips the parent's check for them.
       return ev.getX() <= ScreenUtil.dp2px(EDGE_SIZE) && super.onInterceptTouchEvent(ev);
    }
}
