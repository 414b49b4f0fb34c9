/*
 * Callback that receives the MediaFileBean that was clicked.
 */
package com.cylavik.im.main.ui.listener;

import com.cylavik.im.main.model.entity.MediaFileBean;

public interface FileClickListener {
    void onMediaFileClicked(MediaFileBean mediaFile);
}
