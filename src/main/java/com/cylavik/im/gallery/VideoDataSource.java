/*
 * Loads videos from the MediaStore through a LoaderManager cursor loader and merges them into the
 * folder list held by ImagePicker. The constructor picks the query: loader 0 for all videos, or
 * loader 1 for videos whose file path contains a given string, both sorted newest first.
 * onLoadFinished turns each row into an ImageItem of type 1 and adds an all-videos folder beside
 * the existing folders. It also merges the videos into folder 0, writes the list back to
 * ImagePicker, calls the listener and destroys the loader, so results arrive once per instance.
 */
package com.cylavik.im.gallery;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.cylavik.im.gallery.bean.ImageFolder;
import com.cylavik.im.gallery.bean.ImageItem;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoDataSource implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String logTag = VideoDataSource.class.getSimpleName();

    private FragmentActivity activity;
    /**
     * Column order matters: onLoadFinished reads columns by index, projection[1] (file path)
     * drives the path filter and projection[6] (date added) drives the sort order.
     */
    private final String[] projection = new String[]{
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION};
    private OnImageVideoLoadedListener loadedListener;
    private ArrayList<ImageFolder> folders;
    private LoaderManager loaderManager;


    public VideoDataSource(FragmentActivity activity, String path, OnImageVideoLoadedListener loadedListener) {
        this.activity = activity;
        this.loadedListener = loadedListener;
        // Takes ImagePicker's current folder list by reference, so it must already be an
        // ArrayList. A null list fails in onLoadFinished as soon as a video folder is built.
        folders = (ArrayList<ImageFolder>) ImagePicker.getInstance().getImageFolders();

        loaderManager = activity.getSupportLoaderManager();
        // A null path scans every video; otherwise the path reaches onCreateLoader inside the
        // bundle.
        if (path == null) {
            loaderManager.initLoader(0, null, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(1, bundle, this);
        }
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (data != null) {
            ArrayList<ImageItem> list = new ArrayList<>();
            while (data.moveToNext()) {

                // A row whose column lookup or read throws is logged and skipped, and later rows
                // still load.
                try {
                    String name = data.getString(data.getColumnIndexOrThrow(projection[0]));
                    String path = data.getString(data.getColumnIndexOrThrow(projection[1]));
                    long size = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                    int width = data.getInt(data.getColumnIndexOrThrow(projection[3]));
                    int height = data.getInt(data.getColumnIndexOrThrow(projection[4]));
                    String mimeType = data.getString(data.getColumnIndexOrThrow(projection[5]));
                    long addTime = data.getLong(data.getColumnIndexOrThrow(projection[6]));
                    int duration = data.getInt(data.getColumnIndexOrThrow(projection[7]));

                    ImageItem imageItem = new ImageItem();
                    imageItem.name = name;
                    imageItem.path = path;
                    imageItem.size = size;
                    imageItem.width = width;
                    imageItem.height = height;
                    imageItem.mimeType = mimeType;
                    imageItem.addTime = addTime;
                    imageItem.duration = duration;
                    // 类型 1 为视频
                    imageItem.type = 1;

                    list.add(imageItem);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(logTag, e, "");
                }
            }

            // The folder is built only when at least one row parsed, so a cursor with only bad
            // rows leaves the folders untouched.
            if (data.getCount() > 0 && list.size() > 0) {
                ImageFolder imageFolder = new ImageFolder();
                imageFolder.name = activity.getResources().getString(R.string.all_video);
                imageFolder.path = "/";
                // The cursor is sorted by date added, descending, so the cover is the newest
                // video.
                imageFolder.cover = list.get(0);
                imageFolder.images = list;
                // With existing folders, the video folder goes in at index 1, right after folder
                // 0. The videos are also appended to folder 0's images, which are then re-sorted
                // newest first. An empty list gets the video folder at index 0.
                if (!folders.isEmpty()) {
                    folders.add(1, imageFolder);
                    folders.get(0).images.addAll(list);
                    sortByAddTime(folders.get(0).images);
                } else {
                    folders.add(0, imageFolder);
                }
            }
        }
        // Runs even when the cursor is null, so the listener is then called with the folders
        // unchanged.
        ImagePicker.getInstance().setImageFolders(folders);
        loadedListener.onImageVideoLoaded(folders);
        // Destroying the loader stops redelivery when media changes later. A new instance calling
        // initLoader with the same id then starts a fresh query instead of reusing this one.
        loaderManager.destroyLoader(loader.getId());

    }

    /**
     * Sorts in place, newest first; a null or empty list is left as it is.
     */
    public void sortByAddTime(List<ImageItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Collections.sort(list, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem left, ImageItem right) {
                // Returns 1 when left is older, which puts larger addTime values first: addTimes
                // 100 and 200 end up as 200, 100. Equal times compare as 0, and Collections.sort
                // is stable, so such items keep their order.
                return left.addTime < right.addTime ? 1 : (left.addTime == right.addTime ? 0 : -1);
            }
        });
    }


    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        //扫描所有视频
        if (id == 0) {
            cursorLoader = new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, projection[6] + " DESC");
        }
        if (id == 1) {

            // The path is wrapped in % for a LIKE substring match on the file path, so DCIM
            // matches any file path containing DCIM. Any % or _ inside the path acts as a
            // wildcard.
            cursorLoader = new CursorLoader(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, projection[1] + " like ?", new String[]{"%" + args.getString("path") + "%"}, projection[6] + " DESC");
        }
        // An id other than 0 or 1 yields null.
        return cursorLoader;
    }
}
