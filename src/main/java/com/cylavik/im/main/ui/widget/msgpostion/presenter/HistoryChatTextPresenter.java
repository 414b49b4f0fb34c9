/*
 * Lets the base presenter build a HistoryChatRowText in attachRow and bind later messages to that
 * row.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowText;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatTextPresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // Forwards all five arguments as received and creates a new row on each call.
        return new HistoryChatRowText(context, message, position, adapter, teamCount);
    }
}
