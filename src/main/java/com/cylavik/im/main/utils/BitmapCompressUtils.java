/*
 * Shrinks images to a small fixed pixel area and encodes them, and saves bitmaps as JPEG files in
 * the thumbnail folder. compressToBytes decodes the file at quarter size through decodeBitmap and
 * takes a width from computeTargetWidth, so that width times height stays near 1000 pixels with
 * the aspect ratio kept. It then scales the image with scaleBitmap and encodes it as PNG or JPEG,
 * chosen by file extension. saveBytesAsImage decodes raw bytes and passes the bitmap to
 * saveBitmap, which needs write-storage permission and returns an empty string on any failure.
 */
package com.cylavik.im.main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */

public class BitmapCompressUtils {

    /**
     * Holder idiom: the instance is built when getInstance first touches Holder, and class
     * initialization makes that thread-safe.
     */
    private static class Holder {
        private static final BitmapCompressUtils INSTANCE = new BitmapCompressUtils();

        static BitmapCompressUtils getInstance() {
            return INSTANCE;
        }
    }

    private BitmapCompressUtils() {
    }

    public static BitmapCompressUtils getInstance() {
        return Holder.getInstance();
    }

    public byte[] compressToBytes(String path) {
        if (path == null) {
            return null;
        }
        byte[] bytes = null;
        try {
            // A failed decode gives a null bitmap, and the resulting exception is caught below, so
            // null is returned.
            Bitmap bitmap = decodeBitmap(path, 4);
            int width = computeTargetWidth(bitmap.getWidth(), bitmap.getHeight());
            // Height keeps the aspect ratio: for a 1000x750 sampled bitmap, width is 36 and height
            // is (int)(36 × 0.75) = 27.
            int height = (int) (width * ((double) bitmap.getHeight() / (double) bitmap.getWidth()));
            // Only a .png or .PNG suffix keeps PNG, and any other path, including .Png, is encoded
            // as JPEG. The quality of 100 has no effect on PNG, which is lossless.
            if (path.endsWith(".png") || path.endsWith(".PNG")) {
                Bitmap processedBitmap = scaleBitmap(bitmap, width, height);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                processedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                bytes = byteArrayOutputStream.toByteArray();
                Log.i("BitmapCompressUtils", "图片大小：" + processedBitmap.getByteCount() + "");
            } else {
                Bitmap processedBitmap = scaleBitmap(bitmap, width, height);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                processedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                bytes = byteArrayOutputStream.toByteArray();
                Log.i("BitmapCompressUtils", "图片大小：" + processedBitmap.getByteCount() + "");
            }

            Log.i("BitmapCompressUtils", "图片宽：" + width);
            Log.i("BitmapCompressUtils", "图片高：" + height);
        }catch (Exception e){
            e.printStackTrace();
            Log.printErrStackTrace("BitmapCompressUtils",e,"");
        }

        return bytes;



    }

    /**
     * 加概图方式获取图片
     *
     * @param path
     * @param multiple
     * @return
     */
    public Bitmap decodeBitmap(String path, int multiple) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills the options with the image size and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        // RGB_565 stores two bytes per pixel with no alpha channel, so transparency is dropped.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // A sample size of 4 keeps every fourth pixel in each direction, so a 4000x3000 file
        // decodes to 1000x750.
        options.inSampleSize = multiple;

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        Log.i("BitmapCompressUtils", "图片大小getBitmap：" + bitmap.getByteCount() + "");
        return bitmap;
    }

    /**
     * 指定图片的宽高
     *
     * @param bitmap
     * @param width
     * @param height
     * @return
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is enabled for smoother downscaling.
        Bitmap processedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Log.i("BitmapCompressUtils", "图片大小getBitmapByScaleSize：" + processedBitmap.getByteCount() + "");
        return processedBitmap;
    }


    /**
     * 保持长宽比缩小图片
     *
     * @param bitmapWidth  宽度
     * @param bitmapHeight 高度
     * @return 返回保持长宽比例的缩小后的尺寸
     */
    public int computeTargetWidth(double bitmapWidth, double bitmapHeight) {
        final double maxPixels = 1000.00;
        //计算宽高比
        double ratio = bitmapWidth / bitmapHeight;
        // Width is sqrt(ratio × 1000), which makes width × height about 1000. For example, ratio
        // 1000/750 = 1.333 gives sqrt(1333) ≈ 36.5, truncated to 36.
        return (int) (Math.sqrt(ratio * maxPixels));
    }

    /*
      保存图片
     */
    public String saveBitmap(Bitmap bitmap, String path) {
        if(!RxPermissionUtils.getInstance().hasWriteStoragePermission()){
            return "";
        }
        if(bitmap==null || CommonUtils.getInstance().isEmptyString(path)){
            return "";
        }
        File f = null;
        // The file goes to the thumbnail folder, not to path, which only supplies the file name.
        String cacheDir = ThumbImageUtils.getInstance().getThumbDir();

        File cacheDirFile  = new File(cacheDir);
        if(!cacheDirFile.exists()){
            cacheDirFile.mkdirs();
        }

        try {
            // The name is the source name without its extension, so two sources with the same base
            // name write to the same file.
            f = new File(cacheDir + "/" + CommonUtils.getInstance().getFileNameWithoutExt(path));
            // try-with-resources closes the stream even if compress throws.
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
            return f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.printErrStackTrace("BitmapCompressUtils",e,"");
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            Log.printErrStackTrace("BitmapCompressUtils",e,"");
            return "";
        }
    }

    /*
      保存图片
     */
    public String saveBytesAsImage(byte[] imageData, String imageSrc) {
        try {
            if (imageData != null && imageData.length > 0) {
                // decodeByteArray returns null for data it cannot decode, and saveBitmap turns
                // that into an empty string.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageData,0,imageData.length);
                return saveBitmap(bitmap,imageSrc);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.printErrStackTrace("BitmapCompressUtils",e,"");
        }
        // Null or empty input also ends here with an empty string.
        return "";
    }
}
