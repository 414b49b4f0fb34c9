/*
 * Shows a list of news items in a RecyclerView, picking one of five layouts for each item.
 * getItemViewType chooses a type from the item's account id and picture count, onCreateViewHolder
 * inflates the layout and holder class for that type (types 3 and 4 share one), and
 * onBindViewHolder checks the holder's class to fill the title, time, account name, counter rows,
 * unread dot and images. Images load through Glide with a center crop and 5dp rounded corners. The
 * click listener is set separately and is read only when a click happens.
 */
package com.cylavik.im.main.newVersion.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cylavik.im.image.module.GlideApp;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.callback.BaseRvItemClickListener;
import com.cylavik.im.main.newVersion.utils.HomeFragmentUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.remote.bean.HomeNewsContent;

import java.util.List;

/**
 * @ClassName HomeNewMsgAdapter
 */
public class HomeNewMsgAdapter extends RecyclerView.Adapter<HomeNewMsgAdapter.MyViewHolder> {
    /**
     * Stored as given, not copied; a null list gives zero items, so RecyclerView never asks to
     * bind or type a position.
     */
    private List<HomeNewsContent> newsList;
    /**
     * Used only as the Glide request scope in loadImage.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Optional; while null, item clicks do nothing. It is read at click time, so setting it after
     * items are bound still takes effect.
     */
    private BaseRvItemClickListener clickListener;

    public HomeNewMsgAdapter(Context context, List<HomeNewsContent> list) {
        this.newsList = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * A new options object is built for each image load. The center crop runs before the rounding,
     * so the corners are cut on the final cropped frame; the radius is 5dp converted to pixels.
     */
    private RequestOptions buildRequestOptions() {
        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtil.getInstance().dp2px(5));
        return new RequestOptions().transforms(new CenterCrop(), roundedCorners);
    }

    @Override
    public int getItemCount() {
        return newsList == null ? 0 : newsList.size();
    }

