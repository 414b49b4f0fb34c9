/*
 * Strokes the pen's whole current path with the given paint, after the base class has fetched that
 * path and the stroke positions from the owning pen.
 */
package com.cylavik.im.main.newVersion.view.paintview;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Curv extends ShapeAbstract {
    public Curv(Shapes painter) {
        super(painter);
    }

    @Override
    public void drawShape(Canvas c, Paint pen) {
        super.drawShape(c, pen);
        c.drawPath(path, pen);
    }

    @Override
    public String toString() {
        return "curv";
    }

}
