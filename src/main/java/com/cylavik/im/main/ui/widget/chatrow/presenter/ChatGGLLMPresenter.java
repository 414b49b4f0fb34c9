/*
 * Supplies ChatRowGGLLM as the row that prepareRow returns, built from the same six arguments and
 * filled later by bind.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowGGLLM;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将GGLLM消息类型绑定到View上
 */
public class ChatGGLLMPresenter extends BaseChatRowPresenter {
    /**
     * A new row is made per call; nothing is cached between calls.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position,BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowGGLLM(context, entity, position, adapter, session_type, sender);
    }
}
