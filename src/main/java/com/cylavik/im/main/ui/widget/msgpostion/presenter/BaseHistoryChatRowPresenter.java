/*
 * Abstract presenter that builds one history chat row through a subclass factory method and then
 * fills it with a message. Callers must call attachRow before bindMessage, because bindMessage
 * works on the row that attachRow stored.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.model.entity.ChatMsgEntity;

public abstract class BaseHistoryChatRowPresenter {
    /**
     * View绑定数据
     */
    private ChatMsgEntity message;
    /**
     * view指向
     */
    private BaseHistoryChatRow currentRow;
    private Context context;
    private int position;
    private BaseAdapter adapter;

    /**
     * 获取view结构
     */
    public BaseHistoryChatRow attachRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount){
        this.context = context;
        this.adapter = adapter;
        // The message and position passed here go only to createChatRow; the message and position
        // fields stay unset until bindMessage runs.
        currentRow = createChatRow(context, message, position, adapter, teamCount);
        return currentRow;
    }

    /**
     * 绑定数据
     */
    public void bindMessage(ChatMsgEntity message, int position) {
        this.message = message;
        this.position = position;
        currentRow.setUpView(message, position);
    }
    /**
     * 创建聊天view
     */
    protected abstract BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int pos, BaseAdapter adapter, long teamCount);
}
