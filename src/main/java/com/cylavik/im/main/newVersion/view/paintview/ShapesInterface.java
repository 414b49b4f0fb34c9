/*
 * Paints one shape onto a canvas with the caller's paint.
 */
package com.cylavik.im.main.newVersion.view.paintview;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface ShapesInterface {
    void drawShape(Canvas canvas, Paint pen);

}
