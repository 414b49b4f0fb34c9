/*
 * Row for a card message whose content is JSON. The tap parses it into a CardMessage and opens its
 * url, titled with its title, in WebviewActivity instead of the base detail page.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedCardMessageView;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.CardMessage;

public class CollectedChatRowCardMessage extends BaseCollectedChatRow<CollectedCardMessageView> {

    public CollectedChatRowCardMessage(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected View getMsgTypeView() {
        return new CollectedCardMessageView(mActivity);
    }

    @Override
    protected void initData(CollectedCardMessageView view) {
        view.initData(mMessage);
        // Registered on each bind, so it overrides the listener the base row set in initView.
        mLinearLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessage == null) {
                    return;
                }
                CardMessage cardMsg = GsonUtil.toBean(mMessage.getContent(), CardMessage.class);
                // When parsing gives null, an empty CardMessage stands in so the url and title
                // getters can still be called, and the web page gets whatever they return.
                if (cardMsg == null) {
                    cardMsg = new CardMessage();
                }
                WebviewActivity.startActivity(mContext, cardMsg.getUrl(), cardMsg.getTitle());
            }
        });
    }
}
