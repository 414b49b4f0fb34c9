/*
 * Supplies MergeChatRowUnSupportText rows to the base presenter. It keeps no state, so each row it
 * returns depends only on the arguments initRow forwards.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeChatRowUnSupportText;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowUnSupportTextPresenter extends BaseMergeChatRowPresenter{
    public MergeChatRowUnSupportTextPresenter(){
        super();
    }

    /**
     * Forwards all arguments to the MergeChatRowUnSupportText constructor.
     */
    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int convType, long fromId) {
        return new MergeChatRowUnSupportText(context, bean, position, adapter, convType, fromId);
    }
}
