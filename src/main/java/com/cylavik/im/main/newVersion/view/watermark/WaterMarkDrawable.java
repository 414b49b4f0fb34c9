/*
 * Draws the given text as a grid of repeated labels over its whole bounds. The constructor fixes
 * the text and the paint. Each draw rotates the canvas about the centre of the bounds and tiles
 * the text. setAlpha and setColorFilter change that same paint and ask for a redraw.
 */
package com.cylavik.im.main.newVersion.view.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background that repeats a text (the user's account) slanted across the whole area, as a
 * watermark on approval pages.
 */
public class WaterMarkDrawable extends Drawable {

    private static final float ANGLE = -30f;
    private static final float TEXT_SIZE = 40f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    public WaterMarkDrawable(String text) {
        this.text = text == null ? "" : text;
        paint.setColor(Color.parseColor("#1A000000"));
        paint.setTextSize(TEXT_SIZE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Nothing is drawn for empty text or empty bounds. A null passed to the constructor counts
        // as empty text. Returning here also skips the save and restore pair.
        if (text.isEmpty() || bounds.isEmpty()) {
            return;
        }
        float textWidth = paint.measureText(text);
        // The horizontal step is the text width plus a gap of two text sizes. With a measured
        // width of 200, labels repeat every 280 pixels and rows sit 160 apart.
        float stepX = textWidth + TEXT_SIZE * 2;
        float stepY = TEXT_SIZE * 4;
        canvas.save();
        canvas.rotate(ANGLE, bounds.centerX(), bounds.centerY());
        // the rotated canvas must still cover the corners, so the grid runs past the bounds
        int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
        // The loops cover a square twice the diagonal wide, centred on the bounds. For bounds of
        // 300 by 400 the diagonal is 500, so each loop spans 1000 pixels.
        for (float y = bounds.centerY() - diagonal; y < bounds.centerY() + diagonal; y += stepY) {
            for (float x = bounds.centerX() - diagonal; x < bounds.centerX() + diagonal; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The drawable reports itself as translucent whatever alpha is set, because the text
        // covers only part of the area.
        return PixelFormat.TRANSLUCENT;
    }
}
