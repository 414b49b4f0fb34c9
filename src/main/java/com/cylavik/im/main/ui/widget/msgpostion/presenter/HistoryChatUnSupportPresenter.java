/*
 * Makes attachRow in the base presenter return a HistoryChatRowUnSupportText, which bindMessage
 * later fills with a message and position.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowUnSupportText;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatUnSupportPresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // No filtering happens here; any message that reaches this presenter is handed to the row
        // constructor as is.
        return new HistoryChatRowUnSupportText(context, message, position, adapter, teamCount);
    }
}
