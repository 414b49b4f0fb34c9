/*
 * Base for presenters of collected-message rows: createChatRow builds a row through the subclass's
 * newChatRow and keeps it, and later calls such as bindMessage and setDelCollectListener act on
 * that kept row.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgCollectedRow.BaseCollectedChatRow;
import com.cylavik.im.model.entity.ChatMsgEntity;

public abstract class BaseCollectedChatRowPresenter {

    private Context context;
    private ChatMsgEntity msgEntity;
    private int position;
    private BaseAdapter adapter;
    private BaseCollectedChatRow chatRow;


    public BaseCollectedChatRow createChatRow(
            Context context, ChatMsgEntity msgEntity, int position, BaseAdapter adapter, long id ) {
        this.context = context;
        this.adapter = adapter;
        this.chatRow = newChatRow( context, msgEntity, position, adapter, id );
        return this.chatRow;
    }


    /**
     * chatRow stays null until createChatRow has run, so calling this first throws a
     * NullPointerException.
     */
    public void setDelCollectListener(BaseCollectedChatRow.DelCollectListener listener ){
        chatRow.setDelCollectListener(listener);
    }


    /**
     * Stores the message and position, then has the kept row redraw itself for them.
     */
    public void bindMessage(ChatMsgEntity msgEntity, int position) {
        this.msgEntity = msgEntity;
        this.position = position;
        chatRow.setUpView( msgEntity, position);
    }


    /**
     * Each subclass returns its own row type here, built from the arguments createChatRow
     * received.
     */
    protected abstract BaseCollectedChatRow newChatRow(
            Context context, ChatMsgEntity msgEntity, int position, BaseAdapter adapter, long id );
}
