/*
 * Renders a multi-graphic message in the chat history by parsing the content into a
 * MultiGraphicDataBean and handing it to MultiGraphicLayout to draw.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.widget.BaseAdapter;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.MultiGraphicLayout;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.MultiGraphicDataBean;
import com.tencent.mars.xlog.Log;

public class HistoryChatRowMultiGraphic extends BaseHistoryChatRow {

    private final static String TAG = HistoryChatRowMultiGraphic.class.getSimpleName();
    /**消息内容View**/
    private MultiGraphicLayout mContentView;


    public HistoryChatRowMultiGraphic(Context c, ChatMsgEntity msg, int position, BaseAdapter adapter, long convId) {
        super(c, msg, position, adapter, convId);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_multi_graphic,this);
    }

    @Override
    protected void onFindViewById() {
        mContentView = (MultiGraphicLayout) findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onSetUpView() {
        String content = mMessage.getContent();
        // Empty content or content that fails to parse returns early. Sender name and time
        // visibility are then left as the layout set them.
        if (CommonUtils.getInstance().isEmptyString(content)) {
            return;
        }

        MultiGraphicDataBean data = null;
        try {
            // Parse errors are logged rather than thrown, so a malformed message shows no content
            // instead of breaking the list.
            data = GsonUtil.toBean(content, MultiGraphicDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        if (data == null) {
            return;
        }
        mContentView.setMultiGraphicDataBean(data);
        mContentView.showView();

        mUserNameTv.setVisibility(VISIBLE);
        mTimeStampTv.setVisibility(VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));

    }

}
