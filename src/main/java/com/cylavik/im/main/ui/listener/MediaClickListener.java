/*
 * Callback that receives the clicked media item as a BaseMediaBean.
 */
package com.cylavik.im.main.ui.listener;

import com.cylavik.im.main.model.entity.BaseMediaBean;

public interface MediaClickListener {
    void onMediaItemClicked(BaseMediaBean mediaData);
}
