/*
 * Chooses HistoryChatRowMultiGraphic as the row type; the rest of the attach and bind sequence
 * comes from the base presenter.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowMultiGraphic;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatMultiGraphicPresenter extends BaseHistoryChatRowPresenter{
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // Returns a newly constructed row each time, with every argument forwarded unchanged.
        return new HistoryChatRowMultiGraphic(context, message, position, adapter, teamCount);
    }
}
