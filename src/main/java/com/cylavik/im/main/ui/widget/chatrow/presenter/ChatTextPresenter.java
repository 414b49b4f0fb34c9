/*
 * Plugs ChatRowText into the base presenter. prepareRow returns one built from its six arguments,
 * and bind later fills it.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowText;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将文本消息绑定到View上
 */
public class ChatTextPresenter extends BaseChatRowPresenter {
    /**
     * A new row is made on each call; the base class stores it.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position,  BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowText(context, entity, position, adapter, session_type, sender);
    }
}
