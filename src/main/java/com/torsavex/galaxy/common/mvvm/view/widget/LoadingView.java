/*
 * A FrameLayout loading indicator whose show overloads all end in show(int, CharSequence), which
 * makes it visible, while dismiss hides it with GONE. A missing style defaults to 0 and a missing
 * message to an empty string.
 */
package com.torsavex.galaxy.common.mvvm.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

public class LoadingView extends FrameLayout {

    public static final int LOADING_VIEW_STYLE_DEFAULT = 0;

    public static final int LOADING_VIEW_STYLE_PAGE = 1;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        show(0);
    }

    public void show(int style) {
        show(style, "");
    }

    /**
     * Overrides must call super, since that is where the view becomes visible.
     */
    @CallSuper
    public void show(int style, CharSequence message) {
        setVisibility(View.VISIBLE);
    }

    public void show(CharSequence message) {
        show(0, message);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

}
