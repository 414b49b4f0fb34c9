package com.cylavik.im.image.listener;

/**
 * Receives the downloaded file of a long image, which is shown by a sub-sampling view instead of
 * Glide.
 */
public interface OnLongImageLoadListener<T> {

    void run(T resource);
}
