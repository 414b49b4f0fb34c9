/*
 * Draws the layout's own content clipped to a 30-pixel band along the top edge while cornerRadius
 * is nonzero, and unclipped when it is 0. setCornerRadius stores the value and invalidates, so the
 * next onDraw picks the branch again.
 */
package com.cylavik.im.main.ui.widget.chatrow.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DynamicCardBgLinearLayout extends LinearLayout {
    private float cornerRadius = 30f; // 圆角半径，单位：像素

    public DynamicCardBgLinearLayout(Context context) {
        super(context);
    }

    public DynamicCardBgLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCardBgLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 只绘制顶部区域
        if (cornerRadius == 0){
            super.onDraw(canvas);
            return;
        }
        // Save and restore bracket the clip so it does not carry over to the child drawing that
        // follows onDraw.
        canvas.save();
        Rect clipRect = new Rect(0, 0, getWidth(), 30);
        canvas.clipRect(clipRect);
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate(); // 重新绘制
    }
}
