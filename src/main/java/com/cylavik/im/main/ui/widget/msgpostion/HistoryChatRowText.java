/*
 * Renders one text message as a row in the history message list. It inflates the history layout,
 * finds the bubble and text view, and fills the text with expression image spans. It then adds a
 * span that routes taps by link scheme over each URL span in the displayed text. The row whose
 * server message id equals the static id in HistoryMsgFragment gets a gray background, and other
 * rows get white. A second tap within 500 ms of the previous tap opens the full text in its own
 * page.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.ui.activity.BigTextActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.fragment.HistoryMsgFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.tencent.mars.xlog.Log;

/**文本消息聊天信息
 */

public class HistoryChatRowText extends BaseHistoryChatRow {
    private static final String TAG = HistoryChatRowText.class.getSimpleName();
    private RelativeLayout mMainLayout;
    private TextView mContentView;
    public HistoryChatRowText(Context context, ChatMsgEntity msg, int pos, BaseAdapter adapter, long mills) {
        super(context, msg, pos, adapter, mills);
    }

    @Override
    protected void onFindViewById() {
        mMainLayout = (RelativeLayout) findViewById(R.id.chat_pop);
        mContentView = ((TextView) findViewById(R.id.tv_chatcontent));
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_message, this);
    }

    @Override
    public void onSetUpView() {
        SpannableString span = null;
        try {
            String trimmedFullMsg = ChatMsgHelper.getInstance().getSupportedMsgText(mMessage);

            span = new SpannableString(trimmedFullMsg);
            span = ExpressionUtils.applyImageSpans(mContext, span, 0);
            mContentView.setText(span);
            CharSequence text = mContentView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) mContentView.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                for (URLSpan span_url : urls) {
                    URLClickSpan myURLSpan = new URLClickSpan(span_url.getURL());
                    int start = sp.getSpanStart(span_url);
                    int end_site = sp.getSpanEnd(span_url);
                    // INCLUSIVE_EXCLUSIVE means text inserted at the span start extends it, while
                    // text inserted at the end does not.
                    SpanUtils.getInstance().setSpan(span, myURLSpan, start, end_site, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }

        // Sets the text a second time so that the click spans added in the loop reach the view. If
        // an exception was thrown, the view gets whatever the span held at that point.
        mContentView.setText(span);

        // Without LinkMovementMethod, touches never reach ClickableSpan.onClick.
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting a movement method turns the TextView focusable, and this turns focusability off
        // again.
        mContentView.setFocusable(false);

        mUserNameTv.setVisibility(VISIBLE);
        mUserNameTv.setClickable(true);
        mTimeStampTv.setVisibility(VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));
        String findId = HistoryMsgFragment.mMsgId;
        // Concatenation turns the numeric id into text, e.g. 12345 becomes "12345", so it can be
        // compared with the fragment's string id.
        String msgId = "" + mMessage.getMsgSvrId();
        if (findId.equals(msgId)) {
            mMainLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        } else {
            mMainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        // The listener captures the supported text as it is when listeners are set, not at click
        // time.
        mContentView.setOnClickListener(new BigTextDoubleClickListener(mContext, ChatMsgHelper.getInstance().getSupportedMsgText(mMessage)));
    }


    /**
     * URL点击监听器
     */
    private class URLClickSpan extends ClickableSpan {
        /**
         * The raw URL copied from the matching URLSpan.
         */
        private String mUrl;
        private URLClickSpan(String url){
            mUrl = url;
        }

        @Override
        public void onClick(View v) {
            // http and https links open externally when they match the outer_open_file_types list,
            // and otherwise open in the in-app web view. tel: places a call and mailto: sends an
            // email. Empty URLs and any other scheme do nothing.
            if (!CommonUtils.getInstance().isEmptyString(mUrl)) {
                if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                    if (OpenFileUtils.matchesFileType(mUrl, mContext.getResources().getStringArray(R.array.outer_open_file_types))) {
                        CommonUtils.getInstance().openUri(mContext ,mUrl);
                    } else {
                        WebviewActivity.startActivity(mContext, mUrl, "");
                    }
                } else if (mUrl.startsWith("tel:")) {//电话
                    CommonUtils.getInstance().callPhone(mContext, mUrl);
                } else if (mUrl.startsWith("mailto:")) {//邮箱
                    CommonUtils.getInstance().sendEmail(mContext, mUrl);
                }
            }
        }

    }

    /**
     * 双击打开大文本页面
     */
    private class BigTextDoubleClickListener implements View.OnClickListener {
        private String content;
        private long lastClickTime;
        private Context mContext;

        private BigTextDoubleClickListener(Context context, String content) {
            this.content = content;
            this.mContext = context;
        }

        @Override
        public void onClick(View view) {
            // lastClickTime starts at 0, so the first click never opens the page. With clicks at
            // 1000 and 1400 ms, the gap of 400 is within 500 and the page opens. The time updates
            // on every click, so a third click at 1700 opens it again.
            if (System.currentTimeMillis() - lastClickTime <= 500) {
                BigTextActivity.startBigTextActivity(mContext, content);
            }
            lastClickTime = System.currentTimeMillis();
        }
    }
}
