/*
 * Shows a collected merge-forward or chatting-records message as a card with a title, a
 * description and one preview line per included message. initData picks the bean type from the
 * message type, keeps that bean, nulls the other, and rebuilds the preview rows. setClickListener
 * is called separately and reads mMessage and whichever bean is non-null at click time to open
 * MergeActivity, so it depends on initData having run.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.MergeActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.ChattingRecordsMsg;
import com.cylavik.im.model.remote.bean.MergeForwardMsg;

/**
 * 收藏合并转发消息和完整聊天记录
 */

public class CollectedMergeForwardView extends LinearLayout {
    private Context mContext;
    /**
     * The bound message. The click handler returns early while it is null.
     */
    private ChatMsgEntity mMessage;
    private TextView mTitleTv;
    private TextView mDescTv;
    private LinearLayout mContentLayout;

    /**
     * After a 114 or 135 message is bound, at most one of these two is non-null. The click handler
     * uses that to choose which arguments to send.
     */
    private MergeForwardMsg mMergeForwardMsg;
    private ChattingRecordsMsg mChattingRecordsMsg;

    public CollectedMergeForwardView(Context context) {
        this(context, null);
    }

    public CollectedMergeForwardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectedMergeForwardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_mergeforward, this);
        mTitleTv = findViewById(R.id.title_tv);
        mDescTv = findViewById(R.id.desc_tv);
        mContentLayout = findViewById(R.id.content_layout);
    }

    public void initData(ChatMsgEntity msg) {
        // mMessage is updated for every type. For types other than 114 and 135, the views and both
        // beans keep their earlier state.
        mMessage = msg;
        try {
            // 114: merge-forwarded messages, 135: chatting records
            if (mMessage.getMsgType() == 114) {
                // A null parse result becomes an empty bean so that the title can still be set.
                mMergeForwardMsg = GsonUtil.toBean(mMessage.getContent(), MergeForwardMsg.class);
                if (mMergeForwardMsg == null) {
                    mMergeForwardMsg = new MergeForwardMsg();
                }
                mChattingRecordsMsg = null;

                mTitleTv.setText(mMergeForwardMsg.getTitle());
                mDescTv.setText("聊天记录");
                // Old rows are removed first so that binding a new message does not add to the
                // previous preview.
                mContentLayout.removeAllViews();

                for (MergeForwardMsg.Msg message : mMergeForwardMsg.getListMsg()) {
                    String nameStr = message.getFromName();
                    String content = "";
                    // A row gets the sender name and a full-width colon as a prefix when a name
                    // exists. Example: sender Ann with content hi gives Ann：hi.
                    if (!CommonUtils.getInstance().isEmptyString(nameStr)) {
                        content = nameStr + "：" + message.getContent() + "\n";
                    } else {
                        content = message.getContent() + "\n";
                    }
                    SpannableString chatContent = ExpressionUtils.applyImageSpans(mContext, new SpannableString(content), 0);

                    TextView textView = new TextView(mContext);
                    // Each row fills the width with 12dp left and 16dp right margins converted to
                    // pixels. It is limited to one line ending in an ellipsis and uses 12sp grey
                    // text.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(ScreenUtil.getInstance().dip2px(12), 0, ScreenUtil.getInstance().dip2px(16), 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(chatContent);
                    textView.setTextSize(12);
                    textView.setTextColor(Color.parseColor("#748697"));
                    mContentLayout.addView(textView);
                }
            } else if (mMessage.getMsgType() == 135) {
                mChattingRecordsMsg = GsonUtil.toBean(mMessage.getContent(), ChattingRecordsMsg.class);
                if (mChattingRecordsMsg == null) {
                    mChattingRecordsMsg = new ChattingRecordsMsg();
                }
                mMergeForwardMsg = null;

                mTitleTv.setText(mChattingRecordsMsg.getTitle());
                mDescTv.setText(mChattingRecordsMsg.getDesc());
                mContentLayout.removeAllViews();
                for (String msgContent : mChattingRecordsMsg.getListMsg()) {
                    String content = msgContent + "\n";
                    SpannableString chatContent = ExpressionUtils.applyImageSpans(mContext, new SpannableString(content), 0);

                    TextView textView = new TextView(mContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(ScreenUtil.getInstance().dip2px(12), 0, ScreenUtil.getInstance().dip2px(16), 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(chatContent);
                    textView.setTextSize(12);
                    textView.setTextColor(Color.parseColor("#748697"));
                    mContentLayout.addView(textView);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null message list, is printed, and rows added before it stay
            // in place.
            e.printStackTrace();
        }
    }

    public void setClickListener() {
        findViewById(R.id.merge_forward_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessage == null) {
                    return;
                }
                // Merge-forward messages open with a null URL and chatting records with the bean's
                // URL. Both pass the server message id twice, along with the conversation type and
                // the sender id as a string.
                if (mMergeForwardMsg != null) {
                    int convType = mMessage.getConvType();
                    String id = mMessage.getSenderId() + "";
                    MergeActivity.startActivity(mContext, mMergeForwardMsg.getTitle(), mMessage.getMsgSvrId() + "", null, convType, id, mMessage.getMsgSvrId() + "");
                } else if (mChattingRecordsMsg != null) {
                    int convType = mMessage.getConvType();
                    String id = mMessage.getSenderId() + "";
                    MergeActivity.startActivity(mContext, mChattingRecordsMsg.getTitle(), mMessage.getMsgSvrId() + "", mChattingRecordsMsg.getUrl(), convType, id, mMessage.getMsgSvrId() + "");
                }
            }
        });
    }

}
