/*
 * Supplies ChatRowUnSupportText as the row that prepareRow returns, built from the same arguments
 * and filled later by bind.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowUnSupportText;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将不支持的消息绑定到View上
 */
public class ChatUnSupportPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row each time; nothing is cached between calls.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowUnSupportText(context, entity, position, adapter, session_type, sender);
    }
}
