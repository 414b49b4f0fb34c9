/*
 * Plugs ChatRowMultiGraphic into the base presenter. prepareRow returns one built from its
 * arguments, and bind later fills it with message data.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowMultiGraphic;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将多图文消息绑定到View上
 */
public class ChatMultiGraphicPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row each time; no instance is reused here.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowMultiGraphic(context, entity, position, adapter, session_type, sender);
    }
}
