/*
 * Shows a collected long-text message as a preview. initData parses the message content as
 * LongTextBean JSON to fill the label for the hidden characters, renders the supported preview
 * text with expression image spans, and swaps URL spans for clickable spans that route links by
 * scheme. setClickListener is called separately and wires the show-all view to open the full text
 * from the bean's URL. mLongTextBean is the state the two methods share.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.ui.activity.TextViewerActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.LongTextBean;

/**
 * 收藏中对应的长文本的view
 * */

public class CollectedLongTextView extends LinearLayout {
    private Context mContext;
    private TextView mContentView;
    private TextView mTvNotShow;
    private TextView mTvShowAll;
    /**
     * Parsed in initData and read later by the show-all click; if parsing fails it stays null and
     * the click only prints the caught error.
     */
    private LongTextBean mLongTextBean;

    public CollectedLongTextView(Context context) {
        this(context, null);
    }

    public CollectedLongTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so the layout is inflated and the three text views are found
     * before initData or setClickListener use them.
     */
    public CollectedLongTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_longtext, this);
        mContentView = findViewById(R.id.tv_chatcontent);
        mTvNotShow = findViewById(R.id.tv_not_show);
        mTvShowAll = findViewById(R.id.tv_look_all);
    }

    public void initData(ChatMsgEntity message) {
        SpannableString chatContent = null;
        // Cleared first so a failed parse cannot leave the bean of an earlier message for the
        // show-all click.
        mLongTextBean = null;
        try {
            // The bean's length drives the not-shown label below: a length of 1200 fills it with
            // 1000.
            mLongTextBean = GsonUtil.toBean(message.getContent(), LongTextBean.class);
            // only the first 200 characters are shown here
            mTvNotShow.setText(String.format(mContext.getString(R.string.long_text_not_show),
                    mLongTextBean.getLength() - 200));
            // The preview text comes from ChatMsgHelper, not from the bean, and expression codes
            // in it are then turned into image spans.
            chatContent = new SpannableString(ChatMsgHelper.getInstance()
                    .getSupportedMsgText(message));
            chatContent = ExpressionUtils.applyImageSpans(mContext, chatContent, 0);
            mContentView.setText(chatContent);
            // Spans are read back from the TextView's own text rather than from chatContent. Each
            // URLSpan range then gets a URLClickSpan on chatContent, so a tapped link goes through
            // the scheme routing below.
            CharSequence text = mContentView.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) text;
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                URLClickSpan urlSpan;
                for (URLSpan span : urlSpans) {
                    urlSpan = new URLClickSpan(span.getURL());
                    int start = sp.getSpanStart(span);
                    int endIndex = sp.getSpanEnd(span);
                    SpanUtils.getInstance().setSpan(chatContent,
                            urlSpan,
                            start,
                            endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set again so the added click spans are shown. This also runs after a caught exception,
        // when chatContent may still be null or only partly built.
        mContentView.setText(chatContent);
        // LinkMovementMethod is needed for ClickableSpan taps to fire. Focusable is turned off
        // afterwards because setMovementMethod makes the TextView focusable again.
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        mContentView.setFocusable(false);
    }

    /**
     * The listener reads mLongTextBean at click time, so it opens the URL of whichever message was
     * bound last.
     */
    public void setClickListener() {
        mTvShowAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String showUrl = mLongTextBean.getUrl();
                    TextViewerActivity.startTextViewerActivity(mContext, "", showUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stands in for a plain URLSpan so that a tapped link is routed by its scheme instead of the
     * default handling.
     */
    private class URLClickSpan extends ClickableSpan {
        private URLClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // Empty URLs do nothing, and so do schemes other than http, https, tel and mailto.
            if (!CommonUtils.getInstance().isEmptyString(url)) {
                if (url.startsWith("http://")
                        || url.startsWith("https://")) {
                    //文件类型匹配
                    String[] types = mContext.getResources().getStringArray(R.array.outer_open_file_types);
                    // Web links whose file type is in outer_open_file_types open outside the app
                    // through openUri. All other web links open in the in-app WebviewActivity.
                    if (OpenFileUtils.matchesFileType(url, types)) {
                        CommonUtils.getInstance().openUri(mContext, url);
                    } else {
                        WebviewActivity.startActivity(mContext, url, "");
                    }
                } else if (url.startsWith("tel:")) {
                    CommonUtils.getInstance().callPhone(mContext, url);
                } else if (url.startsWith("mailto:")) {
                    CommonUtils.getInstance().sendEmail(mContext, url);
                }
            }
        }

        private String url;
    }

}
