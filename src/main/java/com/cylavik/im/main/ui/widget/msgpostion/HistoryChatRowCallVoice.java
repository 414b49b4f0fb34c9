/*
 * Shows a voice-call record in chat history as a text line, using the text form the chat message
 * helper supports for this message. The top margins of the label and the avatar shift depending on
 * the active-state flag. Existing layout params are reused when they are the expected type;
 * otherwise fresh ones are built. Both are then set back on their views so the margin changes take
 * effect.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.utils.ActiveUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatRowCallVoice extends BaseHistoryChatRow {
    private TextView mContentView;

    public HistoryChatRowCallVoice(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long searchMsgId) {
        super(context, message, position, adapter, searchMsgId);
    }

    @Override
    protected void onFindViewById() {
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_call_voice, this);
    }

    @Override
    public void onSetUpView() {
        LinearLayout.LayoutParams params;
        // The label's own params are reused only when they are linear-layout params, which keeps
        // their size and other margins. Otherwise the label starts from wrap-content in both
        // directions.
        if (mContentView.getLayoutParams() != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            params = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        } else {
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        RelativeLayout.LayoutParams avatarParams;
        if (mAvatarImg.getLayoutParams() != null && mAvatarImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            avatarParams = (RelativeLayout.LayoutParams)mAvatarImg.getLayoutParams();

        } else {
            // The fallback avatar size is a 57dp square, converted to pixels by getDimension and
            // truncated to int.
            avatarParams = new RelativeLayout.LayoutParams(
                    (int) getResources().getDimension(R.dimen.dimen_57dp),
                    (int) getResources().getDimension(R.dimen.dimen_57dp));
        }
        // The two branches swap which view gets the 2dp top offset: active puts it on the avatar
        // and inactive puts it on the label, while the other view gets zero. Only the inactive
        // branch recolours the label text.
        if (ActiveUtils.getInstance().isActive()) {
            params.topMargin = 0;
            avatarParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);

        } else {
            params.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);
            avatarParams.topMargin = 0;
            mContentView.setTextColor(getResources().getColor(R.color.multi_graphic_title_color));
        }
        // Setting the params back attaches any freshly built params and makes each view lay out
        // again with its new margin.
        mContentView.setLayoutParams(params);
        mAvatarImg.setLayoutParams(avatarParams);
        String content = ChatMsgHelper.getInstance().getSupportedMsgText(mMessage);
        mContentView.setText(content);
    }

    @Override
    protected void setClickListener() {
        // No extra listener is added, so taps get only the base row's handling.
        super.setClickListener();


    }
}
