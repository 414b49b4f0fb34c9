/*
 * Concrete presenter whose factory method makes the base class build a HistoryChatRowBusinessCard
 * whenever attachRow is called for a message.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowBusinessCard;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatBusinessCardPresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // The context, message, position, adapter and team count go straight to the row
        // constructor.
        return new HistoryChatRowBusinessCard(context, message, position, adapter, teamCount);
    }
}
