package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.cylavik.im.main.ui.listener.OnScrollChangedListener;

/**
 * ScrollView that reports its scroll offsets and when it reaches its top or bottom border. The
 * text viewer loads the next batch of text when the bottom is reached.
 */
public class BorderScrollView extends ScrollView {

    private OnScrollChangedListener mOnScrollChangedListener;

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.mOnScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedListener == null) {
            return;
        }
        mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        View child = getChildAt(0);
        if (t <= 0 && oldt > 0) {
            // Back at the top border.
            mOnScrollChangedListener.onScrollStarted();
        } else if (child != null && t + getHeight() >= child.getMeasuredHeight() && t > oldt) {
            // The last pixel of the content is on screen: bottom border.
            mOnScrollChangedListener.onScrollStopped();
        }
    }
}
