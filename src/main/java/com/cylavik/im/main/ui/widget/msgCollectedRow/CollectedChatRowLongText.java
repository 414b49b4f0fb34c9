/*
 * Row whose content is a CollectedLongTextView; each bind hands the current message to that view,
 * while tap and long press keep the base detail page and menu.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedLongTextView;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedChatRowLongText extends BaseCollectedChatRow<CollectedLongTextView> {
    public CollectedChatRowLongText(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected View getMsgTypeView() {
        // Created once, during the base constructor.
        return new CollectedLongTextView(mActivity);
    }

    @Override
    protected void initData(CollectedLongTextView view) {
        view.initData(mMessage);
    }
}
