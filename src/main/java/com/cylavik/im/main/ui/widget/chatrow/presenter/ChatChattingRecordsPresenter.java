/*
 * Makes prepareRow return a ChatRowMergeForward. This is the same row type
 * ChatMergeForwardPresenter builds, so both presenters produce identical rows.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowMergeForward;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 沟通记录。目前是复用转发
 */
public class ChatChattingRecordsPresenter extends BaseChatRowPresenter {
    /**
     * Builds a new row each call from the unchanged prepareRow arguments.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity entity, int position, BaseAdapter adapter, int session_type, long sender) {
        return new ChatRowMergeForward(context, entity, position, adapter, session_type, sender);
    }
}
