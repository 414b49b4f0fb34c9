/*
 * Shows a long-text message in the history list as a span-decorated preview, a count of hidden
 * characters and a link to the full text. onSetUpView parses the message content as a LongTextBean
 * and applies expression image spans to the supported text. It also overlays each URL span with a
 * click span that routes web, phone and mail links. The show-all control marks another user's
 * message read and posts a local event. It then opens the full-text viewer with the file path and
 * a URL taken from the file entity or, failing that, the parsed content. Two taps on the preview
 * within 500 ms open it in a large-text screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.ui.activity.BigTextActivity;
import com.cylavik.im.main.ui.activity.TextViewerActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.LongTextBean;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.tencent.mars.xlog.Log;

/**
 * 长文本消息
 */
public class HistoryChatLongText extends BaseHistoryChatRow {

    private static final String TAG = "HistoryChatLongText";

    private LinearLayout mContentLayout;
    private TextView mContentView;
    private TextView mTvNotShow;
    private TextView mTvShowAll;
    private LongTextBean mLongTextBean;
    private boolean mIsLongClick = false;

    public HistoryChatLongText(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    /**
     * Replaces the default URL span handling. An http or https link opens externally when its file
     * type is listed in outer_open_file_types, and in the in-app web view otherwise. tel: places a
     * call, mailto: composes mail, and any other scheme is ignored.
     */
    private class URLClickSpan extends ClickableSpan {

        private String mUrl;

        private URLClickSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View view) {
            if (!CommonUtils.getInstance().isEmptyString(mUrl)) {
                if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                    if (OpenFileUtils.matchesFileType(mUrl, mContext.getResources().getStringArray(
                        R.array.outer_open_file_types))) {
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

    @Override
    protected void onFindViewById() {
        mContentLayout = (LinearLayout) findViewById(R.id.ll_card);
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
        mTvNotShow = (TextView) findViewById(R.id.tv_not_show);
        mTvShowAll = (TextView) findViewById(R.id.tv_look_all);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_long_text, this);
    }

    @Override
    public void onSetUpView() {
        SpannableString spanableInfo = null;
        try {
            mLongTextBean = GsonUtil.toBean(mMessage.getContent(), LongTextBean.class);
            // The hidden count is the bean's length minus the 200 characters shown; a length of
            // 1500 gives 1300. A null or unparsable bean throws here, leaving spanableInfo null.
            mTvNotShow.setText(String.format(mContext.getString(R.string.long_text_not_show), mLongTextBean.getLength() - 200));
            spanableInfo = ExpressionUtils
                .applyImageSpans(mContext, new SpannableString(ChatMsgHelper.getInstance().getSupportedMsgText(mMessage)), 0);
            mContentView.setText(spanableInfo);
            // The spans are read from the text the view now holds. The click spans are added to
            // spanableInfo at the same start and end offsets, and the setText below then applies
            // them.
            CharSequence text = mContentView.getText();
            if (text instanceof Spannable) {
                final int length = text.length();
                Spannable s = (Spannable) text;
                URLSpan[] urlSpans = s.getSpans(0, length, URLSpan.class);
                for (URLSpan span : urlSpans) {
                    URLClickSpan clickSpan = new URLClickSpan(span.getURL());
                    int start = s.getSpanStart(span);
                    int end = s.getSpanEnd(span);
                    SpanUtils.getInstance().setSpan(spanableInfo, clickSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        // When the try failed before spanableInfo was built, the plain supported text is shown
        // instead.
        if (spanableInfo != null) {
            mContentView.setText(spanableInfo);
        } else {
            mContentView.setText(ChatMsgHelper.getInstance().getSupportedMsgText(mMessage));
        }
        // LinkMovementMethod is what delivers taps to the click spans. setFocusable must come
        // after it, because setting a movement method makes the view focusable again.
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());
        mContentView.setFocusable(false);
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mTvShowAll.setOnClickListener(new OnClickListener() {
            @Override
            @StatisticsClick(eventId = "CLICK_READ_MORE")
            public void onClick(View v) {
                if (mMessage != null) {
                    try {
                        // Only messages from someone else are marked read and announced through
                        // the local event.
                        if (!isMyself(mMessage.getSenderId())) {
                            mMessage.setIsMsgRead(1);
                            LocalEventManager.getInstance().postEvent(268435489, mMessage);
                        }
                        String filePath = mMessage.getFileMsg().getFilePath();
                        String fileUrl = mMessage.getFileMsg().getUrl();
                        // The file entity's URL wins; the parsed content URL is used only when it
                        // is empty.
                        if (CommonUtils.getInstance().isEmptyString(fileUrl)) {
                            LongTextBean longTextBean = GsonUtil.toBean(mMessage.getContent(), LongTextBean.class);
                            if (longTextBean != null) {
                                fileUrl = longTextBean.getUrl();
                            }
                        }
                        TextViewerActivity.startTextViewerActivity(mContext, filePath, fileUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(TAG, e, "");
                    }
                }
            }
        });

        // A new listener is made on each bind, so it holds the text of the message bound last.
        mContentView.setOnClickListener(new BigTextDoubleClickListener(mContext, ChatMsgHelper.getInstance().getSupportedMsgText(mMessage)));
    }

    private class BigTextDoubleClickListener implements OnClickListener {
        private String content;
        private Context mContext;
        private long lastClickTime;

        private BigTextDoubleClickListener(Context context, String content) {
            this.content = content;
            mContext = context;
        }

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first tap never qualifies. Taps at t and t+300 ms
            // open the screen. The time is updated after every tap, so a third tap within 500 ms
            // opens it again.
            if (currentTime - lastClickTime <= 500) {
                //双击事件
                BigTextActivity.startBigTextActivity(mContext, content);
            }
            lastClickTime = System.currentTimeMillis();
        }
    }
}
