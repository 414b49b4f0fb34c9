/*
 * Row whose content is a CollectedImageView; each bind passes the current message with false as
 * the second argument, while tap and long press keep the base detail page and menu.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedImageView;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedChatRowImage extends BaseCollectedChatRow<CollectedImageView> {

    public CollectedChatRowImage(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected View getMsgTypeView() {
        return new CollectedImageView(mActivity);
    }

    @Override
    protected void initData(CollectedImageView view) {
        view.initData(mMessage, false);
    }
}
