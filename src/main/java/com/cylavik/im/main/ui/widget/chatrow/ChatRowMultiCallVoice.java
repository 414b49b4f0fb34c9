/*
 * Renders a multi-party voice call event as a control-message line. Its layout is the same for
 * both sides, and setup asks the shared message helper for the display text of the stored message
 * and shows it in the single text view.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class ChatRowMultiCallVoice extends BaseChatRow {

    private TextView mControlMsgTv;

    public ChatRowMultiCallVoice(Context paramContext, ChatMsgEntity paramMessage, int paramInt, BaseAdapter paramAdapter, int bizMode, long suid) {
        super(paramContext, paramMessage, paramInt, paramAdapter, bizMode, suid);
    }

    @Override
    protected void onFindViewById() {
        mControlMsgTv = (TextView) findViewById(R.id.tv_control_msg);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_row_ctrl_msg, this);
    }

    @Override
    public void onSetUpView() {
        // The helper derives the text from the whole entity, so the content format and any
        // fallback for unsupported messages are decided there, not here.
        String originalText = ChatMsgHelper.getInstance().getSupportedMsgText(mMessage);
        mControlMsgTv.setText(originalText);
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }
}
