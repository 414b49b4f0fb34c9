/*
 * Shows a long text message as a bubble with a preview, a count of hidden characters and a "look
 * all" action. onSetUpView sets the bubble's colors and the avatar and bubble margins by active
 * mode and sender, and parses the content into a LongTextBean through setLongTextBean. It then
 * renders the supported text with expression image spans and adds a URLClickSpan over each URL
 * span, which routes http(s), tel and mailto links. In setClickListener, a long press sets
 * mIsLongClick, and the touch listener reads that flag to swallow the following ACTION_UP. A
 * double tap within 500 ms opens the full-screen text. "Look all" marks received messages read and
 * opens the text viewer.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.ui.activity.BigTextActivity;
import com.cylavik.im.main.ui.activity.TextViewerActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.ActiveUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.LongTextBean;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.tencent.mars.xlog.Log;

/**
 * Description：长文本展示
 */
public class ChatRowLongText extends BaseChatRow {
    private final static String TAG = "ChatRowLongText";
    private LinearLayout mContentLayout;
    private TextView mContentView;
    private TextView mTvNotShow;
    private TextView mTvShowAll;
    /**
     * Rebuilt on each setup and null if parsing threw. It is read both by the hidden-count line
     * and by the "look all" click, where it supplies a fallback URL.
     */
    private LongTextBean mLongTextBean;
    /**
     * Set on a long press, cleared on ACTION_DOWN, and checked on ACTION_UP by the touch listener.
     */
    private boolean mIsLongClick = false;

