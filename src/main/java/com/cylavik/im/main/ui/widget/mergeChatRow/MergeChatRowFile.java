/*
 * Renders a file entry inside a merged-forward chat record and opens a download screen when the
 * entry is tapped. onInflatView and onFindViewById load the layout and grab its views. onSetUpView
 * parses the entry's JSON content into a LocalFileBean to fill in the name and size.
 * setClickListener rebuilds a full chat message from the merged entry and hands that message's
 * file data to DownloadFileActivity.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.LocalFileBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.tencent.mars.xlog.Log;

public class MergeChatRowFile extends BaseMergeChatRow {

    private static final String TAG = "MergeChatRowFile";

    private TextView mFileNameTv;
    private TextView mFileSizeTv;
    private LinearLayout mFileLayout;

    /**
     * Result of the latest onSetUpView parse; null when parsing threw or yielded nothing.
     */
    private LocalFileBean mLocalFileBean;

    public MergeChatRowFile(Context context, MergeForwardBean msg, int id, BaseAdapter adapter, int type, long conversationId) {
        super(context, msg, id, adapter, type, conversationId);
    }

    @Override
    protected void onFindViewById() {
        mFileLayout = (LinearLayout) findViewById(R.id.file_layout);
        mFileNameTv = (TextView) findViewById(R.id.file_name_tv);
        mFileSizeTv = (TextView) findViewById(R.id.file_size_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_file, this);
    }

    @Override
    protected void onSetUpView() {
        try {
            mLocalFileBean = GsonUtil.toBean(mMessage.getContent(), LocalFileBean.class);
        } catch (Exception e) {
            mLocalFileBean = null;
            Log.printErrStackTrace(TAG, e, "");
        }

        // When the parse fails, the row shows a fixed placeholder name and a zero size, so it
        // never shows an empty file card.
        if (mLocalFileBean == null) {
            mFileNameTv.setText("未知");
            mFileSizeTv.setText("0.0K");
        } else {
            mFileNameTv.setText(mLocalFileBean.getName());
            // Appending an empty string turns whatever formatKbMb returns into text for setText.
            mFileSizeTv.setText(CommonUtils.getInstance().formatKbMb(mLocalFileBean.getSize()) + "");
        }
    }

    @Override
    protected void onUpdateView() {
        // Refreshes by asking the adapter to rebind its rows rather than redrawing this view
        // directly.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();

        mFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download details come from a chat message rebuilt from the merged entry, not
                // from mLocalFileBean. If that message is null or has no file part, the tap does
                // nothing.
                ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().createMsgFromMergeForward(Long.parseLong(mMessage.getChatId()), mMessage);
                if (chatMsgEntity == null) {
                    return;
                }

                FileMsgEntity file = chatMsgEntity.getFileMsg();
                if (file == null) {
                    return;
                }
                String fileName = file.getName();
                String fileUrl = file.getUrl();
                long fileSize = file.getSize();

                DownloadFileActivity.startActivity(mContext, chatMsgEntity, fileName, fileSize, fileUrl);
            }
        });
    }
}
