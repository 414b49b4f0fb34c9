/*
 * Compresses images by decoding each file at a reduced sample size and re-encoding it as JPEG into
 * a cache directory from FileHelper. compress() runs compressAll() with defaultSize and quality
 * 80. compressAll() checks each path and calls compressSingle(), and on the first failure it
 * deletes the outputs made so far and returns null. compressSingle() picks the target size from
 * the image orientation via isPortrait(), decodes through decodeSampledBitmap() with a
 * power-of-two sample size from calculateInSampleSize(), then writes the bitmap.
 */
package com.torsavex.awesome.file.compress.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.file.compress.util.FileHelper;
import com.torsavex.awesome.utils.CollectionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据图片bitmap进行压缩
 */
public class ImageCompressor implements InterfImageCompress {

    private static final String TAG = "ImageCompressor";
    private File cacheDir;
    private Context context;
    //默认一律比例不变压缩
    public static final int[] defaultSize = {1280, 960};
    //是否全部进行压缩，不仅仅后缀为jpg或jpeg，png的图片才进行压缩。
    private boolean alwaysCompress = false;

    public ImageCompressor(Context context) {
        this.context = context;
        this.cacheDir = FileHelper.getCacheDir(context, "compress");
    }

    /**
     * Doubles the sample size while both halved dimensions stay above the request. Example: a
     * 4000x3000 image against 1280x960 gives halves 2000 and 1500; at 1 both exceed, so it becomes
     * 2; at 2, 750 is not above 960, so 2 is returned and the decode is 2000x1500.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    private void deleteFiles(List<String> compressedPaths) {
        for (String fileName : compressedPaths) {
            File file = new File(fileName);
            // Only files whose absolute path contains "compress" are deleted; a false result from
            // delete() is ignored.
            if (file.getAbsolutePath().contains("compress")) {
                //确保在删除压缩文件
                try {
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private String compressSingle(String imgPath, boolean isCompress, int[] imgSize, int compressRatio) {
        // Non-compressible paths come back unchanged, not copied, and compressAll() adds them to
        // its result like any other output.
        if (!isCompressible(imgPath) || !isCompress) {
            return imgPath;
        }
        // The name joins an object hash code and the current millisecond time with the source
        // file's extension.
        String fileName = new Object().hashCode() + "_" + System.currentTimeMillis() + "." + FileHelper.getFileExtension(imgPath);
        String compressFileName = this.cacheDir + File.separator + fileName;
        //如果是竖屏图片，长宽进行翻转。
        Bitmap imgBitmap;
        if (isPortrait(imgPath)) {
            // A null or one-element imgSize falls back to the defaults; for portrait the pair is
            // swapped, so {1280, 960} requests width 960 and height 1280.
            if (null == imgSize || imgSize.length <= 1) {
                imgBitmap = decodeSampledBitmap(imgPath, 960, 1280);
            } else {
                imgBitmap = decodeSampledBitmap(imgPath, imgSize[1], imgSize[0]);
            }
        } else {
            if (null == imgSize || imgSize.length <= 1) {
                imgBitmap = decodeSampledBitmap(imgPath, 1280, 960);
            } else {
                imgBitmap = decodeSampledBitmap(imgPath, imgSize[0], imgSize[1]);
            }
        }
        // A failed or out-of-memory decode yields null, which compressAll() treats as a batch
        // failure.
        if (imgBitmap == null) {
            return null;
        }
        File compressFile = new File(compressFileName);
        FileOutputStream compressFos = null;
        try {
            compressFos = new FileOutputStream(compressFile);
            // Quality outside 0..100 is replaced by 80, the same value compress() passes.
            if (compressRatio < 0 || compressRatio > 100) {
                compressRatio = 80;
            }
            boolean result = imgBitmap.compress(Bitmap.CompressFormat.JPEG, compressRatio, compressFos);
            if (!result) {
                return null;
            } else {
                return compressFileName;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (compressFos != null) {
                try {
                    compressFos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public List<String> compress(List<String> imgPaths) {
        return compressAll(imgPaths, defaultSize, 80);
    }

    public Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = null;
        // A non-positive width or height leaves options null, so the file is decoded at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the bounds into outWidth and outHeight, with no pixels, so
            // the sample size can be chosen before the real decode.
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            Log.e(TAG, "upload image compress photo sample size: " + options.inSampleSize);
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        return bitmap;
    }

    public List<String> compressAll(List<String> imgPaths, int[] imgSize, int compressRatio) {
        // An empty input gives null rather than an empty list.
        if (CollectionUtil.isListEmpty(imgPaths)) {
            return null;
        }
        List<String> compressedPaths = new ArrayList<>();
        for (String imgPath : imgPaths) {
            File file = new File(imgPath);
            // A missing path or a directory fails the whole batch; successful results keep the
            // input order.
            if (!file.exists() || !file.isFile()) {

                Log.e(TAG, "Compress image file not exist failed");
                //任一图片失败时删除已压缩的文件，整体视为失败
                deleteFiles(compressedPaths);
                return null;
            }
            String compressedPath = compressSingle(imgPath, true, imgSize, compressRatio);
            if (TextUtils.isEmpty(compressedPath)) {
                //任一图片失败时删除已压缩的文件，整体视为失败
                deleteFiles(compressedPaths);
                return null;
            }
            compressedPaths.add(compressedPath);
        }
        return compressedPaths;
    }

    /**
     * 是否可以压缩
     */
    public boolean isCompressible(String path) {
        // The suffix match is case-sensitive, so names ending in .JPG or .PNG pass only when
        // alwaysCompress is true.
        return path.endsWith(".jpg") || path.endsWith(".jpeg")
                || path.endsWith(".png")
                || alwaysCompress;
    }

    public boolean isPortrait(String imgPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        // Square images count as portrait because equal height and width pass this test.
        return options.outHeight >= options.outWidth;
    }
}
