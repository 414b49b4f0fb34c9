/*
 * Maps this presenter to a HistoryChatMeeting row; the base class stores the row and binds
 * messages to it.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatMeeting;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatMeetingPresenter extends  BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // Each call constructs a separate row, with the caller's arguments forwarded directly.
        return new HistoryChatMeeting(context, message, position, adapter, teamCount);
    }
}
