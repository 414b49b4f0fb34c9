/*
 * Shows a fixed divider-style row from item_row_split_msg, with no views to bind and no data taken
 * from the message.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.R;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class ChatRowSplitMsg extends BaseChatRow {

    public ChatRowSplitMsg(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, int type, long convId) {
        super(context, message, position, adapter, type, convId);
    }

    @Override
    protected void onInflatView() {
        // An inflation failure is printed and swallowed, leaving the row empty instead of crashing
        // the list.
        try {
            mInflater.inflate(R.layout.item_row_split_msg, this);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    public void onSetUpView() {
    }

    @Override
    protected void onUpdateView() {
        // Only asks the row's list adapter to redraw, since this row has nothing of its own to
        // update.
        mAdapter.notifyDataSetChanged();
    }

}
