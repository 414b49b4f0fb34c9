/*
 * Queries external MediaStore images limited to four MIME types, newest modification first,
 * through a single holder-created instance. queryImages turns rows from the base query into
 * MediaImageBean objects with path, size, name, date and MIME type. getImageInfo runs its own
 * query on the application's ContentResolver to read one image's path, width and height by exact
 * path.
 */
package com.cylavik.im.main.utils.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.entity.BaseMediaBean;
import com.cylavik.im.main.model.entity.MediaImageBean;

import java.util.ArrayList;
import java.util.List;

public class MediaImageHelper extends MediaHelper<MediaImageBean> {

    private static final String[] projection = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_MODIFIED
    };

    /**
     * Bound in this order, one per "=?" placeholder in getSelection; adding a type needs a
     * matching clause there so the counts stay equal.
     */
    private static final String[] mimeTypes = {
            "image/jpeg",
            "image/bmp",
            "image/png",
            "image/gif"
    };

    public static MediaImageHelper getInstance() {
        return MediaImageHelperHolder.getInstance();
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSortOrder() {
        return MediaStore.Images.Media.DATE_MODIFIED + " DESC";
    }

    @Override
    protected String[] getProjection() {
        return projection;
    }

    @Override
    protected String getSelection() {
        // Four equality tests on MIME_TYPE joined by or, so a row passes when its type equals any
        // entry of mimeTypes.
        return MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        return mimeTypes;
    }

    /**
     * Returns null for no cursor or zero rows, after closing any empty cursor; otherwise returns a
     * list ordered by DATE_MODIFIED descending.
     */
    public List<MediaImageBean> queryImages(ContentResolver resolver) {
        Cursor cursor = query(resolver);
        if (cursor != null && cursor.getCount() > 0) {
            List<MediaImageBean> images = new ArrayList<MediaImageBean>();
            if (cursor.moveToFirst()) {
                BaseMediaBean baseMediaBean;
                do {
                    // Created as MediaImageBean though held as BaseMediaBean, which is why the
                    // cast when adding to images succeeds.
                    baseMediaBean = new MediaImageBean();
                    int colIndex;
                    colIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int sizeColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                    int nameColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                    int dateColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED);
                    int minTypeColIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);

                    baseMediaBean.setPath(cursor.getString(colIndex));
                    baseMediaBean.setSize(cursor.getLong(sizeColIndex));
                    baseMediaBean.setDisplayName(cursor.getString(nameColIndex));
                    baseMediaBean.setDateModified(cursor.getLong(dateColIndex));
                    baseMediaBean.setMimeType(cursor.getString(minTypeColIndex));
                    images.add((MediaImageBean) baseMediaBean);
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return images;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Always returns a non-null bean; when the cursor is null or no row has DATA equal to path,
     * its fields keep their defaults, and only the first matching row is read. The resolver comes
     * from MainApplication.getInstance(), so that instance must already exist.
     */
    public MediaImageBean getImageInfo(String path) {
        MediaImageBean imageBean = new MediaImageBean();
        final String[] imageMediaInfo = {
                MediaStore.Images.ImageColumns.DATA, // 图片路径
                MediaStore.Images.ImageColumns.WIDTH, // 图片的宽
                MediaStore.Images.ImageColumns.HEIGHT // 图片的高
        };

        // Exact match on the stored file path, so a path written differently from the MediaStore
        // value matches nothing.
        String selection = MediaStore.Images.ImageColumns.DATA + "=?";

        Cursor cursor = MainApplication.getInstance().getContentResolver().query(
                this.getContentUri(), imageMediaInfo, selection, new String[]{path}, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                int imageWidth = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
                int imageHeight = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT);

                imageBean.setPath(cursor.getString(pathIndex));
                imageBean.setWidth(cursor.getInt(imageWidth));
                imageBean.setHeight(cursor.getInt(imageHeight));
            }
        }
        // Closes the cursor whenever one was returned, whether or not a row matched.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return imageBean;
    }

    private static class MediaImageHelperHolder {
        private static final MediaImageHelper instance = new MediaImageHelper();

        static MediaImageHelper getInstance() {
            return instance;
        }
    }

    private MediaImageHelper() {
    }
}
