/*
 * Lists MP4 videos from external MediaStore storage, newest modification first, through a single
 * instance created by a nested holder class. queryVideos maps each row of the base query to a
 * BaseMediaBean with path, size, name, date and MIME type. getVideoInfo reads a file's duration
 * directly with MediaMetadataRetriever and returns null when that fails.
 */
package com.cylavik.im.main.utils.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.cylavik.im.main.model.entity.BaseMediaBean;
import com.cylavik.im.main.model.entity.MediaVideoBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class MediaVideoHelper extends MediaHelper<BaseMediaBean> {
    /**
     * Tag for errors logged through the xlog Log in getVideoInfo.
     */
    private static final String tag = "MediaVideoHelper";

    private static final String[] projection = new String[]{
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DURATION
    };

    /**
     * One MIME type for the single "=?" placeholder in getSelection; the two counts must stay
     * equal.
     */
    private static final String[] mimeTypes = {
            "video/mp4"
    };

    public static MediaVideoHelper getInstance() {
        return MediaVideoHelperHolder.getInstance();
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSortOrder() {
        return MediaStore.Video.Media.DATE_MODIFIED + " DESC";
    }

    @Override
    protected String[] getProjection() {
        return projection;
    }

    @Override
    protected String getSelection() {
        return MediaStore.Video.Media.MIME_TYPE + "=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        return mimeTypes;
    }

    /**
     * Returns null when no cursor or no rows come back, after closing the empty cursor; otherwise
     * returns a list in DATE_MODIFIED descending order.
     */
    public List<BaseMediaBean> queryVideos(ContentResolver resolver) {
        Cursor cursor = super.query(resolver);
        if (cursor != null && cursor.getCount() > 0) {
            List<BaseMediaBean> videos = new ArrayList<BaseMediaBean>();
            if (cursor.moveToFirst()) {
                BaseMediaBean baseMediaBean;
                do {
                    baseMediaBean = new BaseMediaBean();
                    int colIndex;
                    colIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    int sizeColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                    int nameColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                    int dateColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED);
                    int minTypeColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
                    int durationColIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

                    baseMediaBean.setPath(cursor.getString(colIndex));
                    baseMediaBean.setSize(cursor.getLong(sizeColIndex));
                    baseMediaBean.setDisplayName(cursor.getString(nameColIndex));
                    baseMediaBean.setDateModified(cursor.getLong(dateColIndex));
                    baseMediaBean.setMimeType(cursor.getString(minTypeColIndex));
                    videos.add(baseMediaBean);
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return videos;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return null;
    }

    /**
     * Returns a bean whose duration is in whole seconds, or null if anything in the try throws.
     */
    public MediaVideoBean getVideoInfo(String path) {
        MediaVideoBean videoBean = new MediaVideoBean();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null) {
                retriever.setDataSource(path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH); // 视频宽度
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT); // 视频高度
            // The metadata duration is a millisecond string; for "12345" the bean gets
            // Math.round(12.345) = 12, and a null duration makes Float.parseFloat throw
            // NullPointerException, which the catch turns into a null result.
            videoBean.setDuration(Math.round(Float.parseFloat(duration)/1000));
            // Released here on success and in the catch on failure, so the retriever is freed on
            // both paths.
            retriever.release();
        } catch (Exception e) {
            Log.printErrStackTrace(tag, e, "");
            try {
                // A failing release is swallowed so the method still returns null instead of
                // throwing.
                retriever.release();
            } catch (Exception ignored) {
            }
            videoBean = null;
        }

        return videoBean;
    }

    private static class MediaVideoHelperHolder {
        private static final MediaVideoHelper instance = new MediaVideoHelper();

        static MediaVideoHelper getInstance() {
            return instance;
        }
    }

    private MediaVideoHelper() {
    }
}
