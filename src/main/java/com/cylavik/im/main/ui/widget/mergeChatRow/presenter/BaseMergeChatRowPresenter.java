/*
 * Template for presenters that each build one kind of merged-forward row. initRow stores the
 * context and adapter, asks the subclass's createRow for the concrete row and keeps it. bindView
 * then records the bean and position and hands them, with the click listener, to that row's
 * setUpView. initRow must run before bindView, since row stays null until then.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.listener.ChatRecordItemClickListener;
import com.cylavik.im.main.ui.widget.mergeChatRow.BaseMergeChatRow;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public abstract class BaseMergeChatRowPresenter {
    private MergeForwardBean bean;
    private Context context;
    private int position;
    private BaseAdapter adapter;
    private BaseMergeChatRow row;

    public BaseMergeChatRow initRow(Context context, MergeForwardBean bean,
                                    int position, BaseAdapter adapter, int convType,
                                    long fromId) {
        this.context = context;
        this.adapter = adapter;
        this.row = createRow(context, bean, position, adapter, convType, fromId);
        return row;
    }

    public void bindView(MergeForwardBean bean, int position, ChatRecordItemClickListener listener) {
        this.bean = bean;
        this.position = position;
        row.setUpView(bean, position, listener);
    }

    /**
     * Subclasses return a new row for their message kind; it is stored in row and reused by every
     * later bindView.
     */
    protected abstract BaseMergeChatRow createRow(Context context, MergeForwardBean bean,
                                                  int position, BaseAdapter adapter, int convType,
                                                  long fromId);
}
