/*
 * Supplies business-card rows to the base presenter's initRow. It holds no state of its own, so
 * each createRow call returns a fresh row.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeChatRowBusinessCard;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowBusinessCardPresenter extends BaseMergeChatRowPresenter{
    public MergeChatRowBusinessCardPresenter(){
        super();
    }

    /**
     * Passes every argument, convType included, straight to the row constructor.
     */
    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int convType, long fromId) {
        return new MergeChatRowBusinessCard(context, bean, position, adapter, convType, fromId);
    }
}
