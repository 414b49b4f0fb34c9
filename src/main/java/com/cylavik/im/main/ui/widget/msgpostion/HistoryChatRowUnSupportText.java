/*
 * Shows a history row for a message the app cannot render. It shows a fixed prompt string from
 * resources in place of the message body, along with the visible user name and the formatted
 * creation time.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * 不支持的文本
 */

public class HistoryChatRowUnSupportText extends BaseHistoryChatRow {
    private TextView mContentView;

    public HistoryChatRowUnSupportText(Context context, ChatMsgEntity msg, int pos, BaseAdapter adapter, long mills) {
        super(context, msg, pos, adapter, mills);
    }

    @Override
    protected void onFindViewById() {
        mContentView = ((TextView) findViewById(R.id.tv_chatcontent));

    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_unsupportmessage, this);
    }

    @Override
    public void onSetUpView() {
        // The message content is never read here; only the resource prompt is shown.
        mContentView.setText(mContext.getString(R.string.un_support_msg_please_update_version));
        mUserNameTv.setVisibility(VISIBLE);
        mTimeStampTv.setVisibility(VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));
    }
}
