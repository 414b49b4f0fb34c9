/*
 * Renders a forwarded bundle of chat messages as a preview row: a title plus one single-line text
 * line per contained message, and MergeActivity opens on tap. Content type 14 is parsed into
 * MergeForwardMsg, whose entries carry a sender name and content. Content type 35 is parsed into
 * ChattingRecordsMsg, whose entries are plain strings plus a URL. After set-up for either type,
 * only the matching parsed object is non-null, and the click listener picks its branch by which
 * one is set. Conversation type, peer or group id, message id and message-id trace come in through
 * the setters and are forwarded to MergeActivity.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.MergeActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.remote.bean.ChattingRecordsMsg;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.cylavik.im.model.remote.bean.MergeForwardMsg;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class MergeChatRowMergeForward extends BaseMergeChatRow {

    private static final String TAG = MergeChatRowMergeForward.class.getSimpleName();

    private LinearLayout mMergeForwardLayout;
    private TextView mTitleTv;
    private LinearLayout mContentLayout;

    private MergeForwardMsg mMergeForwardMsg;
    private ChattingRecordsMsg mChattingRecordsMsg;
    /**
     * These four values are set only through the setters below; nothing in this class derives
     * them.
     */
    private int mConvType;
    private String mFromOrGroupId;
    private String mMsgId;
    /**
     * Comma-separated chain of message ids that leads to this bundle; a tap appends the current
     * message id to it before passing it on.
     */
    private String mMsgIdTrace;

    /**
     * mHasReply reflects the last contained message whose content was valid JSON. When that
     * message had a reply, mReplyContent holds the whole outer message content, not the single
     * entry.
     */
    private boolean mHasReply = false;
    private String mReplyContent = "";

    public MergeChatRowMergeForward(Context context, MergeForwardBean mergeForwardBean, int position, BaseAdapter adapter, int convType, long from) {
        super(context, mergeForwardBean, position, adapter, convType, from);
    }

    @Override
    protected void onFindViewById() {
        mMergeForwardLayout = (LinearLayout) findViewById(R.id.merge_forward_layout);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_forward, this);
    }

    @Override
    protected void onSetUpView() {
        try {
            if (mMessage.getContentType() == 14) {
                mMergeForwardMsg = GsonUtil.toBean(mMessage.getContent(), MergeForwardMsg.class);
                if (mMergeForwardMsg == null) {
                    mMergeForwardMsg = new MergeForwardMsg();
                }
                // Clearing the other parsed object makes the click handler take the type-14 branch
                // for this row.
                mChattingRecordsMsg = null;

                mTitleTv.setText(mMergeForwardMsg.getTitle());

                // Lines are rebuilt from scratch on each set-up, so repeated calls do not stack
                // duplicate lines.
                mContentLayout.removeAllViews();
                for (MergeForwardMsg.Msg msg : mMergeForwardMsg.getListMsg()) {
                    String name = msg.getFromName();
                    String str;
                    // An entry with a sender name gets a prefix of the name plus a full-width
                    // colon; an entry without one shows only its content. For example, sender A
                    // with content hi becomes "A：hi" followed by a newline.
                    if (!CommonUtils.getInstance().isEmptyString(name)) {
                        // Content that is valid JSON and has a replyList key is shown as a reply
                        // placeholder instead of its raw JSON. Any other content, JSON or not, is
                        // shown as it is.
                        if (!TextUtils.isEmpty(msg.getContent()) && CommonUtils.getInstance().isJsonValid(msg.getContent())) {
                            JSONObject jsonObject = new JSONObject(msg.getContent());
                            boolean hasKey = jsonObject.has("replyList"); // 判断有没有回复和回复信息
                            mHasReply = hasKey;
                            if (hasKey) {
                                str = name + "：" + "[回复消息]" + "\n";
                                mReplyContent = mMessage.getContent(); // 记录回复内容
                            } else {
                                str = name + "：" + msg.getContent() + "\n";
                            }
                        } else {
                            str = name + "：" + msg.getContent() + "\n";
                        }
                    } else {
                        if (!TextUtils.isEmpty(msg.getContent()) && CommonUtils.getInstance().isJsonValid(msg.getContent())) {
                            JSONObject jsonObject = new JSONObject(msg.getContent());
                            boolean hasKey = jsonObject.has("replyList"); // 判断有没有回复和回复信息
                            mHasReply = hasKey;
                            if (hasKey) {
                                str = "[回复消息]" + "\n";
                                mReplyContent = mMessage.getContent(); // 记录回复内容
                            } else {
                                str = msg.getContent() + "\n";
                            }
                        } else {
                            str = msg.getContent() + "\n";
                        }
                    }

                    SpannableString spannableContent = new SpannableString(str);
                    // Emoji codes in the line are turned into image spans before the text is set
                    // on a new TextView.
                    SpannableString newSpannableString = ExpressionUtils.applyImageSpans(mContext, spannableContent, 0);
                    TextView contentTv = new TextView(mContext);
                    LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are 12dp on the left and 16dp on the right, converted to pixels for
                    // the current screen.
                    contentLp.setMargins(ScreenUtil.getInstance().dp2px(12), 0, ScreenUtil.getInstance().dp2px(16), 0);
                    contentTv.setLayoutParams(contentLp);
                    // Each entry takes one line; longer text is cut with an ellipsis at the end.
                    contentTv.setMaxLines(1);
                    contentTv.setEllipsize(TextUtils.TruncateAt.END);
                    contentTv.setText(newSpannableString);
                    contentTv.setTextSize(12);
                    contentTv.setTextColor(Color.parseColor("#748697"));
                    mContentLayout.addView(contentTv);
                }
            } else if (mMessage.getContentType() == 35) {
                // Type-35 entries are already display strings, so no name prefix or reply
                // detection is applied. Line styling matches the type-14 branch.
                mChattingRecordsMsg = GsonUtil.toBean(mMessage.getContent(), ChattingRecordsMsg.class);
                if (mChattingRecordsMsg == null) {
                    mChattingRecordsMsg = new ChattingRecordsMsg();
                }
                mMergeForwardMsg = null;

                mTitleTv.setText(mChattingRecordsMsg.getTitle());

                mContentLayout.removeAllViews();
                for (String text : mChattingRecordsMsg.getListMsg()) {
                    String str = text + "\n";
                    SpannableString spannableContent = new SpannableString(str);
                    SpannableString newSpannableString = ExpressionUtils.applyImageSpans(mContext, spannableContent, 0);
                    TextView contentTv = new TextView(mContext);
                    LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    contentLp.setMargins(ScreenUtil.getInstance().dp2px(12), 0, ScreenUtil.getInstance().dp2px(16), 0);
                    contentTv.setLayoutParams(contentLp);
                    contentTv.setMaxLines(1);
                    contentTv.setEllipsize(TextUtils.TruncateAt.END);
                    contentTv.setText(newSpannableString);
                    contentTv.setTextSize(12);
                    contentTv.setTextColor(Color.parseColor("#748697"));
                    mContentLayout.addView(contentTv);
                }
            }
        } catch (Exception e) {
            // Any failure in parsing or building views is logged, and lines added before the
            // failure stay in the layout.
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mMergeForwardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen by which parsed object onSetUpView left non-null; if
                // neither is set, the tap does nothing.
                if (mMergeForwardMsg != null) { // 合并转发
                    int chatType = mMessage.getChatType();
                    if (chatType == 1) {
                        mMessage.getFrom();
                    } else if (chatType == 2) {
                        mMessage.getChatId();
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    // The trace passed on is the existing chain plus this message's id. For
                    // example, trace "10,11" and message id 12 give "10,11,12".
                    stringBuffer.append(mMsgIdTrace).append(",").append(mMessage.getMsgId() + "");
                    // No URL is passed for type 14; the title, stored message id, conversation
                    // type and peer or group id come from this row.
                    MergeActivity.startActivity(mContext, mMergeForwardMsg.getTitle(), mMsgId + "", null, mConvType, mFromOrGroupId, stringBuffer.toString());

                } else if (mChattingRecordsMsg != null) { // 聊天记录转发
                    mMessage.getChatType();
                    StringBuffer stringBuffer = new StringBuffer();
                    //最新的消息，追加到消息链后面
                    stringBuffer.append(mMsgIdTrace).append(",").append(mMessage.getMsgId() + "");
                    // Type 35 also passes the records URL parsed from the content.
                    MergeActivity.startActivity(mContext, mChattingRecordsMsg.getTitle(), mMsgId + "", mChattingRecordsMsg.getUrl(), mConvType, mFromOrGroupId, stringBuffer.toString());

                }
            }
        });
    }

    /**
     * These values should be set before a tap, since the click handler forwards them unchanged to
     * MergeActivity.
     */
    public void setConvType(int convType) {
        mConvType = convType;
    }

    public void setFromOrGroupId(String fromOrGroupId) {
        mFromOrGroupId = fromOrGroupId;
    }

    public void setMsgId(String msgId) {
        mMsgId = msgId;
    }

    public void setMsgIdTrace(String msgIdTrace) {
        mMsgIdTrace = msgIdTrace;
    }

    public int getConvType() {
        return mConvType;
    }

    public String getFromOrGroupId() {
        return mFromOrGroupId;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getMsgIdTrace() {
        return mMsgIdTrace;
    }


}
