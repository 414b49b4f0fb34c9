/*
 * Gives the base presenter a ChatRowSplitMsg as its concrete row. prepareRow builds it from its
 * arguments, and bind later fills it with message data.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowSplitMsg;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 分割消息(非完整模式)的收拢展开的展示
 */

public class ChatSplitMsgPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row on every call from the unchanged prepareRow arguments.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter,
                                    int session_type, long sender) {
        return new ChatRowSplitMsg(context, entity, position, adapter, session_type, sender);
    }
}
