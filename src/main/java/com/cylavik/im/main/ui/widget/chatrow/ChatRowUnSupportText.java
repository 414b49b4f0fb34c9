/*
 * Shows a fixed "please update" string for messages this client cannot render, using a sent or
 * received layout chosen by sender. For the user's own messages it also sets the failed, sending
 * or sent indicator.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class ChatRowUnSupportText extends BaseChatRow {
    private TextView mContentView;

    public ChatRowUnSupportText(Context context, ChatMsgEntity msg, int position, BaseAdapter adapter, int mode, long key) {
        super(context, msg, position, adapter, mode, key);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(
                isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_unsupport_message : R.layout.item_row_received_unsupportmessage,
                this);
    }

    @Override
    protected void onFindViewById() {
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onSetUpView() {
        mContentView.setText(mContext.getString(R.string.un_support_msg_please_update_version));
        // Runs after the text is set so the send-state views match the current message each time
        // the row is bound.
        handleTextMessage();
    }

    protected void handleTextMessage() {
        // The state is shown only for the sender's own messages. Send state -1 shows the warning
        // icon, 1 shows progress and 0 hides both; other values change nothing.
        if (isMyself(mMessage.getSenderId()) && mMessage.getSendState() != 108) {
            // -1: failed, 0: sent, 1: sending
            switch (mMessage.getSendState()) {
                case -1:
                    mStatusView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mStatusView.setImageResource(R.drawable.msg_warning);
                    break;
                case 1:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onUpdateView() {
        // Triggers a rebind of every row in the adapter.
        mAdapter.notifyDataSetChanged();
    }
}
