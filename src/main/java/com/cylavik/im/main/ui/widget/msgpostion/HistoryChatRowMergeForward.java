/*
 * Renders a merged-forward message in the chat history as a titled card listing one line per
 * forwarded message, and opens the full merged view when tapped. onSetUpView parses the content
 * into a MergeForwardMsg and records its chat type. The click handler may override that type from
 * the command id before starting MergeActivity.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.MergeActivity;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowMergeForward;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.MergeForwardMsg;
import com.tencent.mars.xlog.Log;

public class HistoryChatRowMergeForward extends BaseHistoryChatRow {

    private final static String TAG = ChatRowMergeForward.class.getSimpleName();

    private View mMergeForwardLayout;
    private TextView mTitleTv;
    private LinearLayout mContentLayout;

    /**
     * Starts as the parsed chat type and is overwritten by the click handler for command ids 1006
     * and 1008; the new value stays in this field afterwards.
     */
    private int mConvType;
    private MergeForwardMsg mMergeForwardMsg;

    public HistoryChatRowMergeForward(Context context, ChatMsgEntity msg, int position, BaseAdapter adapter, long convId) {
        super(context, msg, position, adapter, convId);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_merge_forward, this);
    }

    @Override
    protected void onFindViewById() {
        mMergeForwardLayout = findViewById(R.id.merge_forward_layout);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

    @Override
    public void onSetUpView() {
        mMergeForwardMsg = GsonUtil.toBean(mMessage.getContent(), MergeForwardMsg.class);
        // When parsing yields null, an empty message is used, so the title and click handler
        // always have an object to read.
        if (mMergeForwardMsg == null) {
            mMergeForwardMsg = new MergeForwardMsg();
        }
        mTitleTv.setText(mMergeForwardMsg.getTitle());

        // Old lines are cleared first, so setting up the row again does not append a second copy
        // of the preview lines.
        mContentLayout.removeAllViews();
        mConvType = mMergeForwardMsg.getChatType();
        // Any exception while building lines, such as one from iterating a missing list, is
        // logged. Lines added before it stay visible.
        try {
            for (MergeForwardMsg.Msg msg : mMergeForwardMsg.getListMsg()) {
                String content;
                String fromName = msg.getFromName();
                // A sender name gives "name：text", using a full-width colon, otherwise only the
                // text. Emoji codes are turned into image spans before display.
                if (!CommonUtils.getInstance().isEmptyString(fromName)) {
                    content = fromName + "：" + msg.getContent() + "\n";
                } else {
                    content = msg.getContent() + "\n";
                }
                SpannableString spannableString = ExpressionUtils.applyImageSpans(mContext, new SpannableString(content), 0);

                TextView textView = new TextView(mContext);
                LinearLayout.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(ScreenUtil.getInstance().dp2px(12), 0, ScreenUtil.getInstance().dp2px(16), 0);
                textView.setLayoutParams(layoutParams);
                // Each forwarded message is cut to one line with an ellipsis, so a long text never
                // grows the card.
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setText(spannableString);
                textView.setTextSize(12);
                textView.setTextColor(Color.parseColor("#748697"));
                mContentLayout.addView(textView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mMergeForwardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String convId = "";
                // Command id 1006 uses the sender id with type 1, and 1008 uses this row's
                // conversation id with type 2. Any other id passes an empty conversation id and
                // keeps the parsed type.
                if (mMessage.getCmdId() == 1006) {
                    convId = "" + mMessage.getSenderId();
                    mConvType = 1;
                } else if (mMessage.getCmdId() == 1008) {
                    convId = "" + mConvId;
                    mConvType = 2;
                }
                MergeActivity.startActivity(mContext, mMergeForwardMsg.getTitle(),
                        "" + mMessage.getMsgSvrId(),
                        null, mConvType, convId, mMessage.getMsgSvrId() + "");
            }
        });
    }
}
