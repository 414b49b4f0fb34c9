/*
 * Plugs ChatRowDynamicCard into the base presenter. prepareRow returns one built from its
 * arguments, and bind later sets it up for a message.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowDynamicCard;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将卡片消息绑定到View上
 */
public class ChatDynamicCardPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row on every call; the base class stores it.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowDynamicCard(context, entity, position, adapter, session_type, sender);
    }
}
