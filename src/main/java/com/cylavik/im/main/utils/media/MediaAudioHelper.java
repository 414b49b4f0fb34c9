/*
 * Lists audio files from external MediaStore storage, newest modification first. A single
 * instance, created through a nested holder class, supplies the URI, projection, sort order and an
 * empty filter to MediaHelper.query. queryAudios turns each cursor row into a BaseMediaBean with
 * path, size, name, date and MIME type.
 */
package com.cylavik.im.main.utils.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.cylavik.im.main.model.entity.BaseMediaBean;

import java.util.ArrayList;
import java.util.List;

public class MediaAudioHelper extends MediaHelper<BaseMediaBean> {

    /**
     * Columns requested from MediaStore; queryAudios looks each one up with getColumnIndexOrThrow,
     * so dropping a column here makes that lookup throw IllegalArgumentException.
     */
    private static final String[] projection = new String[]{
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DURATION
    };

    private static final String[] mimeTypes = {
            "audio/amr",
            "audio/mpeg3",
            "audio/x-mpeg-3",
            "audio/mpeg"
    };

    /**
     * The JVM initializes the holder class, and so creates the instance, once on the first call.
     */
    public static MediaAudioHelper getInstance() {
        return MediaAudioHelperHolder.getInstance();
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSortOrder() {
        return MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
    }

    @Override
    protected String[] getProjection() {
        return projection;
    }

    /**
     * A null selection with null arguments returns every row of the external audio table.
     */
    @Override
    protected String getSelection() {
        return null;
    }

    @Override
    protected String[] getSelectionArgs() {
        return null;
    }

    /**
     * Returns null, not an empty list, when the query yields no cursor or no rows; otherwise rows
     * keep the DATE_MODIFIED DESC order from getSortOrder.
     */
    public List<BaseMediaBean> queryAudios(ContentResolver resolver) {
        Cursor cursor = super.query(resolver);
        try {
        if (cursor != null && cursor.getCount() > 0) {
            List<BaseMediaBean> audios = new ArrayList<BaseMediaBean>();
            if (cursor.moveToFirst()) {
                BaseMediaBean baseMediaBean;
                do {
                    baseMediaBean = new BaseMediaBean();
                    int colIndex;
                    colIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                    int sizeColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);
                    int nameColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
                    int dateColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_MODIFIED);
                    int mimeTypeColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE);
                    int durationColIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);

                    baseMediaBean.setPath(cursor.getString(colIndex));
                    baseMediaBean.setSize(cursor.getLong(sizeColIndex));
                    baseMediaBean.setDisplayName(cursor.getString(nameColIndex));
                    baseMediaBean.setDateModified(cursor.getLong(dateColIndex));
                    baseMediaBean.setMimeType(cursor.getString(mimeTypeColIndex));
                    audios.add(baseMediaBean);
                } while (cursor.moveToNext());
            }
            // Closed before returning; the finally block checks isClosed, so it only closes a
            // cursor left open, such as after an exception inside the loop.
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return audios;
        }
        return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private static class MediaAudioHelperHolder {
        private static final MediaAudioHelper instance = new MediaAudioHelper();

        static MediaAudioHelper getInstance() {
            return instance;
        }
    }

    private MediaAudioHelper() {
    }
}
