/*
 * Supplies meeting rows to the base presenter. It keeps no state, so each row is built only from
 * initRow's forwarded arguments.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeChatRowMeeting;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowMeetingPresenter extends BaseMergeChatRowPresenter{
    public MergeChatRowMeetingPresenter(){
        super();
    }

    /**
     * Forwards all arguments to the MergeChatRowMeeting constructor.
     */
    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int convType, long fromId) {
        return new MergeChatRowMeeting(context, bean, position, adapter, convType, fromId);
    }
}
