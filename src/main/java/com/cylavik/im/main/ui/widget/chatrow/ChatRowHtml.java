/*
 * Renders a chat message as HTML-formatted text with clickable links. When the content is JSON
 * with "type" 1, its "html" field is rendered; any other content is rendered as it is. After
 * rendering, trailing newline and NUL characters are trimmed, and each link span is replaced by a
 * NoUnderLineSpan that routes clicks by URL scheme. The constructor stores the conversation id and
 * type on the shared ActionDealManager, so action links use the values of the most recently
 * constructed row. The long-click and touch listeners share mIsLongClick so that the finger-up
 * event ending a long press is swallowed and no link fires.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.ActionDealManager;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.tencent.mars.xlog.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class ChatRowHtml extends BaseChatRow {
    private static final String TAG = "ChatRowHtml";

    private TextView mContentView;
    private Spannable mSp;
    /**
     * Set to true by the long-click listener, cleared on ACTION_DOWN and read on ACTION_UP, so it
     * only describes the current gesture.
     */
    private boolean mIsLongClick = false;

    public ChatRowHtml(Context context, ChatMsgEntity msgEntity, int position, BaseAdapter adapter, int mCameFrom, long mConvId) {
        super(context, msgEntity, position, adapter, mCameFrom, mConvId);
        ActionDealManager.getInstance().setConvId(mConvId);
        ActionDealManager.getInstance().setConvType(mCameFrom);
    }

    /**
     * 去除末尾的换行符和空字符
     */
    private void dealLastLine(){
        // Empty text stops the recursion, including when every character has been trimmed away.
        if(mSp.length() == 0){
            return;
        }
        // Removes one trailing '\n' or '\0' per call and recurses until the last character is
        // something else. For example, "hi\n\n" takes two trims and becomes "hi".
        char c = mSp.charAt(mSp.length() - 1);
        if (c == '\n' || String.valueOf(c).equalsIgnoreCase("\n")) {
            mSp = (Spannable) mSp.subSequence(0,mSp.length() -1);
            dealLastLine();
        }else  if (c == '\0' || String.valueOf(c).equalsIgnoreCase("\0")) {
            mSp = (Spannable) mSp.subSequence(0,mSp.length() -1);
            dealLastLine();
        }
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_html : R.layout.item_row_received_html, this);
    }

    @Override
    protected void onFindViewById() {
        mContentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        // Besides making link spans clickable, a movement method makes TextView store its text as
        // Spannable, which the instanceof check below depends on.
        mContentView.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可点击
        String content = mMessage.getContent();
        // If the content isn't valid JSON, or "type" is 1 but "html" is missing, the exception is
        // logged and the original string is rendered. JSON whose "type" isn't 1 is rendered as the
        // raw JSON text.
        try {
            JSONObject jsonObject = new JSONObject(content);
            //1是html解析的.
            if (jsonObject.optInt("type") == 1) {
                content = jsonObject.getString("html");
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        // FROM_HTML_MODE_COMPACT separates block elements with single newlines, and these can
        // leave the trailing newlines that dealLastLine removes.
        mContentView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT));
        if(mContentView.getText() instanceof Spannable) {
            mSp = (Spannable)mContentView.getText();

            // Trimming may replace mSp with a shorter subsequence, so the text is set again at the
            // end rather than edited in place.
            dealLastLine();

            URLSpan[] urlSpans = mSp.getSpans(0, mContentView.getText().length(), URLSpan.class);
            if (urlSpans.length > 0) {
                for (URLSpan urlSpan : urlSpans) {
                    NoUnderLineSpan noUnderlineSpan = new NoUnderLineSpan(urlSpan.getURL());
                    // The replacement covers the same character range as the original link. The
                    // original is then removed so that only one span draws the link and handles
                    // its click.
                    mSp.setSpan(noUnderlineSpan, mSp.getSpanStart(urlSpan), mSp.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSp.removeSpan(urlSpan);
                }
            }
            mContentView.setText(mSp);
        }
        updateSendState();
    }

    public class NoUnderLineSpan extends URLSpan {
        private String mUrl;
        public NoUnderLineSpan(String url) {
            super(url);
            this.mUrl = url;
        }

        /**
         * super.onClick is never called, so a URL whose scheme matches none of the branches below
         * does nothing when tapped.
         */
        @Override
        public void onClick(View widget) {
            Log.d(TAG,"url : " + mUrl);
            if (!CommonUtils.getInstance().isEmptyString(mUrl)) {
                if ((mUrl.startsWith("http://") || mUrl.startsWith("https://"))) {
                    // Web links whose file type is listed in the outer_open_file_types array are
                    // handed to openUri. Every other http or https link opens in WebviewActivity.
                    if (OpenFileUtils.matchesFileType(mUrl, mContext.getResources().getStringArray(R.array.outer_open_file_types))) {
                        CommonUtils.getInstance().openUri(mContext, mUrl);
                    } else {
                        WebviewActivity.startActivity(mContext, mUrl, "");
                    }
                } else if (mUrl.startsWith("tel:")) {
                    CommonUtils.getInstance().callPhone(mContext, mUrl);
                } else if (mUrl.startsWith("action:")) {
                    try {
                        // Percent-escapes are decoded before the first "action:" prefix is
                        // stripped. For example, "action:open%20x" becomes "open x". A malformed
                        // escape throws IllegalArgumentException, which is caught, and the action
                        // is skipped.
                        String action = URLDecoder.decode(mUrl, "utf-8");
                        if (!TextUtils.isEmpty(action)) {
                            action = action.replaceFirst("action:", "");
                            ActionDealManager.getInstance().dealAction(action);
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Runs after the base class has applied the link colour and underline, so only the
            // underline is turned off.
            ds.setUnderlineText(false);//去除默认下划线
        }
    }


    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        // Returns true to consume the long press and notifies both listener callbacks, but only
        // when a listener is set.
        mContentView.setOnLongClickListener(new View.OnLongClickListener() {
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

        // Returning false leaves touch handling to the TextView and LinkMovementMethod. On
        // ACTION_UP after a long press it returns true, so the link's click is never triggered.
        mContentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    return mIsLongClick;
                }else{
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        mIsLongClick = false;
                    }
                }
                return false;
            }
        });
    }



    /**
     * update send state
     */
    private void updateSendState(){
        // Only the user's own messages show a send state, and type 108 is skipped. State 0 hides
        // both indicators, 1 shows the progress bar, and -1 shows the warning icon. Any other
        // value leaves the views as they are. Every view access is null-checked.
        if(!isMyself(mMessage.getSenderId())){
            return;
        }

        if(mMessage.getMsgType() == 108){
            return;
        }

        switch (mMessage.getSendState()){
            case 0:
                if(mStatusView != null) {
                    mStatusView.setVisibility(View.GONE);
                }
                if(mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
                break;

            case 1:
                if(mStatusView != null)
                    mStatusView.setVisibility(View.GONE);
                if(mProgressBar != null)
                    mProgressBar.setVisibility(View.VISIBLE);
                break;

            case -1:
                if(mStatusView != null)
                    mStatusView.setVisibility(View.VISIBLE);
                if(mProgressBar != null)
                    mProgressBar.setVisibility(View.GONE);
                if(mStatusView != null)
                    mStatusView.setImageResource(R.drawable.msg_warning);
                break;
        }
    }
}
