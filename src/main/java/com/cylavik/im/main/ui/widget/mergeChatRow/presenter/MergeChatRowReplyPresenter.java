/*
 * Builds reply rows and gives each one the from-or-group id held at creation time.
 * setFromOrGroupId must run before initRow, or the row receives null.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeCharRowReply;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

/**
 * Declares no constructor, so the implicit one leaves fromOrGroupId null until the setter is
 * called.
 */
public class MergeChatRowReplyPresenter extends BaseMergeChatRowPresenter {
    private String fromOrGroupId;

    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int type, long fromId) {
        MergeCharRowReply mergeCharRowReply = new MergeCharRowReply(context, bean, position, adapter, type, fromId);
        mergeCharRowReply.setFromOrGroupId(fromOrGroupId);
        return mergeCharRowReply;
    }

    public void setFromOrGroupId(String fromOrGroupId) {
        this.fromOrGroupId = fromOrGroupId;
    }
}
