/*
 * Provides HistoryChatRowVideo as the row that the base presenter creates in attachRow and updates
 * in bindMessage.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowVideo;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatVideoPresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // A new row is constructed on each call, with the caller's five arguments passed through
        // unchanged.
        return new HistoryChatRowVideo(context, message, position, adapter, teamCount);
    }
}
