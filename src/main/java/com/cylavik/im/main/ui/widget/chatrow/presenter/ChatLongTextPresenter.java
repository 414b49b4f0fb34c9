/*
 * Gives the base presenter a ChatRowLongText as its row. prepareRow builds it from its six
 * arguments, and bind sets it up afterwards.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowLongText;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 绑定代码块等长文本到View上
 */
public class ChatLongTextPresenter extends BaseChatRowPresenter {
    /**
     * A new row is made on each call; the base class stores it.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowLongText(context, entity, position, adapter, session_type, sender);
    }
}