    /**
     * Uses the position as the id, so an item's id changes whenever items before it are inserted
     * or removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Maps each item to a layout type. A dynamic-news account with 3 or more pictures gives 4 and
     * with exactly 2 gives 3. With 1 picture it gives 1 if the description is non-empty and 2 if
     * it is empty. With 0 or a negative count it gives 0, and any other account gives 5 whatever
     * its picture count.
     */
    @Override
    public int getItemViewType(int i) {
        HomeNewsContent content = newsList.get(i);
        String accountId = content.getAccountId();
        if (HomeFragmentUtils.isDynamicNews(accountId)) {
            int picNumber = content.getPicNumber();
            if (picNumber > 2) {
                return 4;
            } else if (picNumber == 2) {
                return 3;
            } else if (picNumber == 1) {
                if (!TextUtils.isEmpty(content.getDescr())) {
                    return 1;
                }
                return 2;
            }
            // Reached only for a picture count of zero or below; this is the text-only layout.
            return 0;
        }
        // For accounts that are not dynamic news, picture count and description are ignored.
        return 5;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        HomeNewsContent contentBean = newsList.get(i);
        String accountId = contentBean.getAccountId();
        int picNumber1 = contentBean.getPicNumber();
        // The first picture if the count is positive, otherwise the logo URL; only the one-icon,
        // large-icon and other layouts use it. A positive count relies on picList holding at least
        // one entry.
        String imageUrl;
        if (picNumber1 > 0) {
            imageUrl = contentBean.getPicList().get(0);
        } else {
            imageUrl = contentBean.getLogoUrl();
        }
        // Each view type has its own holder class and none extends another except MyViewHolder, so
        // exactly one branch matches.
        if (myViewHolder instanceof ViewHolderZero) {
            ViewHolderZero viewHolder = (ViewHolderZero) myViewHolder;
            viewHolder.titleText.setText(contentBean.getTitle());
            viewHolder.timeText.setText(contentBean.getCreateTime());
            viewHolder.tagText.setText(contentBean.getAccountName());
            bindTextRow(viewHolder.commentLayout, viewHolder.commentText, contentBean.getCommentNum());
            bindTextRow(viewHolder.thumbsLayout, viewHolder.thumbsUpText, contentBean.getThumbsUpNum());
            bindTextRow(viewHolder.readingLayout, viewHolder.readingText, contentBean.getReadingNum());

            // The dot shows only when readStatus is 0. Both visibilities are set because a
            // recycled holder keeps whatever the previous item left.
            viewHolder.unreadDot.setVisibility(contentBean.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
        } else if (myViewHolder instanceof ViewHolderNewsOneIconText) {
            ViewHolderNewsOneIconText viewHolder = (ViewHolderNewsOneIconText) myViewHolder;
            viewHolder.titleText.setText(contentBean.getTitle());
            viewHolder.timeText.setText(contentBean.getCreateTime());
            viewHolder.tagText.setText(contentBean.getAccountName());
            bindTextRow(viewHolder.commentLayout, viewHolder.commentText, contentBean.getCommentNum());
            bindTextRow(viewHolder.thumbsLayout, viewHolder.thumbsUpText, contentBean.getThumbsUpNum());
            bindTextRow(viewHolder.readingLayout, viewHolder.readingText, contentBean.getReadingNum());

            loadImage(imageUrl, viewHolder.leftIcon, R.drawable.placeholder_news);
            viewHolder.unreadDot.setVisibility(contentBean.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
        } else if (myViewHolder instanceof ViewHolderNewsOneLargeIcon) {
            ViewHolderNewsOneLargeIcon viewHolder = (ViewHolderNewsOneLargeIcon) myViewHolder;
            viewHolder.titleText.setText(contentBean.getTitle());
            viewHolder.timeText.setText(contentBean.getCreateTime());
            viewHolder.tagText.setText(contentBean.getAccountName());
            bindTextRow(viewHolder.commentLayout, viewHolder.commentText, contentBean.getCommentNum());
            bindTextRow(viewHolder.thumbsLayout, viewHolder.thumbsUpText, contentBean.getThumbsUpNum());
            bindTextRow(viewHolder.readingLayout, viewHolder.readingText, contentBean.getReadingNum());

            loadImage(imageUrl, viewHolder.largeIcon, R.drawable.placeholder_news);
            viewHolder.unreadDot.setVisibility(contentBean.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
        } else if (myViewHolder instanceof ViewHolderMore) {
            // The slots follow the real picList size rather than picNumber. For example, 2 URLs
            // show the left and middle images and hide the right one, while 5 URLs still show only
            // the first three.
            int size = contentBean.getPicList().size();
            ViewHolderMore viewHolder = (ViewHolderMore) myViewHolder;
            viewHolder.titleText.setText(contentBean.getTitle());
            viewHolder.timeText.setText(contentBean.getCreateTime());
            viewHolder.tagText.setText(contentBean.getAccountName());
            bindTextRow(viewHolder.commentLayout, viewHolder.commentText, contentBean.getCommentNum());
            bindTextRow(viewHolder.thumbsLayout, viewHolder.thumbsUpText, contentBean.getThumbsUpNum());
            bindTextRow(viewHolder.readingLayout, viewHolder.readingText, contentBean.getReadingNum());

            viewHolder.unreadDot.setVisibility(contentBean.getReadStatus() == 0 ? View.VISIBLE : View.GONE);

            // Each slot is set visible or gone explicitly, because a recycled holder may have
            // shown more pictures for an earlier item.
            if (size > 0) {
                viewHolder.leftImage.setVisibility(View.VISIBLE);
                loadImage(contentBean.getPicList().get(0), viewHolder.leftImage, R.drawable.placeholder_news);
            } else {
                viewHolder.leftImage.setVisibility(View.GONE);
            }
            if (size > 1) {
                viewHolder.middleImage.setVisibility(View.VISIBLE);
                loadImage(contentBean.getPicList().get(1), viewHolder.middleImage, R.drawable.placeholder_news);
            } else {
                viewHolder.middleImage.setVisibility(View.GONE);
            }
            if (size > 2) {
                viewHolder.rightImage.setVisibility(View.VISIBLE);
                loadImage(contentBean.getPicList().get(2), viewHolder.rightImage, R.drawable.placeholder_news);
            } else {
                viewHolder.rightImage.setVisibility(View.GONE);
            }
        } else if (myViewHolder instanceof ViewHolderOther) {
            ViewHolderOther viewHolder = (ViewHolderOther) myViewHolder;
            viewHolder.titleText.setText(contentBean.getTitle());
            viewHolder.timeText.setText(contentBean.getCreateTime());
            viewHolder.tagText.setText(contentBean.getAccountName());
            bindTextRow(viewHolder.commentLayout, viewHolder.commentText, contentBean.getCommentNum());
            bindTextRow(viewHolder.thumbsLayout, viewHolder.thumbsUpText, contentBean.getThumbsUpNum());
            bindTextRow(viewHolder.readingLayout, viewHolder.readingText, contentBean.getReadingNum());

            int placeholder;
            // Only the exact account id "message" gets the news-center placeholder; any other id,
            // including null, gets the approval placeholder.
            if ("message".equals(accountId)) {
                placeholder = R.drawable.placeholder_home_news_center;
            } else {
                placeholder = R.drawable.placeholder_home_news_approval;
            }
            loadImage(imageUrl, viewHolder.leftIcon, placeholder);

            viewHolder.unreadDot.setVisibility(contentBean.getReadStatus() == 0 ? View.VISIBLE : View.GONE);
        }
        // A new listener is attached on every bind and reports the position the item had when it
        // was bound.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, i);
                }
            }
        });

    }

    /**
     * Inflating with the parent but without attaching lets the parent's layout params apply while
     * RecyclerView attaches the view itself. Types 3 and 4 share the multi-image layout, and 5 or
     * any unknown type falls to the other layout.
     */
    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        switch (i) {
            case 0:
                return new ViewHolderZero(inflater.inflate(R.layout.item_home_news_msg_zero, viewGroup, false));
            case 1:
                return new ViewHolderNewsOneIconText(inflater.inflate(R.layout.item_home_news_msg_one_text, viewGroup, false));
            case 2:
                return new ViewHolderNewsOneLargeIcon(inflater.inflate(R.layout.item_home_news_msg_one_large, viewGroup, false));
            case 3:
            case 4:
                return new ViewHolderMore(inflater.inflate(R.layout.item_home_news_msg_more, viewGroup, false));
            case 5:
            default:
                return new ViewHolderOther(inflater.inflate(R.layout.item_home_news_msg_other, viewGroup, false));
        }
    }

    /**
     * May be called at any time; bound items pick up the new listener on their next click.
     */
    public void setClickListener(BaseRvItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holder for type 5 and any unrecognized type: a left icon with text and counter rows.
     */
    class ViewHolderOther extends MyViewHolder {
        ImageView leftIcon;
        TextView titleText, timeText, tagText, thumbsUpText, commentText, readingText;
        LinearLayout thumbsLayout, commentLayout, readingLayout;
        ImageView unreadDot;

        ViewHolderOther(View v) {
            super(v);
            leftIcon = (ImageView) v.findViewById(R.id.iv_left);

            titleText = (TextView) v.findViewById(R.id.tv_title);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            tagText = (TextView) v.findViewById(R.id.tv_tag);
            unreadDot = (ImageView) v.findViewById(R.id.iv_unread);

            thumbsUpText = (TextView) v.findViewById(R.id.tv_thumbs);
            commentText = (TextView) v.findViewById(R.id.tv_comment);
            readingText = (TextView) v.findViewById(R.id.tv_reading);

            thumbsLayout = (LinearLayout) v.findViewById(R.id.llyt_thumbs);
            commentLayout = (LinearLayout) v.findViewById(R.id.llyt_comment);
            readingLayout = (LinearLayout) v.findViewById(R.id.llyt_reading);
        }
    }

    /**
     * Holder for types 3 and 4, with three image slots that onBindViewHolder shows or hides by
     * picture count.
     */
    class ViewHolderMore extends MyViewHolder {
        TextView titleText, timeText, tagText, thumbsUpText, commentText, readingText;
        LinearLayout thumbsLayout, commentLayout, readingLayout;
        ImageView leftImage, middleImage, rightImage, unreadDot;

        ViewHolderMore(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);

            leftImage = (ImageView) view.findViewById(R.id.iv_news_left);
            middleImage = (ImageView) view.findViewById(R.id.iv_news_middle);
            rightImage = (ImageView) view.findViewById(R.id.iv_news_right);

            timeText = (TextView) view.findViewById(R.id.tv_time);
            tagText = (TextView) view.findViewById(R.id.tv_tag);
            unreadDot = (ImageView) view.findViewById(R.id.iv_unread);

            thumbsUpText = (TextView) view.findViewById(R.id.tv_thumbs);
            commentText = (TextView) view.findViewById(R.id.tv_comment);
            readingText = (TextView) view.findViewById(R.id.tv_reading);

            thumbsLayout = (LinearLayout) view.findViewById(R.id.llyt_thumbs);
            commentLayout = (LinearLayout) view.findViewById(R.id.llyt_comment);
            readingLayout = (LinearLayout) view.findViewById(R.id.llyt_reading);
        }
    }

    /**
     * Holder for type 2: one large image with the text and counter rows.
     */
    class ViewHolderNewsOneLargeIcon extends MyViewHolder {
        ImageView largeIcon, unreadDot;
        TextView titleText, timeText, tagText, thumbsUpText, commentText, readingText;
        LinearLayout thumbsLayout, commentLayout, readingLayout;

        ViewHolderNewsOneLargeIcon(View view) {
            super(view);
            largeIcon = (ImageView) view.findViewById(R.id.iv_large);

            titleText = (TextView) view.findViewById(R.id.tv_title);

            timeText = (TextView) view.findViewById(R.id.tv_time);
            tagText = (TextView) view.findViewById(R.id.tv_tag);
            unreadDot = (ImageView) view.findViewById(R.id.iv_unread);

            thumbsUpText = (TextView) view.findViewById(R.id.tv_thumbs);
            commentText = (TextView) view.findViewById(R.id.tv_comment);
            readingText = (TextView) view.findViewById(R.id.tv_reading);

            thumbsLayout = (LinearLayout) view.findViewById(R.id.llyt_thumbs);
            commentLayout = (LinearLayout) view.findViewById(R.id.llyt_comment);
            readingLayout = (LinearLayout) view.findViewById(R.id.llyt_reading);
        }
    }

    /**
     * Holder for type 1: a left icon next to the text, used when a single picture has a
     * description.
     */
    class ViewHolderNewsOneIconText extends MyViewHolder {
        ImageView leftIcon, unreadDot;
        TextView titleText, timeText, tagText, thumbsUpText, commentText, readingText;
        LinearLayout thumbsLayout, commentLayout, readingLayout;

        ViewHolderNewsOneIconText(View view) {
            super(view);
            leftIcon = (ImageView) view.findViewById(R.id.iv_left);

            titleText = (TextView) view.findViewById(R.id.tv_title);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            tagText = (TextView) view.findViewById(R.id.tv_tag);
            unreadDot = (ImageView) view.findViewById(R.id.iv_unread);

            thumbsUpText = (TextView) view.findViewById(R.id.tv_thumbs);
            commentText = (TextView) view.findViewById(R.id.tv_comment);
            readingText = (TextView) view.findViewById(R.id.tv_reading);

            thumbsLayout = (LinearLayout) view.findViewById(R.id.llyt_thumbs);
            commentLayout = (LinearLayout) view.findViewById(R.id.llyt_comment);
            readingLayout = (LinearLayout) view.findViewById(R.id.llyt_reading);

        }
    }

    /**
     * Holder for type 0: text, counter rows and the unread dot only, with no image view.
     */
    class ViewHolderZero extends MyViewHolder {
        TextView titleText, timeText, tagText, thumbsUpText, commentText, readingText;
        LinearLayout thumbsLayout, commentLayout, readingLayout;
        ImageView unreadDot;

        ViewHolderZero(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            tagText = (TextView) view.findViewById(R.id.tv_tag);
            unreadDot = (ImageView) view.findViewById(R.id.iv_unread);

            thumbsUpText = (TextView) view.findViewById(R.id.tv_thumbs);
            commentText = (TextView) view.findViewById(R.id.tv_comment);
            readingText = (TextView) view.findViewById(R.id.tv_reading);

            thumbsLayout = (LinearLayout) view.findViewById(R.id.llyt_thumbs);
            commentLayout = (LinearLayout) view.findViewById(R.id.llyt_comment);
            readingLayout = (LinearLayout) view.findViewById(R.id.llyt_reading);
        }
    }

    /**
     * Common base that lets onCreateViewHolder return any of the five holders; binding tells them
     * apart with instanceof.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        MyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * A null or empty value hides the whole row. Otherwise the row is shown and the text is set.
     * The text is not cleared when the row is hidden, which is harmless because the row is gone. A
     * layout without one of these views yields null from findViewById, which is tolerated here.
     */
    private void bindTextRow(LinearLayout layout, TextView textView, String msg) {
        if (TextUtils.isEmpty(msg)) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        } else {
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setText(msg);
            }
        }
    }

    /**
     * The placeholder shows until the image arrives. Loading into the view replaces any earlier
     * Glide request on that view, so a recycled holder does not show an older item's picture.
     */
    private void loadImage(String url, ImageView imageView, int placeholderId) {
        GlideApp.with(context).load(url).placeholder(placeholderId).apply(buildRequestOptions()).into(imageView);
    }
}
