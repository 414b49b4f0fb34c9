/*
 * Supplies ChatRowReplyMsg as the row that the base presenter's prepareRow returns and that bind
 * later sets up for a message.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowReplyMsg;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将回复消息绑定到View上
 */

public class ChatReplyPresenter extends BaseChatRowPresenter {
    /**
     * All six prepareRow arguments are passed through unchanged, and a new row is built per call.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter,
                                    int session_type, long sender) {
        return new ChatRowReplyMsg(context, entity, position, adapter, session_type, sender);
    }
}
