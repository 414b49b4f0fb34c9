/*
 * Placeholder row for merged-forward entries whose content type no other row renders. It inflates
 * its layout and shows the string resource asking the user to update, without reading the message
 * content.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

public class MergeChatRowUnSupportText extends BaseMergeChatRow {

    private static final String TAG = MergeChatRowUnSupportText.class.getSimpleName();

    private TextView mContentTv;

    public MergeChatRowUnSupportText(Context context, MergeForwardBean mergeForwardBean, int position, BaseAdapter adapter, int convType, long from) {
        super(context, mergeForwardBean, position, adapter, convType, from);
    }

    @Override
    protected void onFindViewById() {
        mContentTv = (TextView) findViewById(R.id.content_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_unsupport_text, this);
    }

    @Override
    protected void onSetUpView() {
        mContentTv.setText(mContext.getString(R.string.un_support_msg_please_update_version));
    }

    @Override
    protected void onUpdateView() {
        // Rebinding goes through the owning adapter, as in the other merge rows.
        mAdapter.notifyDataSetChanged();
    }
}
