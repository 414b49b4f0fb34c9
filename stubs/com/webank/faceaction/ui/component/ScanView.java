// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the scan line that runs over the head border while the result is awaited.
package com.webank.faceaction.ui.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float initHeight;
    private float endHeight;
    private float lineY;
    private ValueAnimator animator;

    public ScanView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Distance of the line's start from the bottom of the view. */
    public void setInitHeight(float initHeight) {
        this.initHeight = initHeight;
    }

    /** How far the line travels upwards. */
    public void setEndHeight(float endHeight) {
        this.endHeight = endHeight;
    }

    public void startScan(long duration, float alpha) {
        paint.setAlpha((int) (alpha * 255));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                lineY = getHeight() - initHeight - endHeight * (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator != null) {
            canvas.drawLine(0, lineY, getWidth(), lineY, paint);
        }
    }
}
