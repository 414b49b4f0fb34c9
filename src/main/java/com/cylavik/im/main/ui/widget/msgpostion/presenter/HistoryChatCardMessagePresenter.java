/*
 * Factory-only subclass: the base presenter calls it from attachRow to get a
 * HistoryChatRowCardMessage, then binds messages to that row.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowCardMessage;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatCardMessagePresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // No checks on the message happen here; whatever attachRow received is passed to the row
        // constructor as is.
        return new HistoryChatRowCardMessage(context, message, position, adapter, teamCount);
    }
}
