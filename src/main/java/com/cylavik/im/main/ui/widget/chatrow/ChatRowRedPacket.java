/*
 * Renders a red packet bubble, marked deprecated. It shows the greeting from the message's JSON
 * content and, for the sender's own messages, the send status. While multi-select mode is on, a
 * tap on the packet goes to handleMultiForward. Otherwise the tap is passed to the item listener
 * as a bubble click.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

import org.json.JSONObject;

@Deprecated
public class ChatRowRedPacket extends BaseChatRow {

    private View mRedPacketLayout;
    private TextView mRedPacketGreeting;

    public ChatRowRedPacket(Context paramContext, ChatMsgEntity paramMessage, int paramInt, BaseAdapter paramAdapter, int bizMode, long suid) {
        super(paramContext, paramMessage, paramInt, paramAdapter, bizMode, suid);
    }

    @Override
    protected void onFindViewById() {
        mRedPacketLayout = findViewById(R.id.red_packet);
        mRedPacketGreeting = (TextView) findViewById(R.id.red_packet_greeting);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_red_packet :
                R.layout.item_row_received_red_packet, this);
    }

    @Override
    public void onSetUpView() {
        // A null result from the helper skips the greeting and leaves the layout's default text,
        // but the status refresh below still runs.
        JSONObject redPacketJson = ChatMsgHelper.getInstance().parseContentJson(mMessage);
        if (redPacketJson != null) {
            // 红包祝福语
            mRedPacketGreeting.setText(redPacketJson.optString("money_greeting"));
        }
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mRedPacketLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // In multi-select mode the tap ends here and never reaches the item listener.
                if (mIsMultiSelected) {
                    handleMultiForward();
                    return;
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleClick(mMessage);
                }
            }
        });
    }

    /**
     * Sender-only status mapping: -1 shows the warning icon, 0 hides icon and progress, and 1
     * shows progress, while other states change nothing. The sent layout must supply both
     * mStatusView and mProgressBar, since they are used without null checks.
     */
    private void updateSendState() {
        // 仅仅发送方有显示状态相关view
        if (isMyself(mMessage.getSenderId())) {
            // 类型 108 的消息不显示发送状态
            int msgType = mMessage.getMsgType();
            if (msgType == 108) {
                return;
            }
            int sendState = mMessage.getSendState();
            switch (sendState) {
                case -1:
                    mStatusView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mStatusView.setImageResource(R.drawable.msg_warning);
                    break;
                case 0:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
