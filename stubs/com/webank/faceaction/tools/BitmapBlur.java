// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// blurs a frame by scaling it down and back up with filtering.
package com.webank.faceaction.tools;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapBlur {

    private static final int FACTOR = 8;

    public static Bitmap blur(Context context, Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        int w = Math.max(1, bitmap.getWidth() / FACTOR);
        int h = Math.max(1, bitmap.getHeight() / FACTOR);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
