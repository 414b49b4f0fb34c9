/*
 * Static bitmap helpers used by the camera code. They decode images from a resource or a file in
 * two passes, shrinking them toward a requested size. They can also read an image's size from raw
 * bytes, estimate whether decoding it fits the heap, save a bitmap as JPEG, rotate a bitmap, and
 * add a file to the system gallery. saveBitmap and rotateBitmap recycle the bitmap passed in, so
 * callers must stop using it after the call. FileUtils.saveImageWithExif chains canDecodeInMemory,
 * rotateBitmap and saveBitmap in this way.
 */
package com.torsavex.awesome.camera.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * 将Bitmap对象存储成文件
     * @param bitmap bitmap对象
     * @param quality 压缩质量
     * @param destFile 文件路径
     * @return 文件绝对路径
     */
    public static String saveBitmap(Bitmap bitmap, int quality, File destFile) {
        // With a null bitmap nothing is written. The result is an empty string when no file exists
        // at destFile, and the existing path when one does.
        if (bitmap == null && !FileUtils.fileExists(destFile.getAbsolutePath())) {
            return "";
        }
        String bitmapPath = destFile.getAbsolutePath();
        if (bitmap == null) {
            return bitmapPath;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            // Three results can come back: the path on success, null when compress fails or the
            // stream cannot be opened, and an empty string from the check above.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return bitmapPath;
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure alike, so after this call the caller's bitmap is
            // recycled and cannot be drawn or saved again.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 根据resource id从资源获取图片，并缩放到需要的尺寸
     */
    public static Bitmap decodeSampledResource(Context context, @DrawableRes int resId, int reqWidth,
            int reqHeight) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = null;
        // If either requested size is zero or negative, nothing is decoded and null comes back.
        if (reqHeight > 0 && reqWidth > 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // 只解析bound
            options.inJustDecodeBounds = true;
            // This first pass only fills outWidth and outHeight, without allocating pixels. The
            // flag must be cleared afterwards, or the second decode would also return no bitmap.
            BitmapFactory.decodeResource(context.getResources(), resId, options);
            // 根据bound调整缩放
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;

            try {
                // A decode exception is printed and the method returns null.
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 根据文件路径解码图片，并缩放到需要的尺寸
     * @param filePath 文件绝对路径
     * @param reqWidth 需要输出的bitmap宽度
     * @param reqHeight 需要输出的bitmap高度
     * @return bitmap对象
     */
    public static Bitmap decodeSampledFile(String filePath, int reqWidth,
            int reqHeight) {
        // An empty path, a missing file or a directory returns null before anything is read.
        if (TextUtils.isEmpty(filePath) || !FileUtils.isRegularFile(filePath)) {
            return null;
        }
        Bitmap bitmap = null;
        if (reqHeight > 0 && reqWidth > 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // 只解析bound
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            //根据bound调整缩放
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;

            try {
                bitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Index 0 holds the width and index 1 the height. Both stay 0 for null data, and no pixels are
     * decoded.
     */
    public static int[] getImageSize(byte[] imageData) {
        int[] size = new int[2];
        if (imageData != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // 只解析bound
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
            size[0] = options.outWidth;
            size[1] = options.outHeight;
        }
        return size;
    }


    /**
     * 计算缩放比例
     *
     * @param options   已解析bound的选项
     * @param reqWidth  要求宽度
     * @param reqHeight 要求高度
     * @return 缩放比
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 4000 by 3000 image with a requested 1000 by 800. The halves are 2000 and
        // 1500. Since 1500 > 800 and 2000 > 1000, the size doubles to 2. Then 1500 / 2 = 750 is
        // not above 800, so 2 is returned and the decode is 2000 by 1500, still no smaller than
        // requested.
        if (height > reqHeight || width > reqWidth) {

            // 取原始宽高的一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 宽高都大于目标宽高时继续加倍sampleSize
            while ((heightRatio / inSampleSize) > reqHeight
                    && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static boolean canDecodeInMemory(byte[] imageData) {
        int[] size = getImageSize(imageData);
        int width = size[0];
        int height = size[1];

        // A zero size, such as from null data, counts as not decodable. FileUtils then writes the
        // raw bytes unchanged.
        if (width == 0 || height == 0) {
            return false;
        }
        // Assumes 4 bytes per pixel. A 4000 by 3000 image gives about 45.8 MB, which is doubled to
        // about 91.6 MB for the comparison below.
        double bitmapTotalSize = (width * height * 4) / 1024.0 / 1024.0;

        // 按bitmap大小的2倍估算所需内存
        double bitmapSize = bitmapTotalSize * 2;

        double maxMemory = ((double)Runtime.getRuntime().maxMemory()) / 1024 / 1024;
        double currentHeapSize = ((double)Runtime.getRuntime().totalMemory()) / 1024 / 1024;
        // The free room is the maximum heap minus the heap already reserved, plus the free part of
        // that reserved heap, all in MB.
        double heapRemaining = maxMemory - currentHeapSize + ((double)Runtime.getRuntime().freeMemory()) / 1024 / 1024;
        return bitmapSize < heapRemaining;
    }

    /**
     * 插入到系统媒体库，这样截取的图片，在系统相册也可以看到啦 并更新媒体库系统
     */
    public static void insertImageToGallery(Context context, String imagePath, String fileName) {
        // Does nothing unless both strings are non-empty and the file exists.
        if (context == null) {return;}
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(fileName)) {
            File image = new File(imagePath);
            if (!image.exists()) {
                return;
            }

            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePath,
                        fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 最后通知图库更新
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(image));
            context.sendBroadcast(intent);
        }
    }

    public static Bitmap rotateBitmap(Bitmap bytmap, int rotateAngle) {
        if (bytmap == null) {
            return null;
        }
        // An angle of 0 returns the same object and recycles nothing. Any other angle returns a
        // new bitmap and recycles the input; a 90 or 270 degree turn swaps its width and height.
        if(rotateAngle == 0) {
            return bytmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(rotateAngle);
        Bitmap rotateBitmap = Bitmap.createBitmap(bytmap, 0, 0, bytmap.getWidth(),
                bytmap.getHeight(), matrix, false);
        //回收旧的Bitmap
        bytmap.recycle();
        return rotateBitmap;
    }

}
