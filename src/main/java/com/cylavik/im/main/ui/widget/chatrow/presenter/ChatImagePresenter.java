/*
 * Supplies ChatRowImage as the row built by the base presenter's prepareRow and later filled by
 * bind.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowImage;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将图片消息绑定到View上
 */
public class ChatImagePresenter extends BaseChatRowPresenter {
    /**
     * All six prepareRow arguments pass through unchanged, and each call makes a new row.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowImage(context, entity, position, adapter, session_type, sender);
    }
}
