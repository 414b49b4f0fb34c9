/*
 * Holds one stroke of the image editor: a Path together with the mode, colour and width it was
 * drawn with. Each draw method acts only when the stored mode matches, so a caller can hand every
 * path to both methods and each path still renders once. transform moves the geometry in place.
 */
package com.altavio.eim.core.widget.imaging.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class IMGPath {
    private int color = Color.RED;
    protected Path path;
    private IMGMode mode = IMGMode.NONE;
    private float strokeWidth = 72.0F;

    public IMGPath() {
        this(new Path());
    }

    public IMGPath(Path path) {
        this(path, IMGMode.DOODLE);
    }

    public IMGPath(Path path, IMGMode mode) {
        this(path, mode, Color.RED);
    }

    public IMGPath(Path path, IMGMode mode, int color) {
        this(path, mode, color, 72.0F);
    }

    /**
     * The shorter constructors chain down to this one with DOODLE, red and 72. The no-argument
     * constructor therefore gives a fresh Path in DOODLE mode, not the field default NONE.
     */
    public IMGPath(Path path, IMGMode mode, int color, float strokeWidth) {
        this.path = path;
        this.mode = mode;
        this.color = color;
        this.strokeWidth = strokeWidth;
        // Mosaic paths use even-odd filling, so where a path overlaps itself, the overlapped area
        // counts as outside when it is filled.
        if (this.mode == IMGMode.MOSAIC) {
            this.path.setFillType(Path.FillType.EVEN_ODD);
        }
    }

    public int getColor() {
        return color;
    }

    public IMGMode getMode() {
        return mode;
    }

    public Path getPath() {
        return path;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Sets the colour and a fixed stroke width of 20 on the shared Paint, ignoring strokeWidth.
     * The paint keeps these values after the call.
     */
    public void drawDoodle(Canvas canvas, Paint paint) {
        if (mode == IMGMode.DOODLE) {
            paint.setColor(color);
            paint.setStrokeWidth(20.0F);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Only the width is set here; the colour and any shader come from whatever the caller already
     * put on the paint.
     */
    public void drawMosaic(Canvas canvas, Paint paint) {
        if (mode == IMGMode.MOSAIC) {
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Changes the stored Path itself, so anyone holding the Path from getPath sees the change.
     */
    public void transform(Matrix matrix) {
        path.transform(matrix);
    }
}
