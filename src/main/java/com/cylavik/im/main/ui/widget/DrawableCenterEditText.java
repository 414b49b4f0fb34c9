/*
 * A TextView that draws its left compound drawable and its text as one block centered
 * horizontally, by shifting the canvas right before the normal drawing.
 */
package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterEditText extends TextView {

    public DrawableCenterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterEditText(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取该处文本的左边drawable
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 0 of getCompoundDrawables is the left drawable; without one, the view draws as
            // usual.
            Drawable leftDrawable = drawables[0];

            if (leftDrawable != null) {
                // 获取文本的宽度
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth;

                // 获取drawbale的宽度
                drawableWidth = leftDrawable.getIntrinsicWidth();

                // 将画布移动的中心
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: width 300, text 100, drawable 24 and padding 8 give (300 - 132) / 2 =
                // 84. The text is measured as one line.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        // 继续其他绘制操作
        super.onDraw(canvas);
    }
}
