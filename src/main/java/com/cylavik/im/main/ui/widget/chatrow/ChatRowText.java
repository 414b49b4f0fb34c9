/*
 * Renders a text chat message in a sent or received bubble, turning links in the text into
 * tappable spans and showing the send state for the user's own messages. onSetUpView picks
 * margins, colours and background, then either builds one custom span for the first "http" link or
 * hands the text to dealUnderLine, which converts any URLSpans already on the text into
 * URLClickSpans. Both span kinds route taps by scheme to a file opener, the in-app web view, the
 * dialer or email. setClickListener wires long press, touch and a double-tap listener that opens
 * the full text in BigTextActivity; they share mIsLongClick so a long press is not also taken as a
 * tap.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.ui.activity.BigTextActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.ActiveUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.tencent.mars.xlog.Log;

public class ChatRowText extends BaseChatRow {
    private static final String TAG = ChatRowText.class.getSimpleName();

    private TextView mContentView;
    /**
     * Set by the long-click listener and read on the next ACTION_UP, so the release that ends a
     * long press is consumed; cleared again on every ACTION_DOWN.
     */
    private boolean mIsLongClick = false;

    public ChatRowText(Context context, ChatMsgEntity msg, int position, BaseAdapter adapter, int mode, long key) {
        super(context, msg, position, adapter, mode, key);
    }

    /**
     * Applies expression image spans to the text and shows it, then finds every URLSpan on the
     * text the view now holds and adds a URLClickSpan over the same range to spannableString.
     * spannableString is then set again, so taps use the scheme routing in URLClickSpan.
     */
    private void dealUnderLine(final String text) {
        SpannableString spannableString = null;
        try {
            spannableString = new SpannableString(text);
            spannableString = ExpressionUtils.applyImageSpans(mContext, spannableString, 0);
            mContentView.setText(spannableString);

            CharSequence char1 = mContentView.getText();
            if (char1 instanceof Spannable) {
                int end = char1.length();
                Spannable spannable = (Spannable) char1;
                URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
                for (URLSpan url : urls) {
                    URLClickSpan clickSpan = new URLClickSpan(url.getURL());
                    int start = spannable.getSpanStart(url);
                    end = spannable.getSpanEnd(url);
                    SpanUtils.getInstance().setSpan(spannableString, clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        mContentView.setText(spannableString);
        // 注意，不设置MovementMethod默认是没有点击效果的
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        mContentView.setFocusable(false);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(
                isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_message : R.layout.item_row_received_message,
                this);
    }

    @Override
    protected void onFindViewById() {
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    public void onSetUpView() {
        LinearLayout.LayoutParams contentLayoutParams;
        RelativeLayout.LayoutParams avatarImgLayoutParams;
        // Existing layout params are reused when they have the expected type, so margins from the
        // inflated layout survive; otherwise wrap_content params are created.
        if (mContentView.getLayoutParams() != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // set margin
            contentLayoutParams = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        } else {
            contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (mAvatarImg.getLayoutParams() != null && mAvatarImg.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            avatarImgLayoutParams = (RelativeLayout.LayoutParams) mAvatarImg.getLayoutParams();
        } else {
            // The fallback avatar params are a 57dp square.
            avatarImgLayoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.dimen_57dp), (int) getResources().getDimension(R.dimen.dimen_57dp));
        }
        // When isActive is true the content top margin is zero and the avatar gets 2dp; otherwise
        // the two are swapped. Sent bubbles in this mode pick their link and text colours by
        // isActiveNow, while received bubbles keep the current link colour.
        if (ActiveUtils.getInstance().isActive()) {
            contentLayoutParams.topMargin = 0;
            avatarImgLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);
            if (isMyself(mMessage.getSenderId())) {
                if (ActiveUtils.getInstance().isActiveNow()) {
                    mContentView.setLinkTextColor(getResources().getColor(R.color.active_send_link_color));
                    mContentView.setTextColor(getResources().getColor(R.color.active_send_text_color));
                } else {
                    mContentView.setLinkTextColor(getResources().getColor(R.color.colorLink));
                    mContentView.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_right_active));
            } else {
                mContentView.setTextColor(getResources().getColor(R.color.multi_graphic_title_color));
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_left_active));
            }
        } else {
            contentLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);
            avatarImgLayoutParams.topMargin = 0;
            mContentView.setTextColor(getResources().getColor(R.color.multi_graphic_title_color));
            if (isMyself(mMessage.getSenderId())) {
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_right));
            } else {
                mContentView.setBackground(getResources().getDrawable(R.drawable.bg_chat_left));
            }
        }
        mContentView.setLayoutParams(contentLayoutParams);
        mAvatarImg.setLayoutParams(avatarImgLayoutParams);

        String text = ChatMsgHelper.getInstance().getSupportedMsgText(mMessage);
        if (!TextUtils.isEmpty(text) && text.contains("http")) {

            // put a space before the first link so that its end can be found by the next space
            int httpIndex = text.indexOf("http");
            String tempText = text.substring(0, httpIndex) + " " + text.substring(httpIndex, text.length());

            httpIndex = tempText.indexOf("http");
            android.util.Log.d("wong", "httpIndex : " + httpIndex);
            int index2 = tempText.indexOf(" ", httpIndex);
            android.util.Log.d("wong", "index2 : " + index2);

            if (index2 == -1) {
                dealUnderLine(tempText);
            } else {
                // A one-element array lets the anonymous span store the trimmed URL back. Only
                // this first match gets the custom span; later links in the same text get none on
                // this path.
                final String[] mUrl = {tempText.substring(httpIndex, index2)};
                SpannableString spannableString = new SpannableString(tempText);
                try {
                    spannableString = ExpressionUtils.applyImageSpans(mContext, spannableString, 0);
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, "");
                }
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        android.util.Log.d("wong", "mUrl : " + mUrl[0]);
                        if (!CommonUtils.getInstance().isEmptyString(mUrl[0])) {
                            mUrl[0] = mUrl[0].trim();
                            if (mUrl[0].startsWith("http://") || mUrl[0].startsWith("https://")) {
                                String[] out_open_file_types = mContext.getResources().getStringArray(R.array.outer_open_file_types);
                                // URLs whose file type is in outer_open_file_types go to openUri;
                                // any other web link opens in WebviewActivity.
                                if (OpenFileUtils.matchesFileType(mUrl[0], out_open_file_types)) {
                                    CommonUtils.getInstance().openUri(mContext, mUrl[0]);
                                } else {
                                    WebviewActivity.startActivity(mContext, mUrl[0], "");
                                }
                            } else if (mUrl[0].startsWith("tel:")) {
                                CommonUtils.getInstance().callPhone(mContext, mUrl[0]);
                            } else if (mUrl[0].startsWith("mailto:")) {
                                CommonUtils.getInstance().sendEmail(mContext, mUrl[0]);
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        //设置下划线，默认添加
                        ds.setUnderlineText(true);
                        // Runs after super.updateDrawState, so this fixed colour replaces the
                        // view's link colour for this span only.
                        ds.setColor(Color.parseColor("#4455bb"));
                    }
                }, httpIndex, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A zero colour is fully transparent, so tapping the link leaves no highlight
                // behind it.
                mContentView.setHighlightColor(0);
                mContentView.setText(spannableString);

                // 注意，不设置MovementMethod默认是没有点击效果的
                mContentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            dealUnderLine(text);
        }

        updateSendState();
    }

    private void updateSendState() {
        // Only the sender's own messages show a state, and never type 108. State -1 shows the
        // warning icon, 1 shows the progress bar and 0 hides both; any other value leaves both
        // views unchanged.
        if (isMyself(mMessage.getSenderId()) && mMessage.getMsgType() != 108) {
            // -1: failed, 0: sent, 1: sending
            switch (mMessage.getSendState()) {
                case -1:
                    mStatusView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mStatusView.setImageResource(R.drawable.msg_warning);
                    break;
                case 1:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    protected void onUpdateView() {
        // Redraws every row in the adapter, not only this one.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        // Returning true consumes the long press. Both the bubble and text callbacks run, and only
        // when a listener is set.
        mContentView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                mIsLongClick = true;
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                    mItemClickListener.onTextLongPress(view, mMessage);
                }
                return true;
            }
        });
        mContentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume the release after a long click so no click follows it
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return mIsLongClick;
                }else if(event.getAction() == MotionEvent.ACTION_DOWN){
                    mIsLongClick = false;
                }
                // Returning false lets the view's own handling, including link taps through the
                // movement method, still run for every event this listener does not consume.
                return false;
            }
        });
        // The text is read once, when the listener is created. A later change to the message text
        // reaches the large view only if setClickListener runs again.
        mContentView.setOnClickListener(new BigTextDoubleClickListener(mContext,
                ChatMsgHelper.getInstance().getSupportedMsgText(mMessage)));
    }

    /**
     * Routes a tap by scheme. Web links open with openUri when their file type is in
     * outer_open_file_types and in WebviewActivity otherwise, tel: goes to callPhone, mailto: goes
     * to sendEmail, and any other scheme or an empty URL is ignored.
     */
    private class URLClickSpan extends ClickableSpan {
        private String mUrl;

        @Override
        public void onClick(View widget) {
            if (!CommonUtils.getInstance().isEmptyString(mUrl)) {
                if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                    String[] out_open_file_types = mContext.getResources().getStringArray(R.array.outer_open_file_types);
                    if (OpenFileUtils.matchesFileType(mUrl, out_open_file_types)) {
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

        private URLClickSpan(String url) {
            this.mUrl = url;
        }
    }

    /**
     * Opens BigTextActivity when two taps land within 500 ms. In multi-select mode a tap goes to
     * handleMultiForward instead and does not touch lastClickTime.
     */
    private class BigTextDoubleClickListener implements OnClickListener {
        private Context mContext;
        private String content;
        private long lastClickTime;

        @Override
        public void onClick(View view) {
            if (mIsMultiSelected) {
                handleMultiForward();
                return;
            }

            // lastClickTime starts at 0, so the first tap never opens the activity. It is updated
            // on every tap, so a quick third tap opens the activity again.
            if (System.currentTimeMillis() - (lastClickTime) <= 500) {
                BigTextActivity.startBigTextActivity(mContext, content);
            }
            lastClickTime = System.currentTimeMillis();
        }

        private BigTextDoubleClickListener(Context context, String text) {
            content = text;
            mContext = context;
        }
    }


}
