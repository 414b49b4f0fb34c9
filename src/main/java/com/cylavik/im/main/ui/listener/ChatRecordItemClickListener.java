/*
 * Single callback that receives the MergeForwardBean record whose user avatar was tapped.
 */
package com.cylavik.im.main.ui.listener;

import com.cylavik.im.model.remote.bean.MergeForwardBean;

public interface ChatRecordItemClickListener {
    /**
     * 单击用户头像事件
     *
     * @param chatRecord
     */
    void onUserAvatarClick(MergeForwardBean chatRecord);
}
