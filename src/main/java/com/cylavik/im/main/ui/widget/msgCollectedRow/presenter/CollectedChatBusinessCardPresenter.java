/*
 * Presenter whose rows are CollectedChatRowBusinessCard; the order of creation, binding and
 * listener calls all comes from BaseCollectedChatRowPresenter.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgCollectedRow.BaseCollectedChatRow;
import com.cylavik.im.main.ui.widget.msgCollectedRow.CollectedChatRowBusinessCard;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedChatBusinessCardPresenter extends BaseCollectedChatRowPresenter{

    /**
     * Called from createChatRow, which keeps the result; every argument goes to the row
     * constructor unchanged.
     */
    @Override
    protected BaseCollectedChatRow newChatRow(Context context, ChatMsgEntity msgEntity, int position, BaseAdapter adapter, long id) {
        return new CollectedChatRowBusinessCard( context, msgEntity, position, adapter, id );
    }
}
