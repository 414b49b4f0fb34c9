/*
 * Draws a spinner by rotating the loading bitmap 45 degrees around the canvas centre on each draw,
 * then scheduling the next draw 100 ms later. One full turn takes eight frames, or 800 ms. Because
 * every draw schedules the next one, the animation keeps going for as long as the view is drawn.
 */
package com.cylavik.im.main.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cylavik.im.main.R;

public class LoadingImageView extends AppCompatImageView {
    private long ANIMATION_DELAY = 100;
    //旋转角度
    private int mDegree = 0;

    //旋转的图片
    private Bitmap mLoadingBitmap;
    private RectF mLoadingReact;

    public LoadingImageView(Context context) {
        super(context);

        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        canvas.rotate(mDegree, canvas.getWidth() / 2, canvas.getHeight() / 2);
        // Sized from the canvas on the first draw and reused after that.
        if (null == mLoadingReact) {
            mLoadingReact = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        canvas.drawBitmap(mLoadingBitmap, null, mLoadingReact, null);
        canvas.restore();

        mDegree += 45;
        // Wraps 360 back to 0, so the angles run 0, 45, and so on up to 315.
        if (mDegree >= 360) {
            mDegree = 0;
        }

        // Requests the next frame; each onDraw schedules exactly one more.
        postInvalidateDelayed(ANIMATION_DELAY);
    }
}
