/*
 * Builds merged-forward rows and copies four stored values into each: a trace string, a msg id, a
 * from-or-group id and a conversation type. The values are read when createRow runs, so the
 * setters must be called before initRow. Changing them afterwards does not reach a row that was
 * already built.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.main.ui.widget.mergeChatRow.MergeChatRowMergeForward;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowMergeForwardPresenter extends BaseMergeChatRowPresenter{
    /**
     * Stays null until its setter runs and is passed to the row as it is.
     */
    private String msgIdTrace;
    private String msgId;
    private String fromOrGroupId;
    /**
     * Stays 0 if setConvType is never called, and is the value createRow hands to the row's
     * setConvType.
     */
    private int convType;
    public MergeChatRowMergeForwardPresenter(){
        super();
    }

    @Override
    protected BaseMergeChatRow createRow(Context context, MergeForwardBean bean, int position, BaseAdapter adapter, int type, long fromId) {
        // The constructor still receives the type argument from initRow; the stored convType is
        // applied afterwards.
        MergeChatRowMergeForward mergeChatRowMergeForward = new MergeChatRowMergeForward(context, bean, position, adapter, type, fromId);
        mergeChatRowMergeForward.setMsgIdTrace(msgIdTrace);
        // The row gets the stored conversation type.
        mergeChatRowMergeForward.setConvType(convType);
        mergeChatRowMergeForward.setMsgId(msgId);
        mergeChatRowMergeForward.setFromOrGroupId(fromOrGroupId);
        return mergeChatRowMergeForward;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public void setFromOrGroupId(String fromOrGroupId) {
        this.fromOrGroupId = fromOrGroupId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgIdTrace(String msgIdTrace) {
        this.msgIdTrace = msgIdTrace;
    }
}
