/*
 * Fills an album list from a cursor: each row becomes an Album whose name, media count and cover
 * thumbnail are shown. The cover is loaded through the image engine held by SelectionSpec.
 * checkOptStyle picks both the row layout in newView and the count format in bindView, so both
 * follow the same flag.
 */
package com.torsavex.awesome.choosefile.internal.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavex.awesome.choosefile.R;
import com.torsavex.awesome.choosefile.internal.entity.Album;
import com.torsavex.awesome.choosefile.internal.entity.SelectionSpec;

import java.io.File;

/**
 * Adapter for showing a list of Albums.
 */
public class AlbumsAdapter extends CursorAdapter {

    /**
     * Read once per adapter from the theme's album_thumbnail_placeholder attribute and passed to
     * every cover load.
     */
    private final Drawable mPlaceholder;

    public AlbumsAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.album_thumbnail_placeholder});
        mPlaceholder = ta.getDrawable(0);
        ta.recycle();
    }

    public AlbumsAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);

        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.album_thumbnail_placeholder});
        mPlaceholder = ta.getDrawable(0);
        ta.recycle();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.valueOf(cursor);
        ((TextView) view.findViewById(R.id.album_name)).setText(album.getDisplayName(context));
        String countText;
        // A count of 12 reads "(12)" in the check-option style and "12" otherwise.
        if (SelectionSpec.getInstance().checkOptStyle) {
            countText = "(" + album.getCount() + ")";
        } else {
            countText = String.valueOf(album.getCount());
        }
        ((TextView) view.findViewById(R.id.album_media_count)).setText(countText);

        // The cover path is a file path, wrapped as a file Uri, and the thumbnail is requested at
        // the media_grid_size dimension.
        SelectionSpec.getInstance().imageEngine.loadThumbnail(context, context.getResources()
                        .getDimensionPixelSize(R.dimen.media_grid_size), mPlaceholder,
                (ImageView) view.findViewById(R.id.album_cover), Uri.fromFile(new File(album.getCoverPath())));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // CursorAdapter calls newView only when it has no view to reuse, while bindView fills both
        // new and reused views.
        if (SelectionSpec.getInstance().checkOptStyle) {
            return LayoutInflater.from(context).inflate(R.layout.choosefile_check_opt_album_list_item, viewGroup, false);
        }
        return LayoutInflater.from(context).inflate(R.layout.choosefile_album_list_item, viewGroup, false);
    }

}
