/*
 * Shows a shared-content card in chat history: GsonUtil parses the message content as JSON into a
 * card message, whose title labels the row. The parsed card is kept in a field during setup. The
 * click handler reads that field to open the card's URL in the in-app web view, and ignores taps
 * when parsing failed.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.CardMessage;
import com.tencent.mars.xlog.Log;

public class HistoryChatRowCardMessage extends BaseHistoryChatRow {
    private static final String TAG = HistoryChatRowCardMessage.class.getSimpleName();
    private TextView mTitleTv;
    private CardMessage mCardMessage;
    private LinearLayout mCardLayout;


    public HistoryChatRowCardMessage(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long searchMsgId) {
        super(context, message, position, adapter, searchMsgId);
    }

    @Override
    protected void onFindViewById() {
      mCardLayout = (LinearLayout) findViewById(R.id.card_layout);
      mTitleTv = (TextView) findViewById(R.id.title_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_card_message, this);
    }

    @Override
    public void onSetUpView() {
        try {
            // Parse exceptions are caught and logged, and the card is left null so the fallback
            // below applies.
            mCardMessage = GsonUtil.toBean(mMessage.getContent(), CardMessage.class);
        } catch (Exception e) {
            mCardMessage = null;
            Log.printErrStackTrace(TAG, e, "");
        }

        // With no card, only a fixed fallback title is shown. The early return also skips making
        // the user name and timestamp visible.
        if(mCardMessage == null) {
            mTitleTv.setText("内容分享");
            return;
        }

        mTitleTv.setText(mCardMessage.getTitle());

        mUserNameTv.setVisibility(View.VISIBLE);
        mTimeStampTv.setVisibility(View.VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mCardLayout.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View v) {
                   // A card that failed to parse makes the tap a no-op rather than opening an
                   // empty page.
                   if(mCardMessage == null) {
                       return;
                   }
                   WebviewActivity.startActivity(mContext, mCardMessage.getUrl(), mCardMessage.getTitle());
               }
        });
    }
}
