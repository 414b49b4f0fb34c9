/*
 * Glide transformation that draws the source bitmap into a bitmap of the same size with rounded
 * corners. The radius is given in dp and scaled by the system density. The requested output size
 * is ignored. The disk cache key, equals and hashCode all depend only on the radius, so instances
 * with equal radii are treated as the same transformation.
 */
package com.cylavik.im.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.cylavik.im.image.util.Utils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Prefix bytes fed into the disk cache key ahead of the radius.
     */
    private static final byte[] idBytes = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(Key.CHARSET);

    private final float radius;

    public GlideRoundTransform(int round) {
        super();
        // Radius in pixels: for example, round 8 at density 2.75 gives 22.0.
        this.radius = Utils.getDensity() * round;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Reuses a pooled bitmap of the source size when Glide has one and allocates otherwise;
        // ARGB_4444 keeps an alpha channel, so the cut corners can be transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // Because the shader paints the source pixels, drawRoundRect fills only the rounded shape
        // with the image and leaves the corners untouched.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // The radius is truncated to an int, so 22.7 and 22.2 both write 22 into the key.
        byte[] radiusData = ByteBuffer.allocate(4).putInt((int) radius).array();
        messageDigest.update(radiusData);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the exact float radius, while the disk cache key uses its truncated value.
        return o instanceof GlideRoundTransform && radius == ((GlideRoundTransform) o).radius;
    }

    @Override
    public int hashCode() {
        // Combines a fixed seed with the radius so that instances equal under equals hash alike.
        return Util.hashCode(-569625254, Util.hashCode((radius)));
    }
}
