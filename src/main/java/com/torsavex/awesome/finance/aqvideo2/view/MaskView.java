/*
 * Dims the whole view with a translucent color and cuts a clear circle out of it, ringed in white,
 * once addMask has supplied the texture size. The circle's radius is a third of the texture width.
 * Its center sits one third of the way down a texture assumed to be centered vertically in the
 * view.
 */
package com.torsavex.awesome.finance.aqvideo2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class MaskView extends View {

    private int textureWidth;
    private int textureHeight;
    private Paint paint;

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the size that sets the hole's radius and position; invalidate triggers a redraw with
     * it.
     */
    public void addMask(int width, int height) {
        textureWidth = width;
        textureHeight = height;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Before addMask both sizes are zero, so only the base view is drawn.
        if (textureHeight == 0 || textureWidth == 0) {
            return;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        //原界面宽度
        int w = canvas.getWidth();
        //原界面高度
        int h = canvas.getHeight();
        // The offscreen layer lets CLEAR erase only the dim fill drawn into it, not content drawn
        // beneath this view.
        int count = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        // Example: view height 2000 and texture 1200x1600 give r = 400 and a center y of 533 + 200
        // = 733.
        int r = textureWidth / 3;
        paint.setColor(0xFFFFCC44);
        //绘制背景颜色，透明度70%
        canvas.drawColor(Color.parseColor("#B3161515"));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(0xFF66AAFF);
        //绘制透明圆, 图片剪切
        canvas.drawCircle(w / 2, textureHeight / 3 + (h - textureHeight) / 2, r, paint);
        paint.setXfermode(null);//必须制空
        canvas.restoreToCount(count);


        // The ring is drawn after restoreToCount with the xfermode cleared, so it lands on top in
        // solid white instead of erasing pixels.
        paint.setStrokeWidth(10);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        //绘制白色圆环
        canvas.drawCircle(w / 2, textureHeight / 3 + (h - textureHeight) / 2, r, paint);
    }
}
