/*
 * Stroke tool contract: start, move and end build a stroke from touch points, and draw paints it.
 */
package com.cylavik.im.main.newVersion.view.paintview;

import android.graphics.Canvas;

public interface ToolInterface {

    void draw(Canvas C);

    void moveStroke(float x, float y);

    void startStroke(float x, float y);

    void endStroke(float x, float y);

}
