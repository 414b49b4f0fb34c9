/*
 * Draws a thin horizontal bar split at the progress point, with the percentage text sitting
 * between the reached and unreached parts. setProgress clamps the value to 0..100 and, like the
 * colour setters, redraws. onMeasure asks for the taller of bar and text, and onDraw lays the
 * three pieces out from left to right inside the padding.
 */
package com.cylavik.im.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress bar of the upload list: the reached part, the percentage as text, then the
 * unreached part. Progress runs from 0 to 100.
 */
public class NumberProgressBar extends View {

    private static final int MAX = 100;

    private int progress;

    private int reachedBarColor = Color.parseColor("#01C999");

    private int unreachedBarColor = Color.parseColor("#CCCCCC");

    private int progressTextColor = Color.parseColor("#01C999");

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Thickness of both bar parts: 2dp converted to pixels.
     */
    private final float barHeight;

    /**
     * Gap on each side of the percentage text: 3dp in pixels.
     */
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = dp(2);
        textOffset = dp(3);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setReachedBarColor(int color) {
        reachedBarColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        progressTextColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the larger of bar thickness and text line height, plus vertical padding;
        // resolveSize then honours an exact or capped parent spec. Width is whatever the parent
        // offers.
        int wanted = (int) Math.ceil(Math.max(barHeight, textPaint.descent() - textPaint.ascent()))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        textPaint.setColor(progressTextColor);
        reachedPaint.setColor(reachedBarColor);
        unreachedPaint.setColor(unreachedBarColor);

        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float textWidth = textPaint.measureText(text);
        // The bar gets the width left after the text and its two gaps. For example, 300px inner
        // width, 40px text and 6px offsets give 248px, so at 50% the reached part ends at left +
        // 124.
        float barWidth = right - left - textWidth - 2 * textOffset;
        if (barWidth < 0) {
            barWidth = 0;
        }

        float reachedEnd = left + barWidth * progress / MAX;
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At 0% no reached part is drawn and the text starts at the left edge; otherwise it
        // follows the reached part by one gap.
        float textStart = progress > 0 ? reachedEnd + textOffset : left;
        // Ascent is negative, so shifting by half of descent plus ascent centres the text's glyph
        // box on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        // At 100% unreachedStart works out to exactly right (left + barWidth + textWidth + 2
        // gaps), so no unreached part is drawn.
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
