/*
 * Gives the base presenter a ChatRowHtml as its concrete row. prepareRow builds it from its
 * arguments, and bind later sets it up.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowHtml;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将HTML消息绑定到View上
 */
public class ChatHtmlPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row on every call; the base class keeps it.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowHtml(context, entity, position, adapter, session_type, sender);
    }
}
