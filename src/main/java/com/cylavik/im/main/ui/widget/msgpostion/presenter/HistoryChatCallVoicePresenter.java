/*
 * Plugs HistoryChatRowCallVoice into the base presenter's attach-then-bind flow; attachRow calls
 * the method below, and bindMessage later fills the returned row.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowCallVoice;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 音视频通话
 *
 */
public class HistoryChatCallVoicePresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // Arguments are forwarded as received; the base class keeps the returned row for later
        // bindMessage calls.
        return new HistoryChatRowCallVoice(context, message, position, adapter, teamCount);
    }
}
