/*
 * Gives the base presenter a ChatRowMultiCallVoice as its row. prepareRow builds it from its six
 * arguments, and bind fills it afterwards.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowMultiCallVoice;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将多人音视频通话类型绑定到View上
 */

public class ChatMultiCallVoicePresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row on every call; the base class stores it.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowMultiCallVoice(context, entity, position, adapter, session_type, sender);
    }
}
