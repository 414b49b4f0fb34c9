/*
 * Supplies file rows to the base presenter. It stores nothing itself; each createRow call yields a
 * new row from the forwarded arguments.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeChatRowFile;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowFilePresenter extends BaseMergeChatRowPresenter{
    public MergeChatRowFilePresenter(){
        super();
    }

    /**
     * Forwards all six arguments to the MergeChatRowFile constructor.
     */
    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int convType, long fromId) {
        return new MergeChatRowFile(context, bean, position, adapter, convType, fromId);
    }
}
