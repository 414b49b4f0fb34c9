/*
 * Supplies plain text rows to the base presenter. It holds no fields; each createRow call builds a
 * new row from initRow's arguments.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeChatRowText;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowTextPresenter extends BaseMergeChatRowPresenter{
    public MergeChatRowTextPresenter(){
        super();
    }

    /**
     * Forwards all arguments to the MergeChatRowText constructor.
     */
    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int convType, long fromId) {
        return new MergeChatRowText(context, bean, position, adapter, convType, fromId);
    }
}
