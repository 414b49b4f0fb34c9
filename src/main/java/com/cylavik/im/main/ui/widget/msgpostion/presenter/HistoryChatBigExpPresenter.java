/*
 * Supplies the base presenter with its row factory, so attachRow produces a HistoryChatRowBigExp
 * for the message being shown.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowBigExp;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatBigExpPresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // A new row is built on each call, with all five arguments passed through unchanged;
        // nothing is cached in this method.
        return new HistoryChatRowBigExp(context, message, position, adapter, teamCount);
    }
}
