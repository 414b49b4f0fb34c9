/*
 * Supplies the row factory for the base presenter. prepareRow gets a ChatRowBigExp built from its
 * six arguments, and bind later fills that row.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowBigExp;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将大表情消息绑定到View上
 */
public class ChatBigExpPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row on each call; nothing is cached between calls.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowBigExp(context, entity, position, adapter, session_type, sender);
    }
}
