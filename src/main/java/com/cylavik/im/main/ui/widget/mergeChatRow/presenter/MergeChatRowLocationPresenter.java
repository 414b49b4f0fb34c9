/*
 * Supplies location rows to the base presenter. It keeps no fields, and each createRow call builds
 * a new row from initRow's arguments.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeChatRowLocation;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowLocationPresenter extends BaseMergeChatRowPresenter{
    public MergeChatRowLocationPresenter(){
        super();
    }

    /**
     * Forwards all arguments to the MergeChatRowLocation constructor.
     */
    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int convType, long fromId) {
        return new MergeChatRowLocation(context, bean, position, adapter, convType, fromId);
    }
}
