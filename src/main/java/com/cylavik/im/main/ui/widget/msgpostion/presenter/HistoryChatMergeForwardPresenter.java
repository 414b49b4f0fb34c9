/*
 * Factory subclass that makes attachRow in the base presenter produce a HistoryChatRowMergeForward
 * for the given message.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowMergeForward;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatMergeForwardPresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // Context, message, position, adapter and team count are handed to the row constructor
        // exactly as attachRow received them.
        return new HistoryChatRowMergeForward(context, message, position, adapter, teamCount);
    }
}
