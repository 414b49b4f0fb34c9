/*
 * Shows a fixed offline tip in place of a red packet, reusing the normal text message layouts for
 * the sent or received side. Setup restyles the bubble and the avatar margin depending on whether
 * the ActiveUtils theme is on. It then sets the tip text and refreshes the send status. A long
 * press is reported to the item listener twice. Two taps within 500 ms open the tip in the
 * large-text screen.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.BigTextActivity;
import com.cylavik.im.main.utils.ActiveUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class ChatRowRedPacketText extends BaseChatRow {

    private TextView mContentView;
    private boolean mIsLongClick = false;

    public ChatRowRedPacketText(Context paramContext, ChatMsgEntity paramMessage, int paramInt, BaseAdapter paramAdapter, int bizMode, long suid) {
        super(paramContext, paramMessage, paramInt, paramAdapter, bizMode, suid);
    }

    @Override
    protected void onFindViewById() {
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_message :
                R.layout.item_row_received_message, this);
    }

    @Override
    public void onSetUpView() {
        LinearLayout.LayoutParams contentParams;
        // Existing LinearLayout params are edited in place. Otherwise a new wrap-content set is
        // made, and either way the params are set back on the view below.
        if (mContentView.getLayoutParams() != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {

            contentParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        } else {

            contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        RelativeLayout.LayoutParams avatarParams;
        if (mAvatarImg.getLayoutParams() != null && mAvatarImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            avatarParams = (RelativeLayout.LayoutParams) mAvatarImg.getLayoutParams();
        } else {

            avatarParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.dimen_57dp)
                    , (int) getResources().getDimension(R.dimen.dimen_57dp)
            );

        }

        // The two branches swap a dimen_2dp top offset between bubble and avatar. In the active
        // theme the avatar gets it and the bubble gets 0; otherwise it is the reverse.
        if (ActiveUtils.getInstance().isActive()){
            contentParams.topMargin = 0;
            avatarParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);
            if (isMyself(mMessage.getSenderId())) {
                // Only the sender's text and link colours depend on isActiveNow. Received text
                // uses the same colour whether the theme is active or not.
                if (ActiveUtils.getInstance().isActiveNow()){
                    mContentView.setLinkTextColor(getResources().getColor(R.color.active_send_link_color));
                    mContentView.setTextColor(getResources().getColor(R.color.active_send_text_color));
                }else {
                    mContentView.setLinkTextColor(getResources().getColor(R.color.colorLink));
                    mContentView.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_right_active));
            } else {
                mContentView.setTextColor(getResources().getColor(R.color.multi_graphic_title_color));
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_left_active));
            }
        }else {
            contentParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);
            avatarParams.topMargin = 0;
            mContentView.setTextColor(getResources().getColor(R.color.multi_graphic_title_color));
            if (isMyself(mMessage.getSenderId())) {
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_right));
            } else {
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_left));
            }
        }

        // Setting the params back attaches any newly created objects to the views and requests a
        // new layout for reused ones.
        mContentView.setLayoutParams(contentParams);
        mAvatarImg.setLayoutParams(avatarParams);
        // The text comes from a string resource, not from the message content, so every such row
        // shows the same tip.
        mContentView.setText(R.string.red_packet_offline_tips);
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mContentView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                mIsLongClick = true;
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                    // Both callbacks fire on the same press: first the bubble one, then the text
                    // one with the pressed view.
                    mItemClickListener.onTextLongPress(v, mMessage);
                }
                return true;
            }
        });

        // The same string resource is resolved here, so the large-text screen shows the bubble's
        // text.
        mContentView.setOnClickListener(new BigTextDoubleClickListener(mContext, mContext.getResources().getString(R.string.red_packet_offline_tips)));
    }

    /**
     * Sender-only mapping: -1 shows the warning icon, 0 hides both views, and 1 shows the progress
     * bar. Both views are used without null checks.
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

    /**
     * Detects a double tap by timing. It keeps the previous click's time and opens the large-text
     * screen when a new click comes within 500 ms of it.
     */
    private class BigTextDoubleClickListener implements View.OnClickListener{

        private String content;
        private Context mContext;
        private long lastClickTime;

        private BigTextDoubleClickListener(Context context,String content){

            this.content = content;
            this.mContext = context;
        }


        @Override
        public void onClick(View v) {

            // lastClickTime starts at 0, so the first tap never qualifies. Taps at 1000 and 1400
            // ms open the screen, since 400 is at most 500. Because the time is updated on each
            // tap, a third tap at 1800 ms opens it again.
            if (System.currentTimeMillis() - lastClickTime <= 500){
                BigTextActivity.startBigTextActivity(mContext, content);
            }

            lastClickTime = System.currentTimeMillis();

        }
    }
}
