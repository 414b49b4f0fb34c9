/*
 * Shows a collected multi-image-and-text message. initData parses the message content into a
 * MultiGraphicDataBean and hands it to the MultiGraphicLayout inflated at construction, which then
 * displays it.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.MultiGraphicLayout;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.MultiGraphicDataBean;

/**
 * 收藏多图文消息的view
 * */

public class CollectedMultiGraphicView extends LinearLayout {
    private Context mContext;
    private MultiGraphicLayout mContentView;


    public CollectedMultiGraphicView(Context context) {
        this(context, null);
    }

    public CollectedMultiGraphicView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectedMultiGraphicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_multigraphic, this);
        // Here the id tv_chatcontent resolves to a MultiGraphicLayout, not a text view.
        mContentView = findViewById(R.id.tv_chatcontent);
    }

    /**
     * Returns without touching the layout when the message or the view is missing, when the
     * content is empty, or when parsing throws or gives null. A reused view therefore keeps its
     * earlier content in those cases.
     */
    public void initData(ChatMsgEntity message) {
        if (message == null || mContentView == null) {
            return;
        }
        String contentBean = message.getContent();
        if (CommonUtils.getInstance().isEmptyString(contentBean)) {
            return;
        }
        MultiGraphicDataBean multiGraphicDataBean = null;
        try {
            multiGraphicDataBean = GsonUtil.toBean(contentBean, MultiGraphicDataBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (multiGraphicDataBean == null) {
            return;
        }
        // The bean is passed in first and showView is called after it, so the layout has the new
        // data when it is asked to show.
        mContentView.setMultiGraphicDataBean(multiGraphicDataBean);
        mContentView.showView();
    }
}
