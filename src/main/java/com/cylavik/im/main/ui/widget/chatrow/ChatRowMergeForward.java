/*
 * Renders a chat row for forwarded chat-record messages. msgType 114 content is parsed into
 * MergeForwardMsg and msgType 135 content into ChattingRecordsMsg. onSetUpView fills the title and
 * description and rebuilds mContentLayout with one single-line, ellipsized TextView per previewed
 * entry. It also records whether a 114 entry carried a replyList, keeping the raw message content
 * in mReplyContent. Tapping the bubble opens MergeActivity, choosing the branch by which parsed
 * object is non-null. A received message is marked read first. mIsLongClick works as in the other
 * bubble rows, so a long press is not also treated as a tap.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.ui.activity.MergeActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.ChattingRecordsMsg;
import com.cylavik.im.model.remote.bean.MergeForwardMsg;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class ChatRowMergeForward extends BaseChatRow {
    /**
     * Log tag for parse and render failures.
     */
    private static final String TAG = ChatRowMergeForward.class.getSimpleName();

    private LinearLayout mMergeForwardLayout;
    private TextView mTitleTv;
    private TextView mDescTv;
    private LinearLayout mContentLayout;
    // 安卓同时触发 Touch/LongClick 的问题。 布尔值控制，为true时不触发Click事件
    private boolean mIsLongClick = false;
    /**
     * Setup fills one parsed object and nulls the other, and onClick decides by which one is
     * non-null. For any other msgType both keep their previous values.
     */
    private MergeForwardMsg mMergeForwardMsg;
    private ChattingRecordsMsg mChattingRecordsMsg;
    /** 是否助手回复 */
    private boolean mHasReply = false;
    /** 助手content */
    private String mReplyContent = "";

    /**
     * Forwards to BaseChatRow; the view fields are assigned later, in onFindViewById.
     */
    public ChatRowMergeForward(Context context, ChatMsgEntity message, int position, BaseAdapter adapter,
                               int convType, long timestamp) {
        super(context, message, position, adapter, convType, timestamp);
    }

    @Override
    protected void onFindViewById() {
        mMergeForwardLayout = (LinearLayout) findViewById(R.id.merge_forward_layout);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mDescTv = (TextView) findViewById(R.id.desc_tv);
        mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
    }

    @Override
    protected void onInflatView() {
        // The ids looked up in onFindViewById must exist in both the sent and received layouts.
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_merge_forward
                : R.layout.item_row_received_merge_forward, this);
    }

    @Override
    public void onSetUpView() {
        try {
            // 合并转发消息
            if (mMessage.getMsgType() == 114) {
                // A null parse result is replaced by an empty MergeForwardMsg so the title and
                // list calls have an object to work on.
                mMergeForwardMsg = GsonUtil.toBean(mMessage.getContent(),
                        MergeForwardMsg.class);
                if (mMergeForwardMsg == null) {
                    mMergeForwardMsg = new MergeForwardMsg();
                }
                // Clearing the other type makes onClick take the 114 path.
                mChattingRecordsMsg = null;
                mTitleTv.setText(mMergeForwardMsg.getTitle());
                mDescTv.setText("聊天记录");
                // Clears lines from any earlier setup so entries are not appended twice when the
                // row is set up again.
                mContentLayout.removeAllViews();

                // content is reset for each entry, not accumulated. Each entry with text gets its
                // own TextView.
                String content = "";
                // Set again below when any entry is an assistant reply.
                mHasReply = false;
                // If getListMsg returns null, the enhanced for throws a NullPointerException,
                // which the outer catch logs. Lines added before that stay visible.
                for (MergeForwardMsg.Msg msg : mMergeForwardMsg.getListMsg()) {
                    content = "";
                    String fromName = msg.getFromName();
                    // Both branches share the same logic and differ only in the "name：" prefix.
                    // For example, fromName "A" with content "hi" gives "A：hi\n".
                    if (!CommonUtils.getInstance().isEmptyString(fromName)) {
                        // Only content that is valid JSON is checked for replyList. Anything else
                        // is shown as raw text.
                        if (!TextUtils.isEmpty(msg.getContent()) && CommonUtils.getInstance().isJsonValid(msg.getContent())) {
                            JSONObject jsonObject = new JSONObject(msg.getContent());
                            // Any JSON entry with replyList sets mHasReply; a later entry
                            // without one leaves it set.
                            if (jsonObject.has("replyList")) {
                                mHasReply = true;
                                // 助手回复，显示第一条回复
                                JSONArray jsonArray = jsonObject.optJSONArray("replyList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Only the first element of replyList is previewed. An empty
                                    // or missing replyList leaves content empty, and no line is
                                    // added for the entry.
                                    JSONObject obj = jsonArray.optJSONObject(0);
                                    if (obj != null) {
                                        // For example, fromName "A" and content
                                        // {"replyList":[{"content":"ok"}]} give "A：ok\n". A first
                                        // element without a content key gives "A：\n".
                                        content = fromName + "：" + obj.optString("content", "") + "\n";
                                        // This stores the whole message content, not just this
                                        // entry, for MergeActivity to receive as the extra
                                        // argument.
                                        mReplyContent = mMessage.getContent();
                                    }
                                }
                            } else {
                                // JSON without replyList is shown as its raw JSON text.
                                content = (fromName + "：" + msg.getContent() + "\n");
                            }
                        } else {
                            content = (fromName + "：" + msg.getContent() + "\n");
                        }
                    } else {
                        // An empty sender name gives the same rules, without the prefix.
                        if (!TextUtils.isEmpty(msg.getContent()) && CommonUtils.getInstance().isJsonValid(msg.getContent())) {
                            JSONObject jsonObject = new JSONObject(msg.getContent());
                            if (jsonObject.has("replyList")) {
                                mHasReply = true;
                                // 助手回复，显示第一条回复
                                JSONArray jsonArray = jsonObject.optJSONArray("replyList");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    JSONObject obj = jsonArray.optJSONObject(0);
                                    if (obj != null) {
                                        content = obj.optString("content", "") + "\n";
                                        mReplyContent = mMessage.getContent();
                                    }
                                }
                            } else {
                                content = msg.getContent() + "\n";
                            }
                        } else {
                            content = msg.getContent() + "\n";
                        }
                    }

                    // Only a replyList entry with an empty array, or a non-object first element,
                    // leaves content empty; every other path ends in "\n".
                    if (TextUtils.isEmpty(content)) {
                        continue;
                    }
                    // Each preview line passes through ExpressionUtils.applyImageSpans before it
                    // is put in its own TextView.
                    SpannableString spannableString = ExpressionUtils.applyImageSpans(mContext, new SpannableString(content), 0);
                    TextView textView = new TextView(mContext);
                    // The margins are 12dp on the left and 16dp on the right.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); //layout_width=-1代表充满
                    lp.setMargins((ScreenUtil.getInstance().dp2px(12)), 0, ScreenUtil.getInstance().dp2px(16), 0);
                    textView.setLayoutParams(lp);
                    // The line is capped at one row and cut with an ellipsis at the end, so long
                    // entries do not grow the bubble.
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(spannableString);
                    textView.setTextSize(12f);
                    textView.setTextColor(Color.parseColor("#748697"));
                    mContentLayout.addView(textView);
                }
            } else if (mMessage.getMsgType() == 135) {
                // A null parse result is replaced by an empty ChattingRecordsMsg, as in the 114
                // path.
                mChattingRecordsMsg = GsonUtil.toBean(mMessage.getContent(),
                        ChattingRecordsMsg.class);
                if (mChattingRecordsMsg == null) {
                    mChattingRecordsMsg = new ChattingRecordsMsg();
                }
                // Nulling the merge object makes onClick take the ChattingRecordsMsg branch.
                // mHasReply and mReplyContent are not touched in this path.
                mMergeForwardMsg = null;
                mTitleTv.setText(mChattingRecordsMsg.getTitle());
                mDescTv.setText(mChattingRecordsMsg.getDesc());
                mContentLayout.removeAllViews();
                // Every string gets a line, without sender prefixes, JSON checks or skipping of
                // empty entries.
                for (String message : mChattingRecordsMsg.getListMsg()) {
                    message = message + "\n";
                    SpannableString spannableString = ExpressionUtils.applyImageSpans(mContext, new SpannableString(message), 0);
                    TextView textView = new TextView(mContext);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); //layout_width=-1代表充满
                    lp.setMargins((ScreenUtil.getInstance().dp2px(12)), 0, ScreenUtil.getInstance().dp2px(16), 0);
                    textView.setLayoutParams(lp);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(spannableString);
                    textView.setTextSize(12f);
                    textView.setTextColor(Color.parseColor("#748697"));
                    mContentLayout.addView(textView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        // Runs after the catch, so the send indicator updates even when parsing failed.
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();

        // 合并转发消息
        mMergeForwardLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Marks the gesture as a long press so the touch listener swallows its ACTION_UP.
                mIsLongClick = true;
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                return true;
            }
        });

        // 合并转发消息
        mMergeForwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 逐条转发处理
                if (mIsMultiSelected) {
                    // In multi-select mode the tap goes to forwarding handling instead of opening
                    // the record.
                    handleMultiForward();
                    return;
                }
                // Only received messages are marked with read state 2 and posted as event
                // 268435489.
                if (!isMyself(mMessage.getSenderId())) {
                    // 标记为已读并通知
                    mMessage.setIsMsgRead(2);
                    LocalEventManager.getInstance().postEvent(268435489, mMessage);
                }
                // With convId 10 and sender 20, type 1 gives "20", type 2 gives "10" and type 3
                // gives "10_20". Any other type leaves the value empty.
                String labelShowId = "";
                if (mConvType == 1) {
                    labelShowId = mMessage.getSenderId() + "";
                } else if (mConvType == 2) {
                    labelShowId = mConvId + "";
                } else if (mConvType == 3) {
                    labelShowId = mConvId + "_" + mMessage.getSenderId();
                }
                // The 114 path passes null for the url argument, and the 135 path passes the
                // record's url.
                if (mMergeForwardMsg != null) {
                    // The extra mReplyContent argument is added only when a replyList entry was
                    // seen and its content was kept.
                    if (mHasReply && !TextUtils.isEmpty(mReplyContent)) {
                        // 助手回复消息，多带一个参数传入
                        MergeActivity.startActivity(mContext, mMergeForwardMsg.getTitle(),
                                mMessage.getMsgSvrId() + "", null, mConvType,
                                labelShowId, mMessage.getMsgSvrId() + "", mReplyContent);
                    } else {
                        MergeActivity.startActivity(mContext, mMergeForwardMsg.getTitle(),
                                mMessage.getMsgSvrId() + "", null, mConvType,
                                labelShowId, mMessage.getMsgSvrId() + "");
                    }

                } else if (mChattingRecordsMsg != null) {
                    if (mHasReply && !TextUtils.isEmpty(mReplyContent)) {
                        // 助手回复消息，多带一个参数传入
                        // 多带一个url
                        MergeActivity.startActivity(mContext, mChattingRecordsMsg.getTitle(),
                                mMessage.getMsgSvrId() + "", mChattingRecordsMsg.getUrl(), mConvType,
                                labelShowId, mMessage.getMsgSvrId() + "", mReplyContent);
                    } else {
                        MergeActivity.startActivity(mContext, mChattingRecordsMsg.getTitle(),
                                mMessage.getMsgSvrId() + "", mChattingRecordsMsg.getUrl(), mConvType,
                                labelShowId, mMessage.getMsgSvrId() + "");
                    }
                }
            }
        });

        // 合并转发消息
        mMergeForwardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN resets the flag. After a long press, ACTION_UP is consumed so
                // onClick does not also fire.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //长按后禁止抬起事件重复
                    if (mIsLongClick) {
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsLongClick = false;
                }
                return false;
            }
        });
    }

    /**
     * Applies only to the current user's messages, and not when msgType is 108. Send state 0 hides
     * both indicators, -1 shows the warning icon and 1 shows the progress bar; other values change
     * nothing.
     */
    protected void updateSendState() {
        if (isMyself(mMessage.getSenderId())) {
            if (mMessage.getMsgType() != 108) {
                switch (mMessage.getSendState()) {
                    case 0:
                        mStatusView.setVisibility(GONE);
                        mProgressBar.setVisibility(GONE);
                        break;
                    case -1:
                        mStatusView.setVisibility(VISIBLE);
                        mProgressBar.setVisibility(GONE);
                        mStatusView.setImageResource(R.drawable.msg_warning);
                        break;
                    case 1:
                        mStatusView.setVisibility(GONE);
                        mProgressBar.setVisibility(VISIBLE);
                        break;
                    default:
                        break;

                }
            }
        }
    }
}
