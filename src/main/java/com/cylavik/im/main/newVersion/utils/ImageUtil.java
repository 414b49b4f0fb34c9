/*
 * Prepares picture files for upload or display: it decodes images at a reduced sample size in
 * RGB_565, turns them upright from their EXIF orientation and writes them back as PNG or JPEG.
 * compressFile and scaleAndSaveBitmap follow the same order: decode, then readExifRotation and
 * rotateBitmap, then write. Rotation has to come after decoding because it works on pixels, and
 * the decoded bitmap carries no EXIF tag. The directory getters create their folder on demand and
 * return the constant path, so callers can build file names from it at once. createTempImageFile
 * and saveBitmapToFile pick fresh file names: the first probes for a free name, the second uses
 * the current millisecond.
 */
package com.cylavik.im.main.newVersion.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.altavio.eimapp.utils.LoggerUtil;
import com.cylavik.im.main.newVersion.AppConstant;
import com.tencent.mars.xlog.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /**
     * Creates the folder and its parents if absent. The mkdirs result is not checked, so the path
     * is returned even if the folder could not be made.
     */
    public static String getStorageDir() {
        File dir = new File(AppConstant.IMAGE_STORAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return AppConstant.IMAGE_STORAGE_DIR;
    }

    /**
     * Same pattern as getStorageDir, for the folder compressFile writes into.
     */
    public static String getCompressDir() {
        File dir = new File(AppConstant.IMAGE_COMPRESS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return AppConstant.IMAGE_COMPRESS_DIR;
    }

    /**
     * Files up to 150 KB are returned as they are. Larger ones are decoded at a reduced sample
     * size, turned upright and written to the compress dir. Returns null when src is missing,
     * cannot be decoded or the write throws.
     */
    public static File compressFile(String src)
    {
        File srcFile = new File(src);
        if(!srcFile.exists())
            return null;
        long length = srcFile.length();
        Log.d("ImageUtil","compressBitmap before : " + length);
        if(length<=(1024 * 150)){
            return srcFile;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // The sample size is the file size divided by 150 KB, rounded by adding 0.5 before
        // truncation. A 400 KB file gives 2.67 + 0.5 = 3.17, so inSampleSize is 3.
        double be = ((float)length / (1024 * 150)) + 0.5;//四舍五入
        int beInt = (int)be;
        // Length already exceeds 150 KB at this point, so be is above 1.5 and beInt is at least 1;
        // the guard keeps the minimum explicit.
        options.inSampleSize= beInt<1?1:beInt;
        // RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap scaledBitMap =  BitmapFactory.decodeFile(src,options);
        if(scaledBitMap == null)
            return null;

        // rotateBitmap may return a new bitmap and recycle the one passed in, so the variable must
        // be reassigned and the old reference not used again.
        int degree = readExifRotation(src);
        if(degree != 0){
            scaledBitMap = rotateBitmap(scaledBitMap,degree);
        }
        // The output is named comp plus the source file name. An existing file of that name is
        // deleted first, so repeated calls for the same name overwrite it.
        String dest = getCompressDir() + File.separator + "comp" + srcFile.getName();
        File destFile = new File(dest);
        FileOutputStream stream = null;
        try {
            if(destFile.exists()) {
                destFile.delete();
            }
            destFile.createNewFile();
            stream = new FileOutputStream(destFile);
            try {
                // flush runs only when compress reports success. The inner finally closes the
                // stream either way, and a failing close reaches the outer IOException handler,
                // which returns null.
                if(scaledBitMap.compress(Bitmap.CompressFormat.PNG, 80, stream)) {
                    stream.flush();
                }
            } finally {
                stream.close();
            }
            Log.d("ImageUtil","compressBitmap after : " + destFile.length());
            return destFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes bitmapFile sampled toward maxWidth by maxHeight, rights it from EXIF, then writes
     * JPEG to destFile, or over bitmapFile itself when destFile is empty. Returns null if decoding
     * fails, otherwise whatever saveBitmapAsJpeg returns.
     */
    public static File scaleAndSaveBitmap(String bitmapFile, int maxWidth, int maxHeight, String destFile, boolean delSrc)
    {
        Bitmap scaledBitMap = decodeSampledBitmap(bitmapFile, maxWidth, maxHeight);
        if (scaledBitMap != null)
        {
            int degree = readExifRotation(bitmapFile);
            if(degree != 0){
                scaledBitMap = rotateBitmap(scaledBitMap,degree);
            }

            LoggerUtil.info("ImageUtil","像素："+scaledBitMap.getWidth()+"x"+scaledBitMap.getHeight());
            if(!TextUtils.isEmpty(destFile)) {
                // The source is deleted only when a separate destination is given, and only after
                // decoding, so the bitmap in memory no longer depends on the file.
                if(delSrc){
                    File srcfile = new File(bitmapFile);
                    if(srcfile.exists())
                        srcfile.delete();
                }
                return saveBitmapAsJpeg(destFile, scaledBitMap);
            }else
                return saveBitmapAsJpeg(bitmapFile, scaledBitMap);
        }
        return null;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Mirrored orientations, a missing tag and
     * a read failure all give 0, which callers take as no rotation.
     */
    public static int readExifRotation(String filePath) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            // Clockwise rotation in degrees.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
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
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }


    /**
     * Writes the bitmap as JPEG at quality 80, creating missing parent folders and replacing any
     * existing file. Returns null on IOException.
     */
    @Nullable
    private static File saveBitmapAsJpeg(String destFile, Bitmap bitmap) {
        File file = new File(destFile);
        try {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if(file.exists())
                file.delete();
            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            try {
                if(bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                    stream.flush();
                }
            } finally {
                stream.close();
            }
            return file;
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the larger of the rounded width and height ratios so the tighter side decides. For
     * example, 4000x3000 against 1080x1920 gives round(3.70)=4 and round(1.56)=2, so 4. Images
     * already within both limits keep 1.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options)
    {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight)
        {
            final int halfWidth = Math.round((width) / (float)(reqWidth));
            final int halfHeight = Math.round((height) / (float)(reqHeight));

            inSampleSize = Math.max(halfWidth, halfHeight);
        }

        return inSampleSize;
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
     * without allocating pixels; the second decodes at the computed sample size and returns null
     * if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String filename, int reqWidth, int reqHeight)
    {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(reqWidth, reqHeight, options);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filename, options);
    }


    /**
     * Makes sure the folder exists and creates an empty file at the name nextTempFile picks. A
     * creation failure is only printed, and the File is returned anyway.
     */
    public static File createTempImageFile(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File tempTarget = nextTempFile(dirPath);
        try {
            tempTarget.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempTarget;
    }

    /**
     * Tries temp.jpg first. While the candidate exists it tries temp_ plus the current
     * millisecond, and within one millisecond the same name is retried until the clock moves.
     */
    private static File nextTempFile(String dirPath) {
        File tempTarget = new File(dirPath, "temp.jpg");
        while (tempTarget.exists()) {
            tempTarget = new File(dirPath, "temp_" + System.currentTimeMillis() + ".jpg");
        }

        return tempTarget;
    }

    /**
     * Rotates with filtering. If createBitmap runs out of memory, the unrotated origin is
     * returned. When a new bitmap is made, origin is recycled, so callers must keep only the
     * return value. The identity check stops origin from being recycled when createBitmap hands it
     * back unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap origin, int rotate)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError E){
        }
        if(bitmap == null) {
            bitmap = origin;
        }
        if (origin != bitmap)
        {
            origin.recycle();
        }
        return bitmap;
    }


    /**
     * Writes a JPEG named by the current millisecond into AppConstant.IMAGE_SAVE_DIR. The path is returned even
     * when writing fails.
     */
    public static String saveBitmapToFile(Bitmap bmp){
        String filename = System.currentTimeMillis() +".jpg";
        String filepath = AppConstant.IMAGE_SAVE_DIR;

        File file = new File(filepath,filename);
        try {
            // This condition amounts to: use the file if it exists, otherwise create it. When
            // createNewFile returns false, nothing is written.
            if(file.exists() || (!file.exists() && file.createNewFile())) {
                BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
