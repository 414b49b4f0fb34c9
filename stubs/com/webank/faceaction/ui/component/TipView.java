// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the mask over the camera preview with the head border the face should fill.
package com.webank.faceaction.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.View;

public class TipView extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int secondaryColor = Color.WHITE;

    public TipView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        maskPaint.setColor(Color.BLACK);
    }

    /** The head border: a centred oval, 3/4 of the screen width wide and 4/3 as tall, in the upper half. */
    public static Rect getBorderRect(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels * 3 / 4;
        int height = width * 4 / 3;
        int left = (dm.widthPixels - width) / 2;
        int top = Math.max(0, dm.heightPixels / 2 - height * 3 / 4);
        return new Rect(left, top, left + width, top + height);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setMaskColor(int color) {
        maskPaint.setColor(color);
        invalidate();
    }

    public void setSecondaryColor(int color) {
        secondaryColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF oval = new RectF(getBorderRect(getContext()));
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addOval(oval, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawOval(oval, borderPaint);
    }
}
