/*
 * Shows one text-style entry of a merged-forward list. Three content types get a fixed placeholder
 * label. Everything else is shown as text, taken from a JSON "text" field when present, with emoji
 * images and clickable links. Each URLSpan already in the TextView's text gets a URLClickSpan over
 * the same range, which routes taps by scheme to a web view, an external app, the dialer or mail.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MergeChatRowText extends BaseMergeChatRow {

    private static final String TAG = MergeChatRowText.class.getSimpleName();

    private TextView mContentTv;

    public MergeChatRowText(Context context, MergeForwardBean mergeForwardBean, int position, BaseAdapter adapter, int convType, long from) {
        super(context, mergeForwardBean, position, adapter, convType, from);
    }

    @Override
    protected void onFindViewById() {
        mContentTv = (TextView) findViewById(R.id.content_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_text, this);
    }

    @Override
    protected void onSetUpView() {
        // The content type is offset by 100 before comparing, so content type 7 is matched as 107
        // and content type 18 as 118.
        int type = mMessage.getContentType() + 100;
        if (type == 107) { // 红包
            mContentTv.setText("[红包]");
        } else if (type == 109) { //动画表情
            mContentTv.setText("[动画表情]");
        } else if (type == 118) {
            mContentTv.setText("[语音通话]");
        } else {
            String text;
            try {
                // Content that is not JSON, or JSON without a "text" key, is shown raw; a JSON
                // parse error is logged and falls back the same way.
                JSONObject object = new JSONObject(mMessage.getContent());
                if (object.has("text")) {
                    text = object.optString("text");
                } else {
                    text = mMessage.getContent();
                }
            } catch (JSONException e) {
                text = mMessage.getContent();
                Log.printErrStackTrace(TAG, e, "");
            }

            SpannableString newSpannableString = null;
            try {
                SpannableString spannableContent = new SpannableString(text);
                newSpannableString = ExpressionUtils.applyImageSpans(mContext, spannableContent, 0);
                // The text is set first so the TextView's own text can be scanned for URLSpans
                // below.
                mContentTv.setText(newSpannableString);
                CharSequence text2 = mContentTv.getText();
                if (text2 instanceof Spannable) {
                    int end = text2.length();
                    Spannable sp = (Spannable) text2;
                    // Each URLSpan found gets a URLClickSpan with the same start and end, added to
                    // newSpannableString. That string is set on the view again below, so the click
                    // spans take effect.
                    URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                    for (URLSpan spans : urlSpans) {
                        URLClickSpan clickSpan = new URLClickSpan(spans.getURL());
                        int start = sp.getSpanStart(spans);
                        end = sp.getSpanEnd(spans);
                        SpanUtils.getInstance().setSpan(newSpannableString, clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }

            // LinkMovementMethod is what lets ClickableSpans react to taps, and focusability is
            // turned off after the movement method is set.
            mContentTv.setText(newSpannableString);
            mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            mContentTv.setFocusable(false);
        }
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds one link target and, on tap, dispatches by prefix. An empty URL, or one with any other
     * prefix, does nothing.
     */
    private class URLClickSpan extends ClickableSpan {
        private String mUrl;

        private URLClickSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            if (!CommonUtils.getInstance().isEmptyString(mUrl)) {
                if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                    // http and https links whose file type is listed in outer_open_file_types go
                    // to openUri; all other web links open in WebviewActivity.
                    if (OpenFileUtils.matchesFileType(mUrl, mContext.getResources().getStringArray(R.array.outer_open_file_types))) {
                        CommonUtils.getInstance().openUri(mContext, mUrl);
                    } else {
                        WebviewActivity.startActivity(mContext, mUrl, "");
                    }
                } else if (mUrl.startsWith("tel:")) {
                    CommonUtils.getInstance().callPhone(mContext, mUrl);
                } else if (mUrl.startsWith("mailto:")) {
                    CommonUtils.getInstance().sendEmail(mContext, mUrl);
                }
            }
        }
    }

}
