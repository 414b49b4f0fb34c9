/*
 * Callback that receives the device's media folder list once loading has finished.
 */
package com.cylavik.im.gallery;

import com.cylavik.im.gallery.bean.ImageFolder;

import java.util.List;

/**
 * 相册图片和视频都加载完成后回调，folders 与 ImagePicker.getImageFolders() 为同一列表
 */
public interface OnImageVideoLoadedListener {

    void onImageVideoLoaded(List<ImageFolder> folders);
}
