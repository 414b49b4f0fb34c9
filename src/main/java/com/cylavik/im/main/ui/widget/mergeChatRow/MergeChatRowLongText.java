/*
 * Renders a truncated long-text entry inside a merged-forward chat record. The entry links out to
 * a full-text viewer, and any links in the text can be tapped. onSetUpView parses the JSON into a
 * LongTextBean, fills the hidden-length label and builds a spannable with expression image spans.
 * It then replaces each URLSpan found on the shown text with a URLClickSpan that routes by scheme.
 * The "show all" listener opens TextViewerActivity with the bean's URL.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.TextViewerActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.model.remote.bean.LongTextBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.tencent.mars.xlog.Log;

public class MergeChatRowLongText extends BaseMergeChatRow {

    private static final String TAG = "MergeChatRowLongText";

    private LinearLayout mContentLayout;
    private TextView mContentView;
    private TextView mTvNotShow;
    private TextView mTvShowAll;

    /**
     * Reset to null at the start of every onSetUpView, so a failed parse never leaves the previous
     * entry's bean in place.
     */
    private LongTextBean mLongTextBean;

    private boolean mIsLongClick = false;

    public MergeChatRowLongText(Context context, MergeForwardBean message, int position, BaseAdapter adapter, int bubbleRadius, long conversationId) {
        super(context, message, position, adapter, bubbleRadius, conversationId);
    }

    @Override
    protected void onFindViewById() {
        mContentLayout = (LinearLayout) findViewById(R.id.chat_content_layout);
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
        mTvNotShow = (TextView) findViewById(R.id.tv_not_show);
        mTvShowAll = (TextView) findViewById(R.id.tv_look_all);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_long_text, this);
    }

    @Override
    protected void onSetUpView() {
        SpannableString span = null;
        mLongTextBean = null;
        try {
            mLongTextBean = GsonUtil.toBean(mMessage.getContent(), LongTextBean.class);
            // The label shows the stored length minus 200. For example, a length of 1200 is
            // formatted into the string resource as 1000.
            mTvNotShow.setText(String.format(mContext.getString(R.string.long_text_not_show), mLongTextBean.getLength() - 200));
            span = ExpressionUtils.applyImageSpans(mContext, new SpannableString(mLongTextBean.getText()), 0);

            // 设置内容显示
            mContentView.setText(span);
            // URLSpans are read from the text the TextView now holds. The new click spans are
            // added to the local span at the same start and end, so each link target is kept.
            CharSequence text = mContentView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                for (URLSpan url : urls) {
                    URLClickSpan myURLSpan = new URLClickSpan(url.getURL());
                    int start = sp.getSpanStart(url);
                    int endLink = sp.getSpanEnd(url);
                    SpanUtils.getInstance().setSpan(span, myURLSpan, start, endLink, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        // The text is set again so the added click spans take effect. If parsing failed, span is
        // still null and the view is cleared.
        mContentView.setText(span);
        // 使链接可点击
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        // This must come after setMovementMethod, which makes the view focusable.
        mContentView.setFocusable(false);
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();

        mTvShowAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessage != null) {
                    try {
                        // The URL comes from the bean parsed in onSetUpView. Any failure while
                        // reading it or starting the viewer is logged, and the tap does nothing
                        // else.
                        String url = mLongTextBean.getUrl();

                        // 跳转到详情界面
                        TextViewerActivity.startTextViewerActivity(mContext, "", url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(TAG, e, "");
                    }
                }
            }
        });
    }

    /**
     * Handles a tapped link by scheme. It dials for tel: and composes mail for mailto:, and any
     * other non-http scheme does nothing. An http or https URL opens in an outside app when it
     * matches a configured file type, and in WebviewActivity otherwise.
     */
    private class URLClickSpan extends ClickableSpan {

        private String mUrl;

        private URLClickSpan(String url) {
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // An empty or null URL makes the tap do nothing.
            if (!CommonUtils.getInstance().isEmptyString(mUrl)) {
                if (!mUrl.startsWith("http://") && !mUrl.startsWith("https://")) {
                    if (mUrl.startsWith("tel:")) {
                        CommonUtils.getInstance().callPhone(mContext, mUrl);
                    } else if (mUrl.startsWith("mailto:")) {
                        CommonUtils.getInstance().sendEmail(mContext, mUrl);
                    }
                } else if (OpenFileUtils.matchesFileType(mUrl, mContext.getResources().getStringArray(R.array.outer_open_file_types))) {
                    // 可外部浏览器打开
                    CommonUtils.getInstance().openUri(mContext, mUrl);
                } else {
                    // 使用内部浏览器打开
                    WebviewActivity.startActivity(mContext, mUrl, "");
                }
            }
        }
    }
}
