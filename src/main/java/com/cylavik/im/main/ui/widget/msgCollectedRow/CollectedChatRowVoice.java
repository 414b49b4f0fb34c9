/*
 * Row whose content is a CollectedVoiceView; each bind hands the current message to that view,
 * while tap and long press keep the base detail page and menu.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedVoiceView;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedChatRowVoice extends BaseCollectedChatRow<CollectedVoiceView> {

    public CollectedChatRowVoice(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected View getMsgTypeView() {
        // Created once, during the base constructor.
        return new CollectedVoiceView(mActivity);
    }

    @Override
    protected void initData(CollectedVoiceView view) {
        view.initData(mMessage);
    }
}
