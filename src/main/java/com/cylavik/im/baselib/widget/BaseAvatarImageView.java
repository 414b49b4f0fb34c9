/*
 * Loads avatar images from http URLs into the view, falling back to a default drawable.
 * startLoadAvatar stores the URL, size, default image and tag, and marks whether the URL changed.
 * While the context's scrollable is scrolling it loads only from cache; otherwise it takes the
 * normal path. refresh later reloads with the stored values if the URL is still valid and the
 * change flag is set, and a normal load clears that flag.
 */
package com.cylavik.im.baselib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.cylavik.im.baselib.R;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.widget.BaseImageView;
import com.cylavik.im.ui.base.iscroll.IRefresh;
import com.cylavik.im.ui.base.iscroll.IScrollable;
import com.cylavik.im.ui.base.iscroll.IScrollableHelper;

public class BaseAvatarImageView extends BaseImageView implements IRefresh{

    /**
     * True when the latest URL differs from the one shown before and has not yet had a normal
     * load.
     */
    protected boolean mChanged = false;
    protected Object mTag;
    /**
     * Default drawable that refresh passes on to its reload.
     */
    private int mLoadDefaultImg;

    public BaseAvatarImageView(Context context) {
        super(context);
        init();
    }

    public BaseAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // mDefaultImg is the default that the two-argument startLoadAvatar uses.
        mDefaultImg = R.drawable.iv_default_single_avatar;
    }

    private void loadAvatar(String url, int width, int height,int defaultImg, Object tag) {
        if (!isValidatePath(url)) {
            setImageResource(defaultImg);
            return;
        }
        if (width > 0 && height > 0) {
            // URLs on these two hosts load through the target-based call when a positive size is
            // known.
            if (url.contains("welcome.im-host.example") || url.contains("file.im-host.example")) {
                ImageManager.loadAvatarIntoTarget(getContext(), url, this,width, height, defaultImg, tag);
            } else {
                ImageManager.loadAvatar(getContext(), url, this,width, height, defaultImg, tag);
            }
        }
        else {
            // Any non-positive width or height takes the size-free load.
            ImageManager.loadAvatarDefault(getContext(), url, this,defaultImg, tag);
        }
    }

    private void loadAvatarFromCache(String url, int width, int height,int defaultImg, Object tag) {
        if (!isValidatePath(url)) {
            setImageResource(defaultImg);
            return;
        }
        if (width > 0 && height > 0) {
            if (url.contains("welcome.im-host.example") || url.contains("file.im-host.example")) {
                ImageManager.loadCachedAvatarIntoTarget(getContext(), url, this,width, height, defaultImg, tag);
            } else {
                ImageManager.loadCachedImage(getContext(), url, this,width, height, defaultImg, tag);
            }
        }
        else {
            // Without a usable size, the cache lookup uses 100 by 100.
            ImageManager.loadCachedImage(getContext(), url, this, 100, 100, defaultImg, tag);
        }
    }

    protected boolean isValidatePath(String url) {
        // Accepts both http and https, since only the prefix is checked; null and empty strings
        // fail.
        return url != null && url.startsWith("http");
    }

    @Override
    public void refresh() {
        if (isValidatePath(mImgUrl) && mChanged) { // 不是空url 并且图片有变化的时候， 重新加载
            loadAvatar(mImgUrl, mImgWidth, mImgHeight, mLoadDefaultImg, mTag);
        }
    }

    public void startLoadAvatar(String url, Object tag) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // Layout sizes of MATCH_PARENT (-1) or WRAP_CONTENT (-2) are not positive, so the load
            // goes down the size-free branch.
            mImgWidth = lp.width;
            mImgHeight = lp.height;
        }
        startLoadAvatar(url, mImgWidth, mImgHeight, mDefaultImg, tag);
    }

    public void startLoadAvatar(String url, int width,int height, int defaultImg, Object tag) {
        if(url != null && !TextUtils.isEmpty(url)) { // 这张图片之前有没有展示过
            // The same non-empty URL again gives false and a new one gives true; an empty URL
            // after a non-empty one gives true, and empty after empty leaves the flag as it was.
            mChanged = !url.equals(mImgUrl);
        }
        else if (mImgUrl != null && !TextUtils.isEmpty(mImgUrl)) {
            mChanged = true;
        }
        mImgUrl = url;
        mImgWidth = width;
        mImgHeight = height;
        mLoadDefaultImg = defaultImg;
        mTag = tag;

        // 列表滚动时只从缓存加载
        IScrollable scrollable = IScrollableHelper.getScrollable(getContext());
        if (scrollable != null && scrollable.isScroll()) {
            // mChanged stays set here, so refresh can do the full load later.
            loadAvatarFromCache(url, width, height, defaultImg, tag);
        }
        else {
            loadAvatar(url, width, height, defaultImg, tag);
            mChanged = false;
        }
    }
}
