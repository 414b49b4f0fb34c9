package com.cylavik.im.main.utils.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * Base for MediaStore queries. Subclasses supply the URI, columns, filter and order, and query
 * passes them to ContentResolver.query, which can return null.
 */
public abstract class MediaHelper<T> {

    protected abstract Uri getContentUri();

    protected abstract String getSortOrder();

    protected abstract String[] getProjection();

    protected abstract String getSelection();

    protected abstract String[] getSelectionArgs();

    protected Cursor query(ContentResolver resolver) {
        return resolver.query(getContentUri(), getProjection(), getSelection(), getSelectionArgs(), getSortOrder());
    }
}
