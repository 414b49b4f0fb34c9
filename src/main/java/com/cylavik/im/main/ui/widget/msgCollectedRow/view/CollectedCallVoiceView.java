/*
 * Shows a collected call or voice message as a single line of text, taken from the preview string
 * that ChatMsgHelper builds for the message.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedCallVoiceView extends LinearLayout {

    private Context mContext;
    private TextView mContentView;

    public CollectedCallVoiceView( Context context) {
        this(context,null);
    }

    public CollectedCallVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CollectedCallVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout()
    {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_callvoice,this);
        mContentView = findViewById(R.id.tv_chatcontent);
    }

    public void initData(ChatMsgEntity msg) {
        // All of the displayed wording comes from ChatMsgHelper; this view adds no formatting of
        // its own.
        String str = ChatMsgHelper.getInstance().getMsgPreview(msg);
        mContentView.setText(str);
    }
}
