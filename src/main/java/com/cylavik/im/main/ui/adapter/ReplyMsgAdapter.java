/*
 * Builds one row view for each reply entry in a list of ReplyBean items, choosing a layout family
 * from the status passed at construction and a row kind from each bean's type. getView sends the
 * text types 0 and 22 to a top-row builder at position 0 and to a plain text builder at every
 * other position. It sends image and video types to media builders, a group of other types to a
 * shared one-line summary builder, and anything else to a fixed placeholder layout. Text goes
 * through dealExpression, which applies expression image spans and then puts a click handler on
 * each URL span; the handler routes http(s), tel: and mailto: targets. convertView is never
 * reused, so each call inflates a fresh layout.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.OpenFileUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.ReplyBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the caller's list by reference rather than a copy, so the row count and contents follow
 * that list as it is at each call.
 */
public class ReplyMsgAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReplyBean> mList;

    /**
     * Message the replies belong to; only the right-aligned top text row reads it, to show the
     * send state, and a null value skips that display.
     */
    private ChatMsgEntity mEntity;
    // 1: right-aligned layouts, 3: merge layouts, others: default layouts
    private int mStatus;


    /**
     * Status 2 selects the same layouts as any unlisted value in every builder, so only 1 and 3
     * change the result.
     */
    public ReplyMsgAdapter(Context context, ChatMsgEntity msgEntity, int status, List<ReplyBean>  list) {
        this.mContext = context;
        this.mList = list;
        mStatus = status;
        mEntity = msgEntity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and never dereferences
        // the null list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; rows read their bean from mList by position inside getView instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so scrolling inflates new views rather than rebinding old ones.
        ReplyBean bean = mList.get(position);

        // Only the first row of a text type gets the top layout: for three text beans, row 0 is
        // built by createTextTopView and rows 1 and 2 by createTextView.
        if (bean.getType() == 0 || bean.getType() == 22) {
            if (position == 0) {
                return createTextTopView(bean);
            } else {
                return createTextView(bean);
            }
        } else if (bean.getType() == 3 || bean.getType() == 13 || bean.getType() == 6 || bean.getType() == 23
                || bean.getType() == 21 || bean.getType() == 14 || bean.getType() == 35) {
            return createCommonView(bean);
        } else if (bean.getType() == 1) {
            return createImgView(bean);
        } else if (bean.getType() == 11) {
            return createVideoView(bean);
        }
        // Any type not matched above, whatever the status, gets the same unbound layout.
        return createUnknownView();
    }


    private View createVideoView(ReplyBean bean) {
        View view = null;
        if (mStatus == 2) {
            view = View.inflate(mContext, R.layout.item_reply_video, null);
        } else if (mStatus == 1) {
            view = View.inflate(mContext, R.layout.item_reply_video_right, null);
        } else if (mStatus == 3) {
            view = View.inflate(mContext, R.layout.item_reply_video_merge, null);
            // In merge mode the row is inflated but hidden and returned before any binding, so it
            // takes no space in the list.
            view.setVisibility(View.GONE);
            return view;
        } else {
            view = View.inflate(mContext, R.layout.item_reply_video, null);
        }

        TextView videoName = (TextView) view.findViewById(R.id.tv_reply_video_name);
        RoundedImageView thumbnail = (RoundedImageView) view.findViewById(R.id.iv_reply_video);
        videoName.setText(String.format("%s: ", bean.getName()));

        // The 48dp thumbnail edge is converted to pixels once and used for both width and height.
        int size = DensityUtil.dp2px(48f);
        ImageManager.loadLatestThumbnail(mContext, checkThumbnailFilePath(bean.getThumbnailFilePath(), bean.getThumbnailUrl()), thumbnail, size, size, null);
        return view;
    }

    private String checkThumbnailFilePath(String thumbFilePath, String thumbUrl) {
        String showPath = null;
        if (!CommonUtils.getInstance().isEmptyString(thumbFilePath) && !thumbFilePath.startsWith("http")) {
            if (!new File(thumbFilePath).exists() && !CommonUtils.getInstance().isEmptyString(thumbUrl)) {
                showPath = thumbUrl;
            } else {
                showPath = thumbFilePath;
            }
        } else if (TextUtils.isEmpty(thumbFilePath)) {
            // An empty or null path falls back to the URL even when that URL is itself empty.
            showPath = thumbUrl;
        } else {
            showPath = thumbFilePath;
        }
        return showPath;
    }
    
    /**
     * Same choice as checkThumbnailFilePath: locationPath replaces filePath when filePath is
     * empty, or when it is a local path whose file is missing and locationPath is non-empty.
     */
    private String checkFilePath(String filePath, String locationPath) {
        String showPath = null;
        if (CommonUtils.getInstance().isEmptyString(filePath) || (!CommonUtils.getInstance().isEmptyString(filePath) && !filePath.startsWith("http") && !new File(filePath).exists() && !CommonUtils.getInstance().isEmptyString(locationPath))) {
            showPath = locationPath;
        } else {
            showPath = filePath;
        }
        return showPath;
    }


    private View createImgView(ReplyBean bean) {
        View view = null;
        if (mStatus == 2) {
            view = View.inflate(mContext, R.layout.item_reply_img, null);
        } else if (mStatus == 1) {
            view = View.inflate(mContext, R.layout.item_reply_img_right, null);
        } else if (mStatus == 3) {
            view = View.inflate(mContext, R.layout.item_reply_img_merge, null);
            view.setVisibility(View.GONE);
            return view;
        } else {
            view = View.inflate(mContext, R.layout.item_reply_img, null);
        }


        String name = bean.getName();
        String filePath = bean.getFilePath();
        String thumbPath = bean.getThumbPath();
        String url = bean.getUrl();
        int localRes = bean.getLocalRes();

        TextView fileName = (TextView) view.findViewById(R.id.tv_reply_img_name);
        fileName.setText(String.format("%s: ", name));
        RoundedImageView icon = (RoundedImageView) view.findViewById(R.id.iv_reply_img);
        GifImageView iconGif = (GifImageView) view.findViewById(R.id.iv_reply_img_gif);

        int size = DensityUtil.dp2px(48f);
        // A positive localRes means the picture comes from a bundled resource; in that branch the
        // GIF decision is made from the URL's extension, not from the file path.
        if (localRes > 0) {
            if (isGifImage(url)) {
                icon.setVisibility(View.GONE);
                iconGif.setVisibility(View.VISIBLE);
                // Animation is started on the GIF view before the resource is loaded into it.
                iconGif.startAnimation();
                ImageManager.loadResourceGif(mContext, localRes, iconGif, size, size);
            } else {
                iconGif.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                ImageManager.loadResourceImage(mContext, localRes, icon, size, size);
            }
        } else {
            // Without a resource, a GIF is loaded directly from filePath with no fallback to the
            // URL, while static images go through checkFilePath and also receive thumbPath.
            if (isGifImage(filePath)) {
                icon.setVisibility(View.GONE);
                iconGif.setVisibility(View.VISIBLE);
                ImageManager.loadGifWithListener(mContext, filePath, iconGif, size, size, null);
            } else {
                icon.setVisibility(View.VISIBLE);
                iconGif.setVisibility(View.GONE);
                ImageManager.loadLatestThumbnailOrPreview(mContext, checkFilePath(filePath, url), thumbPath, icon, size, size, null);
            }
        }
        return view;
    }

    /**
     * Matches only the exact suffixes ".gif" and ".GIF", so "a.Gif" returns false; null or empty
     * paths return false.
     */
    protected boolean isGifImage(String path) {

        if (!TextUtils.isEmpty(path)) {
            if (path.endsWith(".gif") || path.endsWith(".GIF")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Ignores the status, so unknown types look the same in every layout family.
     */
    private View createUnknownView() {
        View view = View.inflate(mContext, R.layout.item_reply_unknown, null);
        return view;

    }

    private View createCommonView(ReplyBean bean) {
        View view = null;
        if (mStatus == 2) {
            view = View.inflate(mContext, R.layout.item_reply_common, null);
        } else if (mStatus == 1) {
            view = View.inflate(mContext, R.layout.item_reply_common_right, null);
        } else if (mStatus == 3) {
            view = View.inflate(mContext, R.layout.item_reply_common_merge, null);
            view.setVisibility(View.GONE);
            return view;
        } else {
            view = View.inflate(mContext, R.layout.item_reply_common, null);
        }

        // Each type below builds "name: " followed by a bracketed label and a value, and
        // generateString colors everything after the name part.
        TextView content = (TextView) view.findViewById(R.id.tv_reply_file_content);
        // Type 3 takes the sender name rather than getName, and uses the backup name as the value
        // when the file name is empty.
        if (bean.getType() == 3) {
            String name = bean.getSenderName() + ": ";
            String showText ;
            if (!TextUtils.isEmpty(bean.getFileName())) {
                showText = "[文件]" + bean.getFileName();
                content.setText(generateString(name, name + showText));
            } else {
                showText = "[文件]" + bean.getBackUpName();
                content.setText(generateString(name, name + showText));
            }
        } else if (bean.getType() == 13) {
            String name = bean.getName() + ": ";
            String showText = "[位置]" + bean.getAddress();
            content.setText(generateString(name, name + showText));
        } else if (bean.getType() == 6) {
            String name = bean.getName() + ": ";
            String showText;
            // With no user name on the bean, the user is looked up by the parsed user id; if no
            // user is found, the text view keeps its layout default.
            if (TextUtils.isEmpty(bean.getUserName())) {
                UserEntity userEntity = DataManager.getInstance().getUser(TypeConvert.parseLong(bean.getUserId()));
                if (userEntity != null) {
                    showText = "[名片]" + userEntity.getName();
                    content.setText(generateString(name, name + showText));
                }
            } else {
                showText = "[名片]" + bean.getUserName();
                content.setText(generateString(name, name + showText));
            }

        } else if (bean.getType() == 23) {
            //链接
            String name = bean.getName() + ":";
            String showText;
            // A link type of "3" selects a different label; any other value, including null, uses
            // the default label.
            if (TextUtils.equals("3", bean.getLinkType())) {
                showText = "[红包]" + bean.getTitle();
            } else {
                showText = "[链接]" + bean.getTitle();
            }
            content.setText(generateString(name, name + showText));
        } else if (bean.getType() == 21) {
            //[会议邀请]
            String name = bean.getName() + ": ";
            String showText;
            showText = "[会议邀请]" + bean.getTitle();
            content.setText(generateString(name, name + showText));
        } else if (bean.getType() == 14) {
            //合并转发
            String name = bean.getName() + ": ";
            String showText;
            showText = "[聊天记录]" + bean.getTitle();
            content.setText(generateString(name, name + showText));
        } else if (bean.getType() == 35) {
            //合并转发2
            String name = bean.getName() + ": ";
            String showText;
            showText = "[聊天记录]" + bean.getTitle();
            content.setText(generateString(name, name + showText));
        }

        return view;

    }

    /**
     * Colors wholeStr from the end of subStr to its end: subStr "Ann: " (5 chars) in "Ann: [x]doc"
     * colors indices 5 to 11, leaving the name plain. An empty subStr colors the whole string.
     * subStr must not be longer than wholeStr, or setSpan gets an out-of-range start.
     */
    private SpannableString generateString(String subStr, String wholeStr) {
        int color = Color.parseColor("#0963c3");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString s = new SpannableString(wholeStr);
        int start;
        if (TextUtils.isEmpty(subStr)) {
            start = 0;
        } else {
            start = subStr.length();
        }
        s.setSpan(colorSpan, start, wholeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    private View createTextTopView(ReplyBean bean) {
        View view = null;
        if (mStatus == 2) {
            view = View.inflate(mContext, R.layout.item_reply_text_top, null);
        } else if (mStatus == 1) {
            view = View.inflate(mContext, R.layout.item_reply_text_top_right, null);
            RelativeLayout sendingStatusLayout = (RelativeLayout)view.findViewById(R.id.rl_reply_send_status);
            ImageView sendState = (ImageView)view.findViewById(R.id.iv_send_state);
            ProgressBar sendingBar = (ProgressBar)view.findViewById(R.id.bar_sending);
            //计算发送状态
            if (mEntity != null && isMyself(mEntity.getSenderId())) {
                int sendStateInt = mEntity.getSendState();
                // State 1 shows the progress bar, 0 hides the whole status area, and -1 shows the
                // warning icon; any other value leaves the inflated layout's default visibility.
                if (sendStateInt == 1) {
                    sendingStatusLayout.setVisibility(View.VISIBLE);
                    sendState.setVisibility(View.GONE);
                    sendingBar.setVisibility(View.VISIBLE);
                } else if (sendStateInt == 0) {
                    sendingStatusLayout.setVisibility(View.GONE);
                    sendState.setVisibility(View.GONE);
                    sendingBar.setVisibility(View.GONE);
                } else if (sendStateInt == -1) {
                    sendingStatusLayout.setVisibility(View.VISIBLE);
                    sendState.setVisibility(View.VISIBLE);
                    sendState.setImageResource(R.drawable.msg_warning);
                    sendingBar.setVisibility(View.GONE);
                }
            }
        } else if (mStatus == 3) {
            view = View.inflate(mContext, R.layout.item_reply_text_top_merge, null);
        } else {
            view = View.inflate(mContext, R.layout.item_reply_text_top, null);
        }

        TextView content = (TextView) view.findViewById(R.id.tv_item_reply_top_content);
        String content_str = bean.getContent();

        // JSON content is shown only when it has an "at_id" key, using its "text" field; valid
        // JSON without that key leaves the text view unset. Unlike the other rows, the top row
        // shows no sender name.
        if (!TextUtils.isEmpty(content_str) && CommonUtils.getInstance().isJsonValid(content_str)) {

            try {
                JSONObject contentObj = new JSONObject(content_str);
                if (contentObj != null && contentObj.has("at_id")) {
                    String text = contentObj.optString("text", "");
                    SpannableString spanString = dealExpression(text, content);
                    content.setText(spanString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            SpannableString spanString = dealExpression(content_str, content);
            content.setText(spanString);
        }

        return view;
    }

    /**
     * A sender id of 0 is treated as the current account as well as an id equal to the cached uin.
     */
    protected boolean isMyself(long senderId) {
        return (senderId == 0 || senderId == AccountCacheInfo.getUin());
    }

    private View createTextView(ReplyBean bean) {

        View view = null;
        if (mStatus == 2) {
            view = View.inflate(mContext, R.layout.item_reply_text, null);
        } else if (mStatus == 1) {
            view = View.inflate(mContext, R.layout.item_reply_text_right, null);
        } else if (mStatus == 3) {
            view = View.inflate(mContext, R.layout.item_reply_text, null);

        } else {
            view = View.inflate(mContext, R.layout.item_reply_text, null);

        }
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_item_text_container);
        // Merge mode uses the default layout but hides its container, so the row stays inflated
        // while its content is not shown.
        if (mStatus == 3) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        TextView content = (TextView) view.findViewById(R.id.tv_item_reply_content);
        String name = bean.getName();
        // The backup name is used when the bean's name is null or empty.
        if (TextUtils.isEmpty(name)) {
            name = bean.getBackUpName();
        }
        String text = bean.getText();
        // Type 0 shows "name:text" with no space after the colon; for JSON with "at_id" only the
        // "text" field is shown, while other JSON is shown raw.
        if (bean.getType() == 0) {

            if (CommonUtils.getInstance().isJsonValid(text)) {

                JSONObject contentObj = null;
                try {
                    contentObj = new JSONObject(text);
                    if (contentObj != null && contentObj.has("at_id")) {
                        String content_str = contentObj.optString("text", "");
                        String showtext = String.format("%s:%s", name, content_str);
                        SpannableString spanString = dealExpression(showtext, content);
                        content.setText(spanString);
                    } else {
                        String showtext = String.format("%s:%s", name, text);
                        SpannableString spanString = dealExpression(showtext, content);
                        content.setText(spanString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                String showtext = String.format("%s:%s", name, text);
                SpannableString spanString = dealExpression(showtext, content);
                content.setText(spanString);
            }
        } else if (bean.getType() == 22) {
            if (!TextUtils.isEmpty(bean.getHtml())) {
                String html = bean.getHtml();
                // Removes every tag and turns only "&nbsp;" into a space. Other entities are kept
                // as written. For example, "<p>Hi&nbsp;there</p>" becomes "Hi there". An empty
                // html string leaves the text unset.
                html = html.replaceAll("<[^>]+>", "").replaceAll("&nbsp;", " ");
                html = html.trim();
                String showText = html;
                String showtext = String.format("%s:%s", name, showText);
                // HTML rows are set as plain text, so they get no expression images and no link
                // click handlers.
                content.setText(showtext);
            }

        }

        return view;
    }

    /**
     * Applies expression image spans to the content and sets the result on textView as a side
     * effect. It then reads the text back from the view and, for each URLSpan found there, adds a
     * URLClickSpan over the same range on the string it returns. The ranges read from the view are
     * applied to the returned string, so both must have the same length.
     */
    private SpannableString dealExpression(String content, TextView textView) {
        // This single space is what is returned if an exception is thrown before applyImageSpans
        // assigns a result.
        SpannableString spannableString = new SpannableString(" ");
        try {
            SpannableString spannableString2 = new SpannableString(content);
            spannableString = ExpressionUtils.applyImageSpans(mContext, spannableString2, 0);
            textView.setText(spannableString);

            CharSequence charSequence = textView.getText();
            if (charSequence instanceof Spannable) {
                int end = charSequence.length();
                Spannable sp = (Spannable) charSequence;
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                for (URLSpan url : urls) {
                    URLClickSpan myURLSpan = new URLClickSpan(url.getURL());
                    int start = sp.getSpanStart(url);
                    end = sp.getSpanEnd(url);
                    SpanUtils.getInstance().setSpan(spannableString, myURLSpan, start, end,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When applyImageSpans yields null or empty text, the unstyled content is returned
        // instead.
        if (TextUtils.isEmpty(spannableString)) {
            return new SpannableString(content);
        } else {
            return spannableString;
        }
    }

    /**
     * Replaces plain URL handling with routing by scheme; targets with any other scheme do nothing
     * when clicked.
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
                    // http(s) links whose file type matches the outer_open_file_types resource
                    // array are handed to openUri; all other http(s) links open in
                    // WebviewActivity.
                    if (OpenFileUtils.matchesFileType(mUrl, mContext.getResources().getStringArray(R.array.outer_open_file_types))) {
                        CommonUtils.getInstance().openUri(mContext, mUrl);
                    } else {
                        WebviewActivity.startActivity(mContext, mUrl, "");
                    }

                } else if (mUrl.startsWith("tel:")) {
                    // tel: and mailto: targets are passed on with their scheme prefix still
                    // attached.
                    CommonUtils.getInstance().callPhone(mContext, mUrl);
                } else if (mUrl.startsWith("mailto:")) {
                    CommonUtils.getInstance().sendEmail(mContext, mUrl);
                }
            }
        }
    }
}
