/*
 * Builds MergeChatRowMergeForward rows from the constructor arguments alone. Unlike
 * MergeChatRowMergeForwardPresenter, it calls none of the row's id or convType setters.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeChatRowMergeForward;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowChattingRecordsPresenter extends BaseMergeChatRowPresenter{
    public MergeChatRowChattingRecordsPresenter(){
        super();
    }

    /**
     * The convType argument reaches the row unchanged, because no setter runs after construction.
     */
    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int convType, long fromId) {
        return new MergeChatRowMergeForward(context, bean, position, adapter, convType, fromId);
    }
}
