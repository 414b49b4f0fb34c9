/*
 * Draws a row of vertical, round-capped bars whose half-lengths follow a repeating sine pattern.
 * startAnimation runs an endless ValueAnimator that serves only as a clock. onAnimationUpdate
 * advances currentBaseValue once more than 150 ms have passed and requests a redraw, and onDraw
 * turns that counter into a phase shift of the pattern. stopAnimation, also reached on detach and
 * through showView(false), drops the animator and resets phase and color, so the bars are drawn
 * still.
 */
package com.torsavex.awesome.finance.aqvideo2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.util.DisplayUtil;

/**
 * @Description: 绘制一个声波样式图标
 */
public class VoiceView extends View implements ValueAnimator.AnimatorUpdateListener {
    private Paint paint;
    /**
     * Used while idle; selectColor is used while animating, and currentColor holds whichever one
     * onDraw should paint.
     */
    @ColorInt
    private int defaultColor = Color.parseColor("#BEC5CF");
    /**
     * Read once, when the view is constructed.
     */
    @ColorInt
    private int selectColor = AQVideoRecordManager.getThemeColorInt();
    @ColorInt
    private int currentColor;
    /**
     * Converted to pixels for the stroke in initPaints, but used unconverted for the bar spacing
     * in onDraw.
     */
    private float lineWidthDP = 1.5f;
    /**
     * Raw pixels, applied on every side in onDraw.
     */
    private int padding = 10;
    private int count = 17;
    /**
     * Phase counter; only its value modulo 4 changes the drawn pattern.
     */
    private int currentBaseValue = 2;
    private ValueAnimator animator;
    /**
     * Wall-clock time of the last phase step; zero until the first update.
     */
    private long startTime;

    public VoiceView(Context context) {
        super(context);
        initPaints();
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public VoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * A later change affects only the spacing in onDraw, because the stroke width was fixed in
     * initPaints.
     */
    public void setLineWidthDP(float lineWidthDP) {
        this.lineWidthDP = lineWidthDP;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private void initPaints() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // Field initializers have already run, so this picks up the parsed default color.
        currentColor = defaultColor;
        paint.setStrokeWidth(DisplayUtil.dip2px(getContext(), lineWidthDP));
    }

    public void showView(boolean showView) {
        if (showView) {
            setVisibility(View.VISIBLE);
            startAnimation();
        } else {
            setVisibility(View.INVISIBLE);
            stopAnimation();
        }
    }

    public void startAnimation() {
        // Keeps repeated showView(true) calls from stacking animators that would all drive the
        // same listener.
        if (animator != null && animator.isRunning()) {
            //do nothing
            return;
        }
        //start
        currentColor = selectColor;
        // The animated values are never read; the animator only supplies per-frame
        // onAnimationUpdate callbacks.
        animator = ValueAnimator.ofFloat(0, 1, 0);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            if (animator.isRunning()) {
                animator.end();
            }
            animator.setRepeatCount(0);
            // Detaching the listener stops an ended animator from advancing the phase any further.
            animator.removeUpdateListener(this);
            animator = null;
            // With phase 0, bar i gets sin((i+1)π/2), so the still bars read 3, 2, 1, 2 times avg,
            // repeating.
            currentBaseValue = 0;
            currentColor = defaultColor;
            invalidate();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        long currentTime = System.currentTimeMillis();
        if (startTime == 0) {
            startTime = currentTime;
        }
        // Steps the phase at most once per 150 ms, whatever the frame rate; postInvalidate
        // requests the redraw.
        if (currentTime - startTime > 150) {
            startTime = currentTime;
            currentBaseValue += 1;
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(currentColor);
        int width = getWidth() - padding * 2;
        int height = getHeight() - padding * 2;
        height = height / 2;
        // Example: height 200 and padding 10 leave 180, halved to 90; count 17 gives (17+1)/2 = 9,
        // so avg is 10.
        int avg = height / ((count + 1) / 2);
        float spaceHeight = (width - lineWidthDP * count) / (count - 1);
        float startX;
        float startY;
        float endX;
        float endY;
        for (int i = 0; i < count; i++) {
            // A sine at a multiple of π/2 cycles through 1, 0, -1, 0, so value is 3, 2, 1 or 2
            // times avg. With avg 10 and phase 0, bar 0 gets 30, and each phase step shifts the
            // pattern by one bar.
            float value = (float) ((2 + Math.sin((i + 1 + currentBaseValue) * (Math.PI / 2))) * avg);
            //画竖线
            startX = endX = (padding + spaceHeight * i + lineWidthDP * i);
            // Each bar is centered on y = top padding plus half the inner height.
            startY = padding + height - value;
            endY = padding + height + value;
            canvas.drawLine(startX, startY, endX, endY, paint);
        }
    }
}
