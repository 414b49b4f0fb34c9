/*
 * Shows a collected contact-card message. The message content is read as a numeric user id, the
 * user is fetched from DataManager, and that user's name and account fill two text views.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;

public class CollectedBusinessCardView extends LinearLayout {

    private Context mContext;
    private TextView mBusinessCardNameTv;
    private TextView mBusinessCardAccountTv;
    private UserEntity mUserEntity;

    public CollectedBusinessCardView( Context context) {
        this(context,null);
    }

    public CollectedBusinessCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CollectedBusinessCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout()
    {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_businesscard,this);
        mBusinessCardNameTv = findViewById(R.id.tv_conv_name);
        mBusinessCardAccountTv = findViewById(R.id.tv_account);
    }

    public void initData(ChatMsgEntity msg) {
        // The content must parse as a long; Long.parseLong throws NumberFormatException for empty
        // or non-numeric text. The looked-up user is kept in mUserEntity.
        mUserEntity = DataManager.getInstance().getUser(Long.parseLong(msg.getContent()));
        mBusinessCardNameTv.setText(mUserEntity.getName());
        mBusinessCardAccountTv.setText(mUserEntity.getAccount());
    }
}
