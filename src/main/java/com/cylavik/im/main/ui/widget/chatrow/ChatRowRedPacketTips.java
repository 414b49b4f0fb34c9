/*
 * Renders a notice about a red packet event, choosing one of three texts from the parsed content
 * and the current account. If the message sender is the logged-in user and the packet's sender id
 * or name also matches, the self notice is shown. If only the message sender matches, the text
 * names the packet sender. Otherwise it names the receiver.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

import org.json.JSONObject;

public class ChatRowRedPacketTips extends BaseChatRow {

    private TextView mRedPacketNoticeContent;

    public ChatRowRedPacketTips(Context paramContext, ChatMsgEntity paramMessage, int paramInt, BaseAdapter paramAdapter, int bizMode, long suid) {
        super(paramContext, paramMessage, paramInt, paramAdapter, bizMode, suid);
    }

    @Override
    protected void onFindViewById() {
        mRedPacketNoticeContent = (TextView) findViewById(R.id.red_packet_notice_content);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_row_red_packet_tips, this);
    }

    @Override
    public void onSetUpView() {
        JSONObject redPacketJson = ChatMsgHelper.getInstance().parseContentJson(mMessage);
        // A null parse result leaves the text view as inflated. The id check compares strings
        // because the JSON field is read with optString, and a match on either the id or the
        // account name is enough.
        if (redPacketJson != null) {
            // 红包提示性消息
            if (mMessage.getSenderId() == AccountCacheInfo.getUin()
                    && (TextUtils.equals(String.valueOf(mMessage.getSenderId()), redPacketJson.optString("money_sender_id"))
                    || TextUtils.equals(AccountCacheInfo.getAccountName(), redPacketJson.optString("money_sender")))) {
                // 发送给自己
                String redPakcketNotice = mContext.getString(R.string.red_packet_notice_self);
                mRedPacketNoticeContent.setText(redPakcketNotice);
            } else if (mMessage.getSenderId() == AccountCacheInfo.getUin()) {
                // 发送者是自己
                String redPakcketNotice = mContext.getString(R.string.red_packet_notice_self_and_other,
                        redPacketJson.optString("money_sender"));
                mRedPacketNoticeContent.setText(redPakcketNotice);
            } else {
                String redPakcketNotice = mContext.getString(R.string.red_packet_notice,
                        redPacketJson.optString("money_receiver"));
                mRedPacketNoticeContent.setText(redPakcketNotice);
            }
        }
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }
}
