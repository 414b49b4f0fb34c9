/*
 * Renders a voice-call record as a text bubble, and a tap on it starts a new one-to-one voice
 * call. Setup restyles the bubble and the avatar margins, colours and backgrounds according to
 * ActiveUtils state and to whether the current user sent the message. It then sets the text from
 * ChatMsgHelper and updates the sending indicators. A tap requests the microphone permission and,
 * once granted, opens SingleCallChatActivity for the conversation with the row's mConvId; in
 * multi-select mode the tap goes to forwarding instead. A nested listener class opens a large-text
 * screen on a double tap.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.ui.activity.BigTextActivity;
import com.cylavik.im.main.utils.ActiveUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.rtc.ui.SingleCallChatActivity;

public class ChatRowCallVoice extends BaseChatRow {
    private static final String TAG = "ChatRowCallVoice";

    /**
     * Holds the call record text and is the target for both taps and long presses.
     */
    private TextView mContentView;

    public ChatRowCallVoice(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, int viewType, long convId) {
        super(context, message, position, adapter, viewType, convId);
    }

    @Override
    protected void onFindViewById() {
        mContentView = findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_call_voice : R.layout.item_row_received_call_voice, this);
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mContentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsMultiSelected) {
                    //多选状态
                    handleMultiForward();
                } else {
                    //语音电话
                    RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(),
                            new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            // If no conversation matches mConvId, nothing happens after the grant.
                            // Otherwise the local account's uin and name are passed as the caller,
                            // and the conversation's id, name and icon describe the other side.
                            ConversationEntity conversationEntity = ConversationManager.getInstance().getConversationById(mConvId);
                            if (conversationEntity != null) {
                                String conversationIcon = conversationEntity.getConvIcon();
                                SingleCallChatActivity.start(mContext, conversationIcon,
                                        String.valueOf(AccountCacheInfo.getUin()), AccountCacheInfo.getAccountName(),
                                        String.valueOf(mConvId), conversationEntity.getConvName(), null, false);
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);

                }
            }
        });

        mContentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                //不处理群消息
                if (ChatMsgHelper.getInstance().isGroupConv(mMessage)) {
                    // Returning false leaves the long press unconsumed for group conversations,
                    // and the bubble long-click callback is not fired.
                    return false;
                }
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                return true;
            }
        });
    }

    @Override
    public void onSetUpView() {
        LinearLayout.LayoutParams layoutParams;
        // Existing params are reused only when they are LinearLayout params, so the margin changes
        // below keep the bubble's other layout settings. Otherwise fresh wrap-content params are
        // created.
        if (mContentView.getLayoutParams() != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        RelativeLayout.LayoutParams avatorLayoutParams;
        // The avatar follows the same rule, falling back to new params of 57dp square.
        if (mAvatarImg.getLayoutParams() != null && mAvatarImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            avatorLayoutParams = (RelativeLayout.LayoutParams) mAvatarImg.getLayoutParams();
        } else {
            avatorLayoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_57dp), (int) getResources().getDimension(R.dimen.dimen_57dp));
        }
        // In active mode the 2dp top margin moves to the avatar and the bubble gets none;
        // otherwise the bubble gets 2dp and the avatar none. Both params are applied after the
        // branches.
        if (ActiveUtils.getInstance().isActive()) {
            layoutParams.topMargin = 0;
            avatorLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);
            if (isMyself(mMessage.getSenderId())) {
                // Sent bubbles in active mode choose text and link colours by isActiveNow.
                // Received bubbles keep the title colour with the left active background.
                if (ActiveUtils.getInstance().isActiveNow()) {
                    mContentView.setLinkTextColor(getResources().getColor(R.color.active_send_link_color));
                    mContentView.setTextColor(getResources().getColor(R.color.active_send_text_color));
                } else {
                    mContentView.setLinkTextColor(getResources().getColor(R.color.colorLink));
                    mContentView.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_right_active));
            } else {
                mContentView.setTextColor(getResources().getColor(R.color.multi_graphic_title_color));
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_left_active));
            }
        } else {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);
            avatorLayoutParams.topMargin = 0;
            mContentView.setTextColor(getResources().getColor(R.color.multi_graphic_title_color));
            if (isMyself(mMessage.getSenderId())) {
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_right));
            } else {
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_left));
            }
        }

        mContentView.setLayoutParams(layoutParams);
        mAvatarImg.setLayoutParams(avatorLayoutParams);

        // The text comes from ChatMsgHelper rather than from the raw message content.
        String content = ChatMsgHelper.getInstance().getSupportedMsgText(mMessage);
        mContentView.setText(content);

        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        // Refreshes by rebinding the whole list through the adapter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 根据状态更新ui
     */
    private void updateSendState() {
        //非本人消息或者类型为108的消息不更新状态
        if (!isMyself(mMessage.getSenderId()) || mMessage.getMsgType() == 108) {
            return;
        }
        //消息状态  1:正在发送；-1:发送失败
        int state = mMessage.getSendState();
        switch (state) {
            case 0:
                // Each indicator is null-checked before use, so a layout without it simply skips
                // that step.
                if (mStatusView != null) {
                    mStatusView.setVisibility(GONE);
                }

                if (mProgressBar != null) {
                    mProgressBar.setVisibility(GONE);
                }
                break;
            case 1:
                if (mStatusView != null) {
                    mStatusView.setVisibility(GONE);
                }

                if (mProgressBar != null) {
                    mProgressBar.setVisibility(VISIBLE);
                }
                break;
            case -1:
                if (mStatusView != null) {
                    mStatusView.setVisibility(VISIBLE);
                    mStatusView.setImageResource(R.drawable.msg_warning);
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(GONE);
                }
                break;
            // Unknown states leave both indicators unchanged.
            default:
                break;
        }
    }

    /**
     * 双击事件监听器
     */
    private class BigTextDoubleClickListener implements View.OnClickListener {
        /**
         * Time of the previous click in milliseconds. It starts at 0, so the first click never
         * counts as the second half of a pair.
         */
        private long lastClickTime;
        private String content;
        private Context mContext;

        private BigTextDoubleClickListener(Context context, String content) {
            this.content = content;
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            // Two clicks count as a double tap when they are at most 500 ms apart. Clicks at 1000
            // and 1400 ms differ by 400 and open BigTextActivity with the stored content, while
            // clicks at 1000 and 1600 differ by 600 and do not.
            long clickTime = System.currentTimeMillis();
            if (clickTime - lastClickTime <= 500) {
                BigTextActivity.startBigTextActivity(mContext, content);
            }
            // This is updated after every click, including one that opened the activity, so a
            // third click within 500 ms opens it again.
            lastClickTime = System.currentTimeMillis();
        }
    }
}
