/*
 * Row that shows a CollectedUnSupportView. Its initData binds nothing, so a rebind only updates
 * the base sender line, while tap and long press keep the base detail page and menu.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedUnSupportView;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedChatRowUnSupportText extends BaseCollectedChatRow<CollectedUnSupportView> {

    public CollectedChatRowUnSupportText(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected View getMsgTypeView() {
        return new CollectedUnSupportView(mActivity);
    }

    @Override
    protected void initData(CollectedUnSupportView view) {
    }
}
