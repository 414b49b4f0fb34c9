/*
 * Static JPEG helpers for images: encoding a bitmap as Base64 text, reading a file's EXIF
 * orientation as degrees, and saving a bitmap beside its source file. Each method catches its own
 * I/O errors and returns a fallback (null, 0 or the input path) instead of throwing.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media.utils;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which inserts line breaks in
     * the text. A null bitmap returns null. Closing a ByteArrayOutputStream has no effect, so
     * toByteArray still works after the close, and the repeat close in finally does no harm.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only the three rotate orientations map to degrees. Normal, flipped or transposed
     * orientations, a missing tag and an unreadable file all return 0.
     */
    public static int getExifRotation(String file) {
        int rotation = 0;
        ExifInterface exif;
        try {
            exif = new ExifInterface(file);
            String exifTag = ExifInterface.TAG_ORIENTATION;
            int orientation = exif.getAttributeInt(exifTag, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Writes a JPEG copy next to the file with an underscore before the extension, so
     * /data/pic.png becomes /data/pic_.png, replacing any file already there. The new path is
     * returned only when compress reports success. With no dot in the path, substring throws; the
     * exception is caught and the original path comes back.
     */
    public static String saveBitmapCopy(String filePath, Bitmap bitmap) {
        boolean isSaveSuccess = false;
        String resultPath = filePath;
        if (!TextUtils.isEmpty(filePath) && bitmap != null) {
            FileOutputStream fos = null;
            try {
                int index = filePath.lastIndexOf(".");
                resultPath = filePath.substring(0, index) + "_" + filePath.substring(index);
                File file = new File(resultPath);
                fos = new FileOutputStream(file);
                isSaveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSaveSuccess ? resultPath : filePath;
    }
}
