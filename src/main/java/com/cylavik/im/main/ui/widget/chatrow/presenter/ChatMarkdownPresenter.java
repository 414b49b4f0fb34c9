/*
 * Supplies ChatRowMarkdown as the row that prepareRow returns, built from the same arguments and
 * filled later by bind.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowMarkdown;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将Markdown消息绑定到View上
 */
public class ChatMarkdownPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row on every call; no instance is reused.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowMarkdown(context, entity, position, adapter, session_type, sender);
    }
}
