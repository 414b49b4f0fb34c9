/*
 * Presenter subclass whose only job is creating a HistoryChatRowRedPacket when the base class's
 * attachRow runs.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowRedPacket;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatRedPacketPresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // The base presenter keeps this row as its current row, which bindMessage then updates
        // with a message and position.
        return new HistoryChatRowRedPacket(context, message, position, adapter, teamCount);
    }
}
