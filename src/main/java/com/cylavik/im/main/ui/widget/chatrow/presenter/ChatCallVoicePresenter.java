/*
 * Gives the base presenter its concrete row. prepareRow receives a ChatRowCallVoice made from its
 * arguments, and bind later fills that row.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowCallVoice;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将语音通话消息绑定到View上去
 */
public class ChatCallVoicePresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row each time; no instance is reused here.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position,  BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowCallVoice(context, entity, position, adapter, session_type, sender);
    }
}
