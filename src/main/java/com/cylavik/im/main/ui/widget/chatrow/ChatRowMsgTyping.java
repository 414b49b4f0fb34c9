/*
 * Shows a typing indicator row in a chat list. It inflates one fixed layout, whoever the sender
 * is, and starts the frame animation set as the background of its loading image. The lookup hook
 * binds views from that layout, so inflation must come before it, and setup relies on the image
 * found there.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class ChatRowMsgTyping extends BaseChatRow {

    private static final String TAG = ChatRowText.class.getSimpleName();
    private static final int PARSER_VERSION = 1;
    private ImageView aiImage;
    private TextView mAiTv;


    public ChatRowMsgTyping(Context paramContext, final ChatMsgEntity paramMessage,
                            int paramInt, BaseAdapter paramAdapter, int bizMode, long suid) {
        super(paramContext, paramMessage, paramInt, paramAdapter, bizMode, suid);
    }

    private LinearLayout mContentView;

    @Override
    protected void onFindViewById() {
        mAiTv = (TextView) findViewById(R.id.ai_tv);
        mContentView = (LinearLayout) findViewById(R.id.bg_layout);
        aiImage = (ImageView) findViewById(R.id.ai_loading);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_row_msg_typing_message, this);
    }

    @Override
    public void onSetUpView() {
        // The cast assumes the layout gives ai_loading an AnimationDrawable background. start()
        // cycles its frames, and nothing in this class stops them again.
        AnimationDrawable anim = (AnimationDrawable) aiImage.getBackground();
        anim.start();

    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void setClickListener() {
        super.setClickListener();
    }
}
