/*
 * Displays a sent or received card made of several graphic items. The message's JSON content is
 * parsed into a MultiGraphicDataBean and handed to a custom layout that draws it. Setup parses,
 * fills the layout and then refreshes the sender-side status views. A click on an item opens its
 * jump URL in the in-app web view. The sender's layout is chosen at inflation, and the status
 * views are touched only for the sender's own messages.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.widget.MultiGraphicLayout;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.MultiGraphicDataBean;
import com.tencent.mars.xlog.Log;

public class ChatRowMultiGraphic extends BaseChatRow {

    private static final String TAG = "ChatRowMultiGraphic";
    private MultiGraphicLayout mContentView;

    public ChatRowMultiGraphic(Context paramContext, ChatMsgEntity paramMessage, int paramInt, BaseAdapter paramAdapter, int bizMode, long suid) {
        super(paramContext, paramMessage, paramInt, paramAdapter, bizMode, suid);
    }

    @Override
    protected void onFindViewById() {
        mContentView = (MultiGraphicLayout) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_multi_graphic :
                R.layout.item_row_received_multi_graphic, this);
    }

    @Override
    public void onSetUpView() {
        String content = mMessage.getContent();
        // Empty content leaves the layout as inflated and also skips the send-state refresh.
        if (CommonUtils.getInstance().isEmptyString(content)) {
            return;
        }
        MultiGraphicDataBean bean = null;
        try {
            bean = GsonUtil.toBean(content, MultiGraphicDataBean.class);
        } catch (Exception e) {
            // A parse failure is only printed and logged. bean stays null, and the early return
            // below leaves the row with neither content nor a status update.
            e.printStackTrace();
            Log.printErrStackTrace(TAG,e,"");
        }
        if (bean == null) {
            return;
        }
        mContentView.setMultiGraphicDataBean(bean);
        mContentView.showView();
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mContentView.setOnMultiGraphicClickListener(new MultiGraphicLayout.OnMultiGraphicClickListener() {
            @Override
            public void onGraphicClick(MultiGraphicDataBean.MultiGraphicBean graphicBean) {
                // Items with no jump URL are ignored, so tapping them does nothing.
                if (graphicBean != null && !CommonUtils.getInstance().isEmptyString(graphicBean.getJumpUrl())) {
                    WebviewActivity.startActivity(mContext, graphicBean.getJumpUrl(), "");
                }
            }
        });
    }

    /**
     * Maps the send state to the status icon and progress bar: -1 shows the warning icon, 0 hides
     * both, and 1 shows only the progress bar. Any other value leaves both as they were.
     */
    private void updateSendState() {
        // 仅仅发送方有显示状态相关view
        if (isMyself(mMessage.getSenderId())) {
            // 类型 108 的消息不显示发送状态
            int msgType = mMessage.getMsgType();
            if (msgType == 108) {
                return;
            }
            int sendState = mMessage.getSendState();
            switch (sendState) {
                case -1:
                    mStatusView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mStatusView.setImageResource(R.drawable.msg_warning);
                    break;
                case 0:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
