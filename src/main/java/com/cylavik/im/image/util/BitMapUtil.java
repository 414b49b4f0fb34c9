/*
 * Shrinks a bitmap in proportion so that its area approaches 400×400 pixels, keeping the aspect
 * ratio.
 */
package com.cylavik.im.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitMapUtil {

    /**
     * 将尺寸压缩到约 16w 像素
     *
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Context context) {
        context.getResources().getDisplayMetrics();
        // Integer division happens before the float conversion: a 1000×800 bitmap gives 800000 /
        // 160000 = 5, and each side is scaled by 1/√5 ≈ 0.447, to about 447×358.
        float scale = bitmap.getWidth() * bitmap.getHeight() / (400 * 400);
        // A scale of 1 or less returns the same object: a 500×500 bitmap gives 250000 / 160000 = 1
        // and is not resized.
        if ((int)scale <= 1) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) (1 / Math.sqrt(scale)), (float) (1 / Math.sqrt(scale)));

        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizeBitmap;
    }
}
