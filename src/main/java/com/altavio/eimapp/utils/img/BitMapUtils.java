package com.altavio.eimapp.utils.img;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for the signature paint view and page captures.
 */
public final class BitMapUtils {

    private BitMapUtils() {
    }

    /**
     * PNG bytes of the bitmap; null for a missing or recycled bitmap.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A mutable ARGB copy, so the original may be recycled afterwards; null for a missing or
     * recycled bitmap.
     */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * A new mutable bitmap of the given size with the source drawn at its top left, unscaled; the
     * area the source does not cover stays transparent.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || bitmap.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap resized = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(resized).drawBitmap(bitmap, 0, 0, null);
        return resized;
    }

    /**
     * The colour of the view's pixel at (x, y), read from a drawing of the view; white when the
     * view has no size yet or the point lies outside it.
     */
    public static int getBackgroundColor(View view, int x, int y) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0
                || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int color = bitmap.getPixel(x, y);
        bitmap.recycle();
        return color;
    }
}
