/*
 * Supplies ChatRowCtrlMsg as the concrete row for the base presenter. prepareRow builds it from
 * its six arguments, and bind fills it afterwards.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowCtrlMsg;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将控制信息绑定到View上
 */
public class ChatCtrlMsgPresenter extends BaseChatRowPresenter {
    /**
     * A new row is made on each call; nothing is cached.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position,  BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowCtrlMsg(context, entity, position, adapter, session_type, sender);
    }
}
