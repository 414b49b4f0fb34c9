/*
 * Callback that delivers a loaded network image's pixel width and height.
 */
package com.cylavik.im.image.listener;

/**
 * 网络图片原始宽高的回调(ImageManager.fetchImageSize)，只在加载成功时回调
 */
public interface OnLoadNetImageListener {

    void onSizeLoaded(int width, int height);
}
