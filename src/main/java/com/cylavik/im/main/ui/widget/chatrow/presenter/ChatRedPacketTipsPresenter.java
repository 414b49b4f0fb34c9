/*
 * Plugs ChatRowRedPacketTips into the base presenter. prepareRow builds it from its six arguments,
 * and bind later fills it with message data.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowRedPacketTips;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将红包回执消息绑定到View上
 */
public class ChatRedPacketTipsPresenter extends BaseChatRowPresenter {
    /**
     * Each call makes a new row; no instance is reused.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowRedPacketTips(context, entity, position, adapter, session_type, sender);
    }
}
