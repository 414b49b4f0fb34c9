/*
 * Text view extending AppCompatTextView that records its current bottom edge in mPreBottom on
 * every draw, then delegates to the normal drawing.
 */
package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SwanTextView extends AppCompatTextView {
    private OnTextChangedListener textChangedListener;
    /**
     * The starting value of -1 makes the first draw store the real bottom.
     */
    private int mPreBottom = -1;

    public SwanTextView(Context context) {
        super(context);
    }

    public SwanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPreBottom != getBottom()) {
            mPreBottom = getBottom();
        }
        super.onDraw(canvas);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
    }

    public interface OnTextChangedListener {
    }


}
