/*
 * Base for shapes drawn from a Shapes owner. Each drawShape call first copies the owner's current
 * path and its start and current positions into fields, which subclasses such as Curv then use to
 * paint.
 */
package com.cylavik.im.main.newVersion.view.paintview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ShapeAbstract implements ShapesInterface {
    protected float lastX = 0;
    protected float lastY = 0;
    protected float curX = 0;
    protected float curY = 0;
    protected Shapes shapes = null;
    protected FirstCurrentPosition currentPosition = null;
    /**
     * Re-read on every drawShape, so it follows the owner's latest path, including after
     * finishStroke swaps paths.
     */
    Path path = null;

    ShapeAbstract(Shapes s) {
        shapes = s;
    }


    @Override
    public void drawShape(Canvas canvas, Paint pen) {
        currentPosition = shapes.getCurrentPosition();
        path = shapes.getPath();
        lastX = currentPosition.firstX;
        lastY = currentPosition.firstY;
        curX = currentPosition.currentX;
        curY = currentPosition.currentY;
    }
}
