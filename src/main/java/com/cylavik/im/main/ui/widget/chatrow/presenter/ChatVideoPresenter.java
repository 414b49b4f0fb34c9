/*
 * Chat row presenter whose only specialization is the createRow factory, which builds a
 * ChatRowVideo from exactly the arguments it receives.
 */
package com.cylavik.im.main.ui.widget.chatrow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.chatrow.BaseChatRow;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowVideo;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class ChatVideoPresenter extends BaseChatRowPresenter {

    public ChatVideoPresenter() {
    }

    /**
     * All six arguments are passed in the same order to the video row constructor.
     */
    @Override
    protected BaseChatRow createRow(Context context, ChatMsgEntity message, int position,
        BaseAdapter adapter, int convType, long groupId) {
        return new ChatRowVideo(context, message, position, adapter, convType, groupId);
    }

}
