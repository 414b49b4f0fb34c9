/*
 * Shows a file message in chat history with its name and formatted size, and opens a download
 * screen when the file area is tapped. Setup reads the file entity attached to the message. It
 * also highlights the row whose server id matches the message id held in a static field of the
 * history fragment. The click handler reads the file entity again and passes its name, size and
 * URL on only for messages of the file type.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.fragment.HistoryMsgFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;

public class HistoryChatRowFile extends BaseHistoryChatRow {

    private RelativeLayout mMainLayout;
    private TextView mFileNameTv;
    private TextView mFileSizeTv;
    private View mFileLayout;
    private LinearLayout mfileTypeLayout;

    public HistoryChatRowFile(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long searchMsgId) {
        super(context, message, position, adapter, searchMsgId);
    }

    @Override
    protected void onFindViewById() {
        mFileLayout = findViewById(R.id.file_type_layout);
        mFileNameTv = (TextView) findViewById(R.id.file_name_tv);
        mFileSizeTv = (TextView) findViewById(R.id.file_size_tv);
        mMainLayout = (RelativeLayout) findViewById(R.id.chat_pop);
        mfileTypeLayout = (LinearLayout) findViewById(R.id.file_type_layout);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_file, this);
    }

    @Override
    public void onSetUpView() {
        FileMsgEntity fileMsg = mMessage.getFileMsg();
        // Without file details, the name and size labels keep their layout text, but the user name
        // and timestamp are still shown.
        if (fileMsg != null) {
            mFileNameTv.setText(fileMsg.getName());
            // Concatenating with an empty string gives setText a String, whatever formatKbMb
            // returns.
            mFileSizeTv.setText("" + CommonUtils.getInstance().formatKbMb(fileMsg.getSize()));
        }

        mUserNameTv.setVisibility(View.VISIBLE);
        mTimeStampTv.setVisibility(View.VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));

        // The comparison is done as strings: the server id becomes text, for example 42 becomes
        // "42", and is matched against the fragment's static id. A match paints the row gray and
        // gives the file block a white drawable.
        if (HistoryMsgFragment.mMsgId.equals("" + mMessage.getMsgSvrId())) {
            mMainLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            mfileTypeLayout.setBackgroundResource(R.drawable.history_msg_bg_white);
        } else {
            // Rows that do not match get a white row background.
            mMainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mFileLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 103: file message type
                if (mMessage.getMsgType() != 103) {
                    return;
                }

                // Taps are also ignored for file-type messages that carry no file details.
                FileMsgEntity fileMsg = mMessage.getFileMsg();
                if (fileMsg == null) {
                    return;
                }
                String fileName = fileMsg.getName();
                String url = fileMsg.getUrl();
                long fileSize = fileMsg.getSize();
                // The download screen receives the whole message along with the file's name, size
                // in the units the entity stores, and URL.
                DownloadFileActivity.startActivity(mContext, mMessage, fileName, fileSize, url);
            }

        });
    }
}