    public ChatRowLongText(Context context, ChatMsgEntity message, int pos, BaseAdapter adapter, int chatType, long conversationId) {
        super(context, message, pos, adapter, chatType, conversationId);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ?
                R.layout.item_row_sent_long_text : R.layout.item_row_received_long_text, this);
    }

    @Override
    protected void onFindViewById() {
        mContentLayout = (LinearLayout) findViewById(R.id.chat_content_layout);
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
        mTvNotShow = (TextView) findViewById(R.id.tv_not_show);
        mTvShowAll = (TextView) findViewById(R.id.tv_look_all);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onSetUpView() {
        // The existing params are reused only when they are LinearLayout params. Otherwise new
        // wrap_content params are made, so the cast cannot fail. The avatar gets the same
        // treatment with RelativeLayout params and a 57dp square fallback.
        LinearLayout.LayoutParams childlp = mContentLayout.getLayoutParams() != null
                && mContentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) mContentLayout.getLayoutParams() : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams allIconlp = mAvatarImg.getLayoutParams() != null
                && mAvatarImg.getLayoutParams() instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) mAvatarImg.getLayoutParams() : new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dimen_57dp), (int) getResources().getDimension(R.dimen.dimen_57dp));

        // In active mode the bubble has no top margin and the avatar gets 2dp; otherwise the two
        // margins are swapped. Only sent messages in active mode vary their colors, depending on
        // isActiveNow.
        if (ActiveUtils.getInstance().isActive()) {
            childlp.topMargin = 0;
            allIconlp.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);
            if (isMyself(mMessage.getSenderId())) {
                if (ActiveUtils.getInstance().isActiveNow()) {
                    mContentView.setLinkTextColor(getResources().getColor(R.color.active_send_link_color));
                    mContentView.setTextColor(getResources().getColor(R.color.active_send_text_color));
                } else {
                    mContentView.setLinkTextColor(getResources().getColor(R.color.colorLink));
                    mContentView.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                mContentLayout.setBackground(getResources().getDrawable(R.drawable.bg_chat_right_active));

            } else {
                mContentView.setTextColor(getResources().getColor(R.color.multi_graphic_title_color));
                mContentLayout.setBackground(getResources().getDrawable(R.drawable.bg_chat_left_active));
            }
        } else {
            childlp.topMargin = (int) getResources().getDimension(R.dimen.dimen_2dp);
            allIconlp.topMargin = 0;
            mContentView.setTextColor(getResources().getColor(R.color.multi_graphic_title_color));
            if (isMyself(mMessage.getSenderId())) {
                mContentLayout.setBackground(getResources().getDrawable(R.drawable.bg_chat_right));
            } else {
                mContentLayout.setBackground(getResources().getDrawable(R.drawable.bg_chat_left));
            }
        }

        // The params are set back explicitly because they may be new objects that the views do not
        // hold yet.
        mContentLayout.setLayoutParams(childlp);
        mAvatarImg.setLayoutParams(allIconlp);

        // Stays null if an exception is thrown before text is assigned; the TextView then shows
        // empty text.
        SpannableString text = null;

        try {
            // setText span
            setLongTextBean();
            // Hidden-character count assumes a 200-character preview, e.g. length 1200 shows 1000.
            // If setLongTextBean left the bean null, the count is skipped and the text is still
            // shown.
            if (mLongTextBean != null) {
                mTvNotShow.setText(String.format(mContext.getString(R.string.long_text_not_show),mLongTextBean.getLength() - 200));
            }
            // Expression image spans are applied to the helper's supported text of the message,
            // starting at offset 0.
            text = ExpressionUtils.applyImageSpans(mContext, new SpannableString(ChatMsgHelper.getInstance().getSupportedMsgText(mMessage)), 0);
            mContentView.setText(text);
            // URL spans are looked up in the TextView's own content, but the clickable
            // replacements are attached to text. That is why text is set on the view again after
            // the try block.
            CharSequence content = mContentView.getText();
            // 替换自定义URL Spans
            if (content instanceof Spannable) {
                int end = content.length();
                Spannable sp = (Spannable) content;
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                for (URLSpan urlSpan : urlSpans) {
                    URLClickSpan urlClickSpan = new URLClickSpan(urlSpan.getURL());
                    //替换以前的超链接span
                    int start = sp.getSpanStart(urlSpan);
                    int spEnd = sp.getSpanEnd(urlSpan);
                    // The URLClickSpan covers exactly the same range as the URL span it replaces.
                    SpanUtils.getInstance().setSpan(text, urlClickSpan, start, spEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            // Any failure here is only logged; the code below still sets whatever text was built
            // and the send status.
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        mContentView.setText(text);
        // LinkMovementMethod is needed for ClickableSpan clicks to be delivered. Focus is turned
        // off after it, because setting a movement method can make the view focusable.
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        mContentView.setFocusable(false);

        updateSendState();
    }

    /**
     * 检查发送状态
     */
    private void updateSendState() {
        if(!isMyself(mMessage.getSenderId())|| mMessage.getMsgType() == 108){
            return;
        }
        switch (mMessage.getSendState()) {
            case 1:
                mStatusView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case 0:
                mStatusView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                break;
            case -1:
                mStatusView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mStatusView.setImageResource(R.drawable.msg_warning);
                break;
        }
    }

    /**
     * Click span that decides by the URL's scheme what a tapped link does.
     */
    private class URLClickSpan extends ClickableSpan{
        private String mUrl;

        private URLClickSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // An empty URL does nothing. http(s) links whose file type is in outer_open_file_types
            // are opened externally, and other http(s) links open in the in-app web view. tel:
            // places a call and mailto: sends an email. Any other scheme is ignored.
            if (!CommonUtils.getInstance().isEmptyString(mUrl)) {
                if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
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

    protected void setClickListener() {
        super.setClickListener();
        mContentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Recorded so the touch listener can swallow the ACTION_UP that ends this long
                // press.
                mIsLongClick = true;
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                    mItemClickListener.onTextLongPress(mContentLayout, mMessage);
                }
                return true;
            }
        });
        mContentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Returning true on the ACTION_UP after a long press consumes it, so neither
                    // the double-tap click listener nor a link span acts on it.
                    return mIsLongClick;
                }
                else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsLongClick = false;
                }
                // Other events return false so the TextView handles them normally.
                return false;
            }
        });
        mTvShowAll.setOnClickListener(new OnClickListener() {
            @StatisticsClick(eventId = "CLICK_READ_MORE")
            @Override
            public void onClick(View v) {
                //判断是否是多选转发
                if (mIsMultiSelected) {
                    handleMultiForward();
                    return;
                }
                if (mMessage != null) {
                    try {
                        // Only messages from others are marked read, and an event carries the
                        // updated message.
                        if (!isMyself(mMessage.getSenderId())) {
                            mMessage.setIsMsgRead(1);
                            LocalEventManager.getInstance().postEvent(268435489, mMessage);
                        }
                        // Any exception here, for example from a missing file message, is logged
                        // and the viewer is not opened.
                        String filePath = mMessage.getFileMsg().getFilePath();
                        String url = mMessage.getFileMsg().getUrl();
                        // When the file message has no URL, the parsed bean's URL is used, if the
                        // bean exists.
                        if (CommonUtils.getInstance().isEmptyString(url)) {
                            if (mLongTextBean != null) {
                                url = mLongTextBean.getUrl();
                            }
                        }
                        TextViewerActivity.startTextViewerActivity(mContext, filePath, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(TAG, e, "");
                    }
                }
            }
        });
        // The text is captured when the listener is set, so the full-screen view shows the text
        // from that moment.
        mContentView.setOnClickListener(new BigTextDoubleClickListener(mContext,
                ChatMsgHelper.getInstance().getSupportedMsgText(mMessage)));
    }

    private class BigTextDoubleClickListener implements OnClickListener {
        // 500毫秒内，算双击
        private long lastClickTime;
        private String content;
        private Context mContext;

        private BigTextDoubleClickListener(Context context, String content) {
            this.content = content;
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            //判断是否是多选转发
            if (mIsMultiSelected) {
                handleMultiForward();
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            // For example, taps at 1000 and 1400 ms open the screen because 1400 <= 1500. The time
            // is updated on every tap, so a third tap at 1800 opens it again.
            if (currentTimeMillis <= lastClickTime + 500) {
                BigTextActivity.startBigTextActivity(mContext, content);
            }
            lastClickTime = currentTimeMillis;
        }
    }

    @Override
    protected void onUpdateView() {
        // A view update refreshes the whole list through the adapter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fills mLongTextBean from the message content, either as plain text or as parsed JSON.
     */
    private void setLongTextBean() {
        try {
            // Empty or non-JSON content is treated as plain text, with the length taken from the
            // file size cast to int. On an exception the field is null.
            if (CommonUtils.getInstance().isEmptyString(mMessage.getContent()) || !CommonUtils.getInstance().isJsonValid(mMessage.getContent())) {
                mLongTextBean = new LongTextBean();
                mLongTextBean.setText(mMessage.getContent());
                // The file size is a wider value cut to int; this length drives the
                // hidden-character count shown in onSetUpView.
                mLongTextBean.setLength((int) mMessage.getFileMsg().getSize());
            } else {
                mLongTextBean = GsonUtil.toBean(mMessage.getContent(), LongTextBean.class);
            }
        } catch (Exception exception) {
            mLongTextBean = null;
            exception.printStackTrace();
            // Logs the message's server id and raw content to help trace parse failures.
            Log.i(TAG, "长文本解析异常 id："+ mMessage.getMsgSvrId()+";content:"+mMessage.getContent());
            Log.printErrStackTrace(TAG, exception, "");
        }
    }
}
