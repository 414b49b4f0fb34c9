package com.cylavik.im.main.ui.widget.search;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Search input box of the search pages. Besides the normal EditText behaviour it tells one
 * listener when it gains or loses focus, without taking the view's own OnFocusChangeListener.
 */
public class SearchEditText extends AppCompatEditText {

    private FocusChangedListener mFocusChangedListener;

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFocusChangedListener(FocusChangedListener listener) {
        this.mFocusChangedListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mFocusChangedListener != null) {
            mFocusChangedListener.onFocusChanged(focused);
        }
    }

    public interface FocusChangedListener {
        void onFocusChanged(boolean hasFocus);
    }
}
