/*
 * Records a smoothed freehand stroke as two parallel Paths. mainPath is in touch coordinates for
 * live preview. offsetPath is shifted by (dx, dy) so it can be committed into a scrolled bitmap.
 * startStroke, moveStroke and endStroke extend both paths and ignore moves under 4 px on both
 * axes. draw paints mainPath through the Curv shape, and finishStroke swaps offsetPath into
 * mainPath so the same shape draws the shifted copy. The offset is read each time a point is
 * added.
 */
package com.cylavik.im.main.newVersion.view.paintview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public abstract class PenAbstract implements ToolInterface, Shapes {
    int penSize;
    protected Paint.Style style;
    /**
     * Last accepted point in touch coordinates. offsetX and offsetY hold the same point shifted by
     * the offset.
     */
    private float lastX = 0;
    private float lastY = 0;
    private float offsetX = 0;
    private float offsetY = 0;
    private float dx = 0;
    private float dy = 0;
    ShapesInterface shape;
    private Paint paint = null;
    private boolean hasDrawn = false;
    /**
     * Spare Path passed between strokes: startStroke reuses it as the new offsetPath, and
     * finishStroke hands the old mainPath back to it, so paths rotate instead of being allocated
     * per stroke.
     */
    private Path tempPath;
    private Path mainPath;
    private Path offsetPath;
    private FirstCurrentPosition currentPosition;

    public PenAbstract() {
        this(0, 0);
    }

    protected PenAbstract(int penSize, int color) {
        this(penSize, color, Paint.Style.STROKE);
    }

    protected PenAbstract(int penSize, int color, Paint.Style style) {
        initPaint(penSize, color, style);
        currentPosition = new FirstCurrentPosition();
        shape = new Curv(this);
        mainPath = new Path();
        offsetPath = new Path();
        tempPath = new Path();
    }

    /**
     * Each curve uses the previous point as its control point and the midpoint to the new point as
     * its end. Example: last (0,0) and new (10,4) add a curve ending at (5,2), and offsetPath gets
     * the same curve shifted by (dx, dy).
     */
    private void updatePaths(float mouseX, float mouseY) {
        mainPath.quadTo(lastX, lastY, (mouseX + lastX) / 2, (mouseY + lastY) / 2);
        offsetPath.quadTo(offsetX, offsetY, (mouseX + offsetX + dx) / 2, (mouseY + offsetY + dy) / 2);
    }

    /**
     * Example: from (100,100), a move to (103,102) is ignored, but a move to (104,100) is
     * accepted.
     */
    private boolean isFarEnough(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        return dx >= 4.0F || dy >= 4.0F;
    }

    private void setCurrentPosition(float x, float y) {
        currentPosition.firstX = x;
        currentPosition.firstY = y;
    }

    private void updateLastPoint(float newx, float newy) {
        lastX = newx;
        lastY = newy;
        offsetX = newx + dx;
        offsetY = newy + dy;
    }

    @Override
    public void moveStroke(final float mouseX, final float mouseY) {
        if (isFarEnough(mouseX, mouseY)) {
            updatePaths(mouseX, mouseY);
            updateLastPoint(mouseX, mouseY);
            hasDrawn = true;
        }
    }

    @Override
    public void startStroke(float x, float y) {
        setCurrentPosition(x, y);
        mainPath.reset();
        mainPath.moveTo(x, y);
        offsetPath = tempPath;
        offsetPath.reset();
        // The offset path starts at the touch point shifted by the current offset.
        offsetPath.moveTo(dx + x, dy + y);

        updateLastPoint(x, y);

    }

    @Override
    public FirstCurrentPosition getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void endStroke(float x, float y) {
        // Straight segments to the lift point close the gap left by the midpoint curves and by any
        // skipped small moves.
        mainPath.lineTo(x, y);
        offsetPath.lineTo(x + dx, y + dy);
    }

    @Override
    public void draw(Canvas C) {
        if (C != null) {
            // Positions are stored first because the shape reads them back from this pen through
            // getCurrentPosition.
            currentPosition.currentX = lastX;
            currentPosition.currentY = lastY;
            shape.drawShape(C, paint);
        }
    }

    public void finishStroke(Canvas C, boolean onTouch) {
        if (C != null) {
            currentPosition.currentX = offsetX;
            currentPosition.currentY = offsetY;
            // After the swap, getPath returns the shifted path, so the shape draws the committed
            // copy. The old mainPath becomes the spare.
            tempPath = mainPath;
            mainPath = offsetPath;
            shape.drawShape(C, paint);
        }
    }

    /**
     * Becomes true once a move passes the 4 px threshold. Nothing in this class resets it.
     */
    public boolean hasDrawn() {
        return hasDrawn;
    }

    @Override
    public Path getPath() {
        return mainPath;
    }

    protected void initPaint(int penSize, int color, Paint.Style style) {
        paint = new Paint();
        paint.setStrokeWidth(penSize);
        paint.setColor(color);
        this.penSize = penSize;
        this.style = style;
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(style);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOffset(float x, float y) {
        dx = x;
        dy = y;
    }
}
