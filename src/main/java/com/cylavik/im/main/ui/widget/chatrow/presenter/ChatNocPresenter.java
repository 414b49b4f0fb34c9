/*
 * Supplies ChatRowNoc as the row that prepareRow returns, built from the same six arguments and
 * later filled by bind.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowNoc;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将Noc消息绑定到View上
 * */
public class ChatNocPresenter extends BaseChatRowPresenter {
    /**
     * A new row is made on each call; nothing is cached.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowNoc(context, entity, position, adapter, session_type, sender);
    }
}
