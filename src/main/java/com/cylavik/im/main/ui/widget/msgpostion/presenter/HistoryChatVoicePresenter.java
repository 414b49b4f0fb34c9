/*
 * Subclass that fixes the row type to HistoryChatRowVoice; storing the row and binding data stay
 * in the base presenter.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowVoice;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatVoicePresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // Each call forwards context, message, position, adapter and team count directly to a new
        // row.
        return new HistoryChatRowVoice(context, message, position, adapter, teamCount);
    }
}
