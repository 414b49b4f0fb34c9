/*
 * Shows a collected file message as its file name and a human-readable size, both read from the
 * message's FileMsgEntity.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedFileView extends LinearLayout {

    private Context mContext;
    private TextView mFileNameTv;
    private TextView mFileSizeTv;

    public CollectedFileView( Context context) {
        this(context, null);
    }

    public CollectedFileView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CollectedFileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout()
    {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_file,this);
        mFileNameTv = findViewById(R.id.file_name_tv);
        mFileSizeTv = findViewById(R.id.file_size_tv);
    }


    /**
     * The message must carry a file message; getFileMsg() is dereferenced twice without a null
     * check.
     */
    public void initData(ChatMsgEntity message) {

        mFileNameTv.setText(message.getFileMsg().getName());
        // The size goes through CommonUtils.formatFileSize, and the empty-string concatenation
        // turns the result into a String for setText.
        mFileSizeTv.setText(CommonUtils.getInstance().formatFileSize(message.getFileMsg().getSize()) + "");

    }
}
