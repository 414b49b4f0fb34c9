/*
 * Sets how the picker draws thumbnails and full-size images into ImageViews and clears cached
 * images; it extends Serializable, so implementations must be serializable.
 */
package com.cylavik.im.gallery.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    /**
     * 动态显示压缩图
     */
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
    void displayFullImage(Activity activity, String path, ImageView imageView);
    void clearMemoryCache();
}
