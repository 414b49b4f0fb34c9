/*
 * Supplies ChatRowCardMessage as the row that the base presenter's prepareRow returns and that
 * bind later sets up with message data.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowCardMessage;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将卡片消息类型绑定到View上
 */
public class ChatCardMessagePresenter extends BaseChatRowPresenter {
    /**
     * All six prepareRow arguments are passed through unchanged, and a new row is made per call.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter,
                                    int session_type, long sender) {
        return new ChatRowCardMessage(context, entity, position, adapter, session_type, sender);
    }
}
