/*
 * Callbacks for a chat file list: tapping an item or its more button.
 */
package com.cylavik.im.main.ui.listener;

import com.cylavik.im.model.remote.bean.ChatFile;

public interface ChatFileItemClickListener {
    void onItemClick(ChatFile file);

    void onMoreClick(ChatFile file);
}
