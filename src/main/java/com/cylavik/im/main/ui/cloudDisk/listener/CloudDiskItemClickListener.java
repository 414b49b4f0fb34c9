/*
 * Declares the two callbacks a cloud-disk list item raises: a tap on the item itself and a tap on
 * its "more" control, each carrying the tapped UserFile.
 */
package com.cylavik.im.main.ui.cloudDisk.listener;

import com.cylavik.im.model.remote.bean.UserFile;

public interface CloudDiskItemClickListener {
    void onItemClick(UserFile userFile);
    void onMoreClick(UserFile userFile);
}
