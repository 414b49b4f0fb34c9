/*
 * Makes prepareRow return a ChatRowMergeForward. ChatChattingRecordsPresenter builds the same row
 * type, so both produce identical rows.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowMergeForward;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 将转发消息类型绑定到View上
 */

public class ChatMergeForwardPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row each call from the prepareRow arguments, passed through unchanged.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter,
                                    int session_type, long sender) {
        return new ChatRowMergeForward(context, entity, position, adapter, session_type, sender);
    }
}
