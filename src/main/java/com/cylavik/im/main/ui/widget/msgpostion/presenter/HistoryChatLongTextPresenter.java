/*
 * Supplies a HistoryChatLongText row to the base presenter, which returns it from attachRow and
 * fills it in bindMessage.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatLongText;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatLongTextPresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // All five arguments reach the row constructor unchanged, and a new row is made on each
        // call.
        return new HistoryChatLongText(context, message, position, adapter, teamCount);
    }
}
