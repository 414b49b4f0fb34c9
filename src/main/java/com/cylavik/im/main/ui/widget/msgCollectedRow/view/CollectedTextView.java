/*
 * Shows a collected text message in one TextView. The message's displayable text gets expression
 * image spans, and then each URLSpan found on the text the view holds is covered by a URLClickSpan
 * over the same range. Taps reach those spans only after setClickListener installs
 * LinkMovementMethod. URLClickSpan sends web links to an in-app page or an outside app, and tel:
 * and mailto: links to the phone and mail helpers.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 *  文本内容展示
 */
public class CollectedTextView extends LinearLayout {

    private Context mContext;
    /**
     * 普通文本内容展示
     */
    private TextView mContentView;

    public CollectedTextView(Context context) {
        this(context, null);
    }

    public CollectedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_text, this);
        mContentView = (TextView)findViewById(R.id.tv_chatcontent);
    }

    /**
     * Returns with no change when the message is null or the layout has no content view. Any
     * exception in the span work is printed and swallowed, and the view is then given whatever
     * spannable was assigned before the failure.
     */
    public void initData(ChatMsgEntity message) {
        if (message == null || mContentView == null) {
            return;
        }

        //如果有URL，需要设置一下。
        SpannableString spannableStringContent = null;
        try {
            ChatMsgHelper chatMsgHelper = ChatMsgHelper.getInstance();
            String content = chatMsgHelper.getSupportedMsgText(message);
            SpannableString span = new SpannableString(content);
            span = ExpressionUtils.applyImageSpans(mContext, span, 0);
            spannableStringContent = span;
            mContentView.setText(span);

            //如果有链接的话，自己设置click事件
            CharSequence chatMsgContent = mContentView.getText();
            if (chatMsgContent instanceof Spannable) {
                int end = chatMsgContent.length();
                Spannable sp = (Spannable) chatMsgContent;
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                for (URLSpan urlSpan : urlSpans) {
                    URLClickSpan span3 = new URLClickSpan(urlSpan.getURL());
                    int urlSpanStart = sp.getSpanStart(urlSpan);
                    int urlSpanEnd = sp.getSpanEnd(urlSpan);
                    // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the start of the range join
                    // the span, while text inserted at its end does not.
                    SpanUtils.getInstance().setSpan(spannableStringContent, span3, urlSpanStart, urlSpanEnd,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mContentView.setText(spannableStringContent);
        mContentView.setFocusable(false);
    }

    /**
     * Without this movement method ClickableSpans are drawn but get no taps, so
     * URLClickSpan.onClick never runs.
     */
    public void setClickListener() {
        //跳转web页面
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Holds the raw URL of one link and picks an action by its prefix when tapped. An empty URL,
     * or any scheme other than http, https, tel: and mailto:, does nothing.
     */
    private class URLClickSpan extends ClickableSpan {

        private String mUrl;

        private URLClickSpan(String url) {
            this.mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (!CommonUtils.getInstance().isEmptyString(mUrl)) {
                //打开页面
                if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                    //打开web页面 打开第三方页面
                    String[] array = mContext.getResources().getStringArray(R.array.outer_open_file_types);
                    // Web links whose URL matches an entry of outer_open_file_types go to an
                    // outside app through openUri. All other http and https links open in
                    // WebviewActivity with an empty second string.
                    if (OpenFileUtils.matchesFileType(mUrl, array)) {
                        CommonUtils.getInstance().openUri(mContext, mUrl);
                    } else {
                        WebviewActivity.startActivity(mContext, mUrl, "");
                    }
                } else if (mUrl.startsWith("tel:")) {
                    //打电话 直接打第三方电话页面
                    CommonUtils.getInstance().callPhone(mContext, mUrl);
                } else if (mUrl.startsWith("mailto:")) {
                    //发邮件 直接打开第三方邮件页面
                    CommonUtils.getInstance().sendEmail(mContext, mUrl);
                }

            }
        }
    }
}
