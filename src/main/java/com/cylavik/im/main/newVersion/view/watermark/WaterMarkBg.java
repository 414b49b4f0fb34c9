/*
 * Tiles a text logo diagonally across a drawable's bounds as a faint watermark background. The
 * constructors store the context, text and paint color, and draw() does all the work: it rotates
 * the canvas, then lays the text out in staggered rows sized from the current bounds. The setters
 * for alpha and color filter keep no state, and the intrinsic size simply follows whatever bounds
 * were set.
 */
package com.cylavik.im.main.newVersion.view.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylavik.im.main.newVersion.utils.DensityUtil;

public class WaterMarkBg extends Drawable {
    private Paint paint = new Paint();
    private int color;
    private String logo = "";
    private Context mContext;

    public WaterMarkBg(Context context, String logo) {
        // The default color is black at a very low alpha, so the text barely shows over content.
        this.color = Color.parseColor("#08000000");
        this.logo = logo;
        this.mContext = context;
    }

    /**
     * Same as the two-argument constructor, except the caller supplies the text color.
     */
    public WaterMarkBg(Context context, String logo, int color) {
        Color.parseColor("#08000000");
        this.mContext = context;
        this.logo = logo;
        this.color = color;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int right = getBounds().right;
        int bottom = getBounds().bottom;
        canvas.drawColor(Color.TRANSPARENT);
        paint.setColor(color);
        paint.setAntiAlias(true);
        int fontSize = 15;
        paint.setTextSize(DensityUtil.spToPx(fontSize));
        canvas.save();
        // The rotation pivots on the origin, so the text grid is drawn wider and taller than the
        // bounds to keep the rotated corners covered.
        canvas.rotate(-15f);
        int index = 0;
        int heightPara = 20;
        int horizontalPara = 30;
        float fontWidth = paint.measureText(logo);
        // The row step is dp(20) plus a tenth of the height. For example, with bottom = 1000 and a
        // density of 3, each row sits 60 + 100 = 160 px below the last, and rows stop at right / 3
        // + bottom.
        int lineSpacing = bottom / 10;
        for (int positionY = lineSpacing; positionY <= right / 3 + bottom; positionY += DensityUtil.dpToPx(heightPara) + lineSpacing) {
            // odd rows are shifted by one text width
            float positionX = -right + (index % 2) * fontWidth;
            for (; positionX < right; positionX += DensityUtil.dpToPx(horizontalPara) + fontWidth) {
                canvas.drawText(logo, positionX, positionY, paint);
            }
            index++;
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {}

    @Override
    public int getIntrinsicWidth() {
        // Returns the bounds width, so this is 0 until setBounds has been called.
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) { }


}
