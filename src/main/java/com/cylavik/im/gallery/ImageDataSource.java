/*
 * The constructor picks one of two loaders from the path argument, and LoaderManager runs the
 * CursorLoader's query off the main thread. onLoadFinished then turns each row into an ImageItem.
 * Items are grouped into folders through ImageFolder's equals, which indexOf uses. The finished
 * list goes to both ImagePicker and the listener.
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

import java.io.File;
import java.util.ArrayList;

/**
 * Image sibling of VideoDataSource: scans MediaStore images newest first into folder 0 (all
 * images) plus one folder per parent directory, stores them in ImagePicker and tells the
 * listener. Loader ids 2 and 3 keep clear of the video loaders (0 and 1).
 */
public class ImageDataSource implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String logTag = ImageDataSource.class.getSimpleName();

    private static final int LOADER_ALL = 2;
    private static final int LOADER_CATEGORY = 3;

    private FragmentActivity activity;
    /**
     * Columns are also read by index: 1 is the file path used by the category filter, and 6 is the
     * date that orders the rows.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};
    private OnImageVideoLoadedListener loadedListener;
    private LoaderManager loaderManager;

    public ImageDataSource(FragmentActivity activity, String path, OnImageVideoLoadedListener loadedListener) {
        this.activity = activity;
        this.loadedListener = loadedListener;
        loaderManager = activity.getSupportLoaderManager();
        // A null path loads every image; otherwise the path reaches onCreateLoader in the bundle.
        if (path == null) {
            loaderManager.initLoader(LOADER_ALL, null, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(LOADER_CATEGORY, bundle, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_CATEGORY) {
            // Matches any file path containing the given text, e.g. the path DCIM also takes
            // images in its subfolders.
            return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, projection[1] + " like ?", new String[]{"%" + args.getString("path") + "%"}, projection[6] + " DESC");
        }
        // LOADER_ALL returns every image, with no filter.
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, projection[6] + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Stays empty for a null cursor, and the listener is still told.
        ArrayList<ImageFolder> folders = new ArrayList<>();
        if (data != null) {
            ArrayList<ImageItem> allImages = new ArrayList<>();
            // The cursor belongs to the CursorLoader and is not closed here.
            while (data.moveToNext()) {
                try {
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = data.getString(data.getColumnIndexOrThrow(projection[0]));
                    imageItem.path = data.getString(data.getColumnIndexOrThrow(projection[1]));
                    imageItem.size = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                    imageItem.width = data.getInt(data.getColumnIndexOrThrow(projection[3]));
                    imageItem.height = data.getInt(data.getColumnIndexOrThrow(projection[4]));
                    imageItem.mimeType = data.getString(data.getColumnIndexOrThrow(projection[5]));
                    imageItem.addTime = data.getLong(data.getColumnIndexOrThrow(projection[6]));
                    imageItem.type = 0;
                    // Rows without a path or with no size are dropped before they reach any list.
                    if (imageItem.path == null || imageItem.size <= 0) {
                        continue;
                    }
                    allImages.add(imageItem);

                    File parent = new File(imageItem.path).getParentFile();
                    // An image whose path has no parent stays in the all-images list but joins no
                    // folder.
                    if (parent == null) {
                        continue;
                    }
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.name = parent.getName();
                    imageFolder.path = parent.getAbsolutePath();
                    int index = folders.indexOf(imageFolder);
                    if (index < 0) {
                        // Rows come newest first, so a folder's cover is its newest image.
                        imageFolder.cover = imageItem;
                        imageFolder.images = new ArrayList<>();
                        imageFolder.images.add(imageItem);
                        folders.add(imageFolder);
                    } else {
                        folders.get(index).images.add(imageItem);
                    }
                } catch (Exception e) {
                    // A bad row, e.g. one where getColumnIndexOrThrow finds a column missing, is
                    // logged and skipped, and the loop goes on.
                    Log.printErrStackTrace(logTag, e, "");
                }
            }
            // The all-images folder is added only when at least one image survived, and it goes in
            // front at index 0.
            if (!allImages.isEmpty()) {
                ImageFolder all = new ImageFolder();
                all.name = activity.getResources().getString(R.string.all_images);
                all.path = "/";
                all.cover = allImages.get(0);
                all.images = allImages;
                folders.add(0, all);
            }
        }
        // ImagePicker is updated first, so the listener can read the same folders from it.
        ImagePicker.getInstance().setImageFolders(folders);
        loadedListener.onImageVideoLoaded(folders);
        // 同 VideoDataSource：加载一次即销毁，避免媒体库变化时重复回调
        loaderManager.destroyLoader(loader.getId());
    }

    /**
     * Nothing to release here, since no reference to the cursor is kept.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
