/*
 * Plugs a ChatRowBusinessCard into the base presenter's prepareRow. The row is built from the same
 * six arguments, and bind then sets it up for a message.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowBusinessCard;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将名片消息绑定到View上
 */
public class ChatBusinessCardPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row on every call; the base class keeps it.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowBusinessCard(context, entity, position, adapter, session_type, sender);
    }
}
