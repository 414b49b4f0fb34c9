/*
 * Shows a collected card message as a titled row with an image slot. initData parses the message
 * content as JSON into a CardMessage with GsonUtil and displays its title. When the card has no
 * title, a default string resource is shown instead. Only the title is filled in by the code here.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.CardMessage;
import com.makeramen.roundedimageview.RoundedImageView;

public class CollectedCardMessageView extends LinearLayout {

    private Context mContext;
    private TextView mTitleTv;
    private RoundedImageView mCardImg;
    private TextView mContentView;
    private CardMessage mCardMessage;

    public CollectedCardMessageView( Context context) {
        this(context, null);
    }

    public CollectedCardMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CollectedCardMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout()
    {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_cardmessage,this);
        mTitleTv = findViewById(R.id.title_tv);
        mCardImg = findViewById(R.id.card_img);
    }


    public void initData(ChatMsgEntity msg) {

        // The parsed card is kept in mCardMessage for the life of the view.
        mCardMessage = GsonUtil.toBean(msg.getContent(),CardMessage.class);
        // When parsing yields null, an empty CardMessage is used, so the title check below runs on
        // an object with no title and falls through to the default text.
        if(mCardMessage == null){
            mCardMessage = new CardMessage();
        }
        // A null or empty title shows the collect_cardmessage string resource.
        mTitleTv.setText(TextUtils.isEmpty(mCardMessage.getTitle()) ?
                getResources().getString(R.string.collect_cardmessage):mCardMessage.getTitle());
    }

    /**
     * A uin of 0 counts as the current user, as well as the uin cached in AccountCacheInfo.
     */
    protected boolean isMyself(long uin) {
        return uin == 0 || uin == AccountCacheInfo.getUin();
    }
}
