/*
 * Base for presenters that build a chat row through a subclass's createRow and later fill it with
 * message data. prepareRow must run before bind, because bind works on the row that prepareRow
 * stored.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.listener.MessageListItemClickListener;
import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 处理消息数据映射到View上的代码
 */

public abstract class BaseChatRowPresenter {

    /**
     * Null until prepareRow runs; each prepareRow call replaces it with a new row.
     */
    private BaseChatRow chatRow;
    private Context context;
    private BaseAdapter adapter;
    private ChatMsgEntity entity;
    private int position;
    private boolean editable = false;


    public BaseChatRow prepareRow(Context context, ChatMsgEntity entity, int position,  BaseAdapter adapter, int session_type, long sender) {
        this.context = context;
        this.adapter = adapter;
        this.chatRow = createRow(context, entity, position, adapter, session_type, sender);
        return this.chatRow;
    }

    public BaseChatRow getChatRow() {
        return chatRow;
    }

    /**
     * @param editable 是否转发编辑模式
     */
    public void bind(ChatMsgEntity entity, int position, MessageListItemClickListener l, boolean editable) {
        this.entity = entity;
        this.position = position;
        this.editable = editable;
        // Calling bind before prepareRow throws NullPointerException here, because chatRow is
        // still null.
        this.chatRow.setUpView(entity, position,  l, editable);

    }

    /**
     * Implementations receive the prepareRow arguments unchanged and return the row that the
     * presenter then keeps.
     */
    protected abstract BaseChatRow createRow(Context
                                                     context, ChatMsgEntity entity, int position,  BaseAdapter adapter, int session_type, long sender);
}
