/*
 * Draws count vertical, round-capped lines whose heights rise toward the middle and fall after it,
 * like a voice level meter. startAnimation switches to selectColor and runs an endless
 * ValueAnimator; each update maps the animated value to currentBaseValue and redraws only when
 * that value changes. onDraw turns the base value into a shifting pattern of line heights.
 * stopAnimation, which also runs on detach, resets the offset and the color.
 */
package com.torsavex.awesome.finance.aqvideo.view;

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

import com.torsavex.awesome.finance.aqvideo.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo.utils.DisplayUtil;

public class VoiceView extends View implements ValueAnimator.AnimatorUpdateListener {
    @ColorInt
    private int defaultColor = Color.parseColor("#BEC5CF");
    /**
     * Used while animating; currentColor is the color actually painted and switches between this
     * and defaultColor.
     */
    @ColorInt
    private int selectColor = AQVideoRecordManager.getThemeColorInt();
    @ColorInt
    private int currentColor;
    private float lineWidthDP = 4f;
    private Paint paint;
    /**
     * In pixels, unlike the stroke width, which is given in dp.
     */
    private int padding = 30;
    /**
     * Number of lines; the height pattern uses (count + 1) / 2 steps, which is 3 for the default
     * of 5.
     */
    private int count = 5;
    private ValueAnimator animator;
    private int currentBaseValue = 0;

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

    private void initPaints() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        currentColor = defaultColor;
        paint.setStrokeWidth(DisplayUtil.dip2px(getContext(), lineWidthDP));
    }

    /**
     * The animated value runs from 0 to 0.29, so f × 10 truncates to 0, 1 or 2, giving a base
     * value of 0 to 2 for count 5. Redrawing only on a change of this bucket avoids redrawing on
     * every frame.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float f = (float) animation.getAnimatedValue();
        int v = (int) (f * 10.0f) % ((count + 1) / 2);
        if (currentBaseValue != v) {
            currentBaseValue = v;
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * Each line is centered vertically at padding + maxHeight, with a half-length of steps ×
     * hDiff. For example, a height of 330 with padding 30 gives maxHeight 135 and hDiff 45. With
     * base 0 and count 5, the steps are 1,2,3,2,1; with base 1 they are 2,3,2,1,2.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(currentColor);
        int drawWidth = getWidth() - 2 * padding;
        int maxHeight = (getHeight() - 2 * padding) / 2;
        int hDiff = maxHeight / ((count + 1) / 2);
        // A width of 270 with padding 30 gives drawWidth 210 and wDiff 52, so lines sit at x = 30,
        // 82, 134, 186 and 238.
        int wDiff = drawWidth / (count - 1);
        // 画线
        float startX = 0;
        float drawStartY = 0;
        float drawEndX = 0;
        float drawEndY = 0;
        int tempValue = currentBaseValue;
        // 向上累加
        boolean addUp = true;
        for (int i = 0; i < count; i++) {
            // 线间的距离
            if (i == 0) {// 左侧起点
                drawEndY = padding + maxHeight + (tempValue + 1) * hDiff;
                drawEndX = padding;

                startX = padding;
                drawStartY = maxHeight + padding - (tempValue + 1) * hDiff;
            } else {
                startX += wDiff;
                drawEndX += wDiff;
            }

            if (i != 0) {
                if (addUp) {// 向上累加
                    drawStartY -= hDiff;
                    drawEndY += hDiff;
                } else {// 向下递减
                    drawStartY += hDiff;
                    drawEndY -= hDiff;
                }
            }
            canvas.drawLine(startX, drawStartY, drawEndX, drawEndY, paint);
            // Advancing tempValue and flipping addUp at the peak ((count + 1) / 2) or at 1 makes
            // the heights climb to the peak and then descend.
            tempValue++;
            if (tempValue == (count + 1) / 2) {
                addUp = false;// 这时候表现为递减计算
            } else if (tempValue == 1) {
                addUp = true;// 重置累加
            }
            if (addUp) {
                tempValue = tempValue % ((count + 1) / 2);
            } else {
                // 回到递增前的值再减一
                tempValue -= 2;
                tempValue = tempValue % ((count + 1) / 2);
            }
        }
    }

    /**
     * This and the other plain setters do not invalidate, so the change appears on the next draw.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setLineWidthDP(float lineWidthDP) {
        this.lineWidthDP = lineWidthDP;
        paint.setStrokeWidth(DisplayUtil.dip2px(getContext(), lineWidthDP));
        invalidate();
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setSelectColor(int selectColor) {
        // Applied at the next startAnimation.
        this.selectColor = selectColor;
    }

    /**
     * Stopping first prevents a second call from leaving an earlier animator running. Each 0 →
     * 0.29 → 0 cycle lasts 800 ms and repeats until stopped.
     */
    public void startAnimation() {
        stopAnimation();
        currentColor = selectColor;
        animator = ValueAnimator.ofFloat(0, 0.29f, 0);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(800);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.start();
    }

    /**
     * Does nothing if no animation was started; otherwise it detaches the listener and restores
     * base value 0 and defaultColor before redrawing.
     */
    public void stopAnimation() {
        if (animator != null) {
            if (animator.isRunning())
                animator.end();
            animator.setRepeatCount(0);
            animator.removeUpdateListener(this);
            animator = null;
            currentBaseValue = 0;
            currentColor = defaultColor;
            invalidate();
        }
    }
}
