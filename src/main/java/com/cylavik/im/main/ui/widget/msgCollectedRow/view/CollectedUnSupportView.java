/*
 * Fills in for collected messages this screen cannot render. It reuses the collected text layout
 * and fixes its text to the un_support_msg_please_update_version string at construction.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedUnSupportView extends LinearLayout {

    private Context mContext;

    /**
     * 普通文本内容展示
     */
    private TextView mContentView;

    public CollectedUnSupportView(Context context) {
        this(context, null);
    }

    public CollectedUnSupportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectedUnSupportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    /**
     * The text is set here rather than in initData, so it is shown even if initData is never
     * called.
     */
    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_text, this);
        mContentView = (TextView)findViewById(R.id.tv_chatcontent);
        mContentView.setText(mContext.getString(R.string.un_support_msg_please_update_version));
    }

    /**
     * The message is ignored, and the text set in initLayout stays the same for every message.
     */
    public void initData(ChatMsgEntity message) {
    }
}
