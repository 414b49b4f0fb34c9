/*
 * Gives the base presenter a HistoryChatRowFile as the row that attachRow returns and bindMessage
 * later updates.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowFile;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatFilePresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // Builds a new row on every call, forwarding all five arguments without change.
        return new HistoryChatRowFile(context, message, position, adapter, teamCount);
    }
}
