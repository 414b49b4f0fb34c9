/*
 * Picks where a new photo file goes and writes captured JPEG bytes to disk. Before saving, the
 * bytes may be rotated or mirrored to match their EXIF orientation. saveImageWithExif first asks
 * BitmapUtils.canDecodeInMemory whether decoding fits the heap. If it does, the bytes go to a
 * temporary file so ExifInterfaceCompat can read their rotation, and the bitmap is then rotated or
 * mirrored and saved through BitmapUtils.saveBitmap. If it does not, the bytes are written
 * unchanged through writeBytes.
 */
package com.torsavex.awesome.camera.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

    public static File createImageFile(Context context) {
        File photo;
        // With mounted external storage the file goes to gz_img/pictures under the app's external
        // files directory. Otherwise it goes to Camera/IMG<timestamp>.jpg under the cache
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = context.getExternalFilesDir(null).getAbsolutePath();
            File dir = new File(path + "/gz_img/pictures");
            if (!dir.exists()) {
                // The external branch creates its directory here.
                dir.mkdirs();
            }
            // The name is only precise to the second, so two calls within the same second return
            // the same file. Whichever is written later overwrites the first.
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                    .format(new Date());
            String imageFileName = time + ".jpg";
            photo = new File(dir, imageFileName);
        } else {
            // 内部存储
            File dir = context.getCacheDir();
            String time = "Camera/IMG"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                    .format(new Date());
            String imageFileName = time + ".jpg";
            photo = new File(dir, imageFileName);
            // Here the parent folder comes from the Camera segment of the name, so it is created
            // next to the cache directory's other files before any write.
            File parent = photo.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        return photo;
    }

    /**
     * 文件是否存在
     * @param filePath 文件全路径
     */
    public static boolean fileExists(String filePath) {
        if(!TextUtils.isEmpty(filePath)) {
            return new File(filePath).exists();
        }
        return false;
    }

    /**
     * 判断文件是否存在，并且是一个标准的文件（文件夹不行）
     */
    public static boolean isRegularFile(String filePath) {
        boolean isRegularFile = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            isRegularFile = file.exists() && file.isFile();
        }
        return isRegularFile;
    }

    /**
     * 保存照片，如果是后置摄像头拍的图片，直接写入到保存文件，否则水平翻转后保存
     * 如果图片上面有方向Exif,需要做旋转操作
     *
     * @param data  图片数据
     * @param file  保存文件
     * @param isBackCamera  是否是后置摄像头拍摄
     */
    public static void saveImageWithExif(byte[] data, File file, boolean isBackCamera)
            throws Exception {
        // If the bytes would not fit on the heap, or their size cannot be read, they are saved as
        // they are, with no rotation or mirroring.
        if(BitmapUtils.canDecodeInMemory(data)) {

            // The temporary copy sits in the destination's own folder and is named by the current
            // time in milliseconds. It exists only so the EXIF rotation can be read from a file
            // path.
            String filePath = file.getParentFile().getAbsolutePath();
            File tempImageFile = new File(filePath, System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(tempImageFile);
                try {
                    fos.write(data);
                } finally {
                    fos.close();
                }
                int rotationDegree = ExifInterfaceCompat.getRotationDegrees(tempImageFile.getAbsolutePath());
                if (rotationDegree == 0) {
                    // Front camera shots are mirrored left to right by scaling x by -1. Back
                    // camera bytes are copied without being decoded. This mirroring happens only
                    // when the rotation is 0.
                    if(!isBackCamera) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        Matrix matrix = new Matrix();
                        matrix.preScale(-1, 1);
                        Bitmap flippedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                                bitmap.getHeight(), matrix, false);
                        // Quality 100 keeps the re-encoded JPEG as close to the input as possible.
                        // saveBitmap recycles flippedImage, and a null result becomes an
                        // IOException.
                        if (BitmapUtils.saveBitmap(flippedImage, 100, file) == null) {
                            throw new IOException("cannot write " + file);
                        }
                    } else {
                        writeBytes(data, file);
                    }
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // The rotation is read from the temporary file a second time here, giving the
                    // same angle as rotationDegree.
                    bitmap = BitmapUtils.rotateBitmap(bitmap, ExifInterfaceCompat.getRotationDegrees(tempImageFile.getAbsolutePath()));
                    if (BitmapUtils.saveBitmap(bitmap, 100, file) == null) {
                        throw new IOException("cannot write " + file);
                    }
                }
            } catch (Exception e) {
                // Failures inside the try are printed and passed on to the caller.
                e.printStackTrace();
                throw e;
            } finally {
                try {
                    // The temporary copy is removed whether the save succeeded or threw.
                    tempImageFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            writeBytes(data, file);
        }
    }

    /**
     * Overwrites the file. Errors are printed and passed on to the caller.
     */
    public static void writeBytes(byte[] data, File file) throws Exception {
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
