/*
 * Shows a forwarded link card by parsing the message content as CardMessage JSON and displaying
 * its title; tapping the card opens its url in a web view. onSetUpView stores the parsed card in
 * mCardMessage, which the click handler reads at tap time.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.model.remote.bean.CardMessage;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.tencent.mars.xlog.Log;

public class MergeChatRowCardMessage extends BaseMergeChatRow {

    private static final String TAG = MergeChatRowCardMessage.class.getSimpleName();
    private LinearLayout mCardLayout;
    private TextView mTitleTv;
    private CardMessage mCardMessage;


    public MergeChatRowCardMessage(Context context, MergeForwardBean message, int position,
        BaseAdapter adapter, int convType, long groupId) {
        super(context, message, position, adapter, convType, groupId);
    }

    @Override
    protected void onFindViewById() {
        mCardLayout = findViewById(R.id.card_layout);
        mTitleTv = findViewById(R.id.title_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_card_message, this);
    }

    @Override
    protected void onSetUpView() {

       try {
           // A parse exception and a null result are both treated as no card: a placeholder title
           // is shown and mCardMessage stays null, so taps do nothing.
           mCardMessage = GsonUtil.toBean(mMessage.getContent(), CardMessage.class);
       } catch (Exception e) {
           mCardMessage = null;
           Log.printErrStackTrace(TAG, e, "");
       }
       if (mCardMessage == null) {
           mTitleTv.setText("内容分享");
           return;
       }
        mTitleTv.setText(mCardMessage.getTitle());
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void setClickListener() {
        // super keeps the avatar handler, and the card handler is added after it.
        super.setClickListener();
        mCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCardMessage == null) {
                    return;
                }
                // The url and title are read at tap time from the card parsed during the last
                // setUpView.
                WebviewActivity.startActivity(mContext, mCardMessage.getUrl(),  mCardMessage.getTitle());
            }
        });
    }
}
