/*
 * Finds the most recently modified image in the shared media store and returns its details only if
 * it was modified within the last 30 seconds. It returns null without read permission, when there
 * are no images, when the newest image is older, or on any exception, which is logged.
 */
package com.cylavik.im.image.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.cylavik.im.image.bean.ImageBean;

import java.util.Date;

/**
 * 外框截图检测工具类
 */
public class ImageQueryUtils {
    private static final String TAG = ImageQueryUtils.class.getSimpleName();

    public static ImageBean getLatestImage(Context context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                // A null projection loads every column, and sorting by DATE_MODIFIED descending
                // makes the first row the newest image.
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        null, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                ImageBean data = null;
                long dateModified = 0;
                // Only the first row is read; moveToFirst is false when the result is empty, which
                // leaves data null.
                if (cursor.moveToFirst()) {
                    data = new ImageBean();
                    data.name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    data.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    data.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    data.width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    data.height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    data.mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                    data.addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    // DATE_MODIFIED is in seconds since the epoch, matching the seconds computed
                    // in the check below.
                    dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }

                // Example: modified at second 1000 and now at 1025 gives 25 ≤ 30, so data is
                // returned; at 1031 the difference is 31 and the result is null.
                if (data != null && dateModified > 0
                        && (new Date().getTime() / 1000L) - dateModified <= 30) {
                    return data;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
        }
        return null;
    }
}
