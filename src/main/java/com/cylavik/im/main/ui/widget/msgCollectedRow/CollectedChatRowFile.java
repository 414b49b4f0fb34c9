/*
 * Row for a file message. The tap opens DownloadFileActivity with the message and the file's name,
 * size and url, in place of the base detail page.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedFileView;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;

public class CollectedChatRowFile extends BaseCollectedChatRow<CollectedFileView> {

    public CollectedChatRowFile(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected View getMsgTypeView() {
        return new CollectedFileView(mActivity);
    }

    @Override
    protected void initData(CollectedFileView view) {
        view.initData(mMessage);
        mLinearLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FileMsgEntity fileMsg = mMessage.getFileMsg();
                // A message without file info makes the tap do nothing; no detail page opens
                // either, because this listener replaced the base one.
                if (fileMsg == null) {
                    return;
                }
                String realName = fileMsg.getName();
                String url = fileMsg.getUrl();
                long size = fileMsg.getSize();

                // The whole message goes along with the three file fields read above.
                DownloadFileActivity.startActivity(mContext, mMessage, realName, size, url);
            }
        });
    }
}
