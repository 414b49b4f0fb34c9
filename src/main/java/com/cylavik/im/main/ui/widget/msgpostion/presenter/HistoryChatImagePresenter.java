/*
 * Presenter subclass that only decides the row type: attachRow gets a HistoryChatRowImage from
 * here.
 */
package com.cylavik.im.main.ui.widget.msgpostion.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgpostion.BaseHistoryChatRow;
import com.cylavik.im.main.ui.widget.msgpostion.HistoryChatRowImage;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatImagePresenter extends BaseHistoryChatRowPresenter {
    @Override
    protected BaseHistoryChatRow createChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long teamCount) {
        // The base class stores this result as its current row, so bindMessage updates this image
        // row.
        return new HistoryChatRowImage(context, message, position, adapter, teamCount);
    }
}
