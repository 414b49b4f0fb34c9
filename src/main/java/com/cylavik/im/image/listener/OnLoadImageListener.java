package com.cylavik.im.image.listener;

/**
 * Progress of one image load in ImageManager: started, then finished with or without success.
 */
public interface OnLoadImageListener {

    void onLoadStart();

    void onLoadComplete(boolean success);
}
