/*
 * Selects HistoryChatRowLocation as the row built when the base presenter's attachRow runs for a
 * message.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowLocation;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatLocationPresenter extends BaseHistoryChatRowPresenter {

    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // Called by attachRow in the base class; the arguments are passed to the row constructor
        // unchanged.
        return new HistoryChatRowLocation(context, message, position, adapter, teamCount);
    }
}
