/*
 * Renders a message whose content holds a numeric user id as a contact card, showing the avatar,
 * name and account of the user that DataManager returns for that id. The layout depends on whether
 * the current user sent the message. After the card is filled, the sending indicators are updated
 * for outgoing messages. A tap on the card goes to forwarding in multi-select mode and otherwise
 * reports a bubble click; a long press reports a bubble long click.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

public class ChatRowBusinessCard extends BaseChatRow {

    private static final String TAG = "ChatRowBusinessCard";

    private View mBusinessCardLayout;
    private AvatarView mBusinessCardAvatar;
    private TextView mBusinessCardNameTv;
    private TextView mBusinessCardAccountTv;

    //用户数据
    private UserEntity mUserEntity;

    public ChatRowBusinessCard(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, int viewType, long convId) {
        super(context, message, position, adapter, viewType, convId);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_business_card : R.layout.item_row_received_business_card, this);
    }

    @Override
    protected void onFindViewById() {
        mBusinessCardLayout = findViewById(R.id.ll_card);
        mBusinessCardAvatar = (AvatarView) findViewById(R.id.view_avatar);
        mBusinessCardNameTv = (TextView) findViewById(R.id.tv_conv_name);
        mBusinessCardAccountTv = (TextView) findViewById(R.id.tv_account);
    }

    @Override
    public void onSetUpView() {
        try {
            // The content must be a decimal long. A NumberFormatException here, or a null user
            // from the lookup that fails on the next line, is caught and logged; the card views
            // are then left unfilled, but the send state is still updated.
            long userUin = Long.parseLong(mMessage.getContent());
            mUserEntity = DataManager.getInstance().getUser(userUin);
            mBusinessCardAvatar.setAvatar(mUserEntity.getAvatar());
            mBusinessCardNameTv.setText(mUserEntity.getName());
            mBusinessCardAccountTv.setText(mUserEntity.getAccount());
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        // Refreshes by rebinding the whole list through the adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();

        mBusinessCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi-select mode, a tap goes to the forwarding handler instead of the bubble
                // click callback.
                if (mIsMultiSelected) {
                    handleMultiForward();
                } else {
                    if (mItemClickListener != null) {
                        mItemClickListener.onBubbleClick(mMessage);
                    }
                }
            }
        });
        mBusinessCardLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                // Returning true consumes the long press, so the card's click handler does not
                // also run.
                return true;
            }
        });
    }

    private void updateSendState() {
        //非本人消息或者类型为108的消息不更新状态
        if (!isMyself(mMessage.getSenderId()) || mMessage.getMsgType() == 108) {
            return;
        }
        //消息状态  1:正在发送；-1:发送失败
        int state = mMessage.getSendState();
        switch (state) {
            // State 0 hides both indicators. States other than 0, 1 and -1 change nothing.
            case 0:
                mStatusView.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
                break;
            case 1:
                mStatusView.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                break;
            case -1:
                mStatusView.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mStatusView.setImageResource(R.drawable.msg_warning);
                break;
            default:
                break;
        }
    }


}
