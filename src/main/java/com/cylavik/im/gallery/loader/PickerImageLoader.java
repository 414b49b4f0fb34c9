/*
 * Loads thumbnails through ImageManager at the requested width and height. displayFullImage and
 * clearMemoryCache do nothing, so only the thumbnail method of ImageLoader draws anything.
 */
package com.cylavik.im.gallery.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.cylavik.im.image.ImageManager;

public class PickerImageLoader implements ImageLoader{
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        ImageManager.loadImageWithThumbnailSize(activity, path, imageView, width, height);
    }

    @Override
    public void displayFullImage(Activity activity, String path, ImageView imageView) {
    }

    @Override
    public void clearMemoryCache() {

    }
}
