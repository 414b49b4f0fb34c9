/*
 * Image view for user and group avatars that pads itself by 7dp and loads images through
 * ImageManager. The shape flag chooses circular or plain loading, and the size chooses sized or
 * default-size loading. startLoadAvatar stores the URL, size, default drawable and shape in fields
 * inherited from BaseAvatarImageView, and sets mChanged when the URL differs from the last one.
 * While the enclosing IScrollable scrolls, it loads from cache only and leaves mChanged set, so
 * refresh can do the full load later.
 */
package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.cylavik.im.baselib.widget.BaseAvatarImageView;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.ui.base.iscroll.IScrollable;
import com.cylavik.im.ui.base.iscroll.IScrollableHelper;

public class AvatarView extends BaseAvatarImageView {

    private boolean isRoundAvatar;

    public AvatarView(Context context) {
        super(context);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Converts 7dp to pixels with ScreenUtil and applies it on all four sides.
        int padding = ScreenUtil.getInstance().dp2px(7);
        setPadding(padding, padding, padding, padding);
    }

    private void loadAvatar(String imgUrl, int width, int height, int defaultIv, Object tag, boolean isRoundAvatar) {
        // Paths rejected by isValidatePath show the default drawable and start no request.
        if (!isValidatePath(imgUrl)) {
            setImageResource(defaultIv);
            return;
        }

        // The sized loaders need both dimensions positive; a width of 0 or MATCH_PARENT (-1) falls
        // through to the default-size loaders.
        if (width > 0 && height > 0) {
            if (isRoundAvatar) {
                // Round avatars whose URL contains either host string use loadAvatarIntoTarget
                // rather than the circle loader.
                if (imgUrl.contains("welcome.imhost.example") || imgUrl.contains("file.imhost.example")) {
                    ImageManager.loadAvatarIntoTarget(getContext(), imgUrl, this, width, height, defaultIv, tag);
                } else {
                    ImageManager.loadCircleAvatar(getContext(), imgUrl, this, width, height, defaultIv, tag);
                }
            } else {
                ImageManager.loadAvatar(getContext(), imgUrl, this, width, height, defaultIv, tag);
            }
        } else {
            if (isRoundAvatar) {
                ImageManager.loadCircleAvatarDefault(getContext(), imgUrl, this, defaultIv, tag);
            } else {
                ImageManager.loadAvatarDefault(getContext(), imgUrl, this, defaultIv, tag);
            }
        }
    }

    private void loadAvatarFromCache(String imgUrl, int width, int height, int defaultIv, Object tag, boolean isRoundAvatar) {
        if (!isValidatePath(imgUrl)) {
            setImageResource(defaultIv);
            return;
        }

        if (width > 0 && height > 0) {
            if (isRoundAvatar) {
                if (imgUrl.contains("welcome.imhost.example") || imgUrl.contains("file.imhost.example")) {
                    ImageManager.loadCachedAvatarIntoTarget(getContext(), imgUrl, this, width, height, defaultIv, tag);
                } else {
                    ImageManager.loadCachedCircleAvatar(getContext(), imgUrl, this, width, height, defaultIv, tag);
                }
            } else {
                ImageManager.loadCachedImage(getContext(), imgUrl, this, width, height, defaultIv, tag);
            }
        } else {
            if (isRoundAvatar) {
                ImageManager.loadCachedCircleAvatarDefault(getContext(), imgUrl, this, defaultIv, tag);
            } else {
                ImageManager.loadCachedCircleAvatarSimple(getContext(), imgUrl, this, defaultIv, tag);
            }
        }
    }

    @Override
    public void refresh() {
        // Loads only while a change is still pending, as after a cache-only load during scrolling.
        if (isValidatePath(mImgUrl) && mChanged) {
            loadAvatar(mImgUrl, mImgWidth, mImgHeight, mDefaultImg, mTag, isRoundAvatar);
        }
    }

    public void setAvatar(String url) {
        setAvatar(url, true);
    }

    public void setAvatar(String url, @DrawableRes int defaultIv) {
        setAvatar(url, defaultIv, true);
    }

    public void setAvatar(String url, boolean isRoundAvatar) {
        // Default drawable: "群" picks the deleted-group image and "file_transfer" the
        // file-transfer image. Otherwise round avatars get the single-user default and square ones
        // the group default.
        int defaultIv = R.drawable.iv_default_group_avatar;
        if ("群".equals(url)) {
            defaultIv = R.drawable.delete_group_avatar;
        } else if ("file_transfer".equals(url)) {
            defaultIv = R.drawable.ic_file_transfer_avatar;
        } else if (isRoundAvatar) {
            defaultIv = R.drawable.iv_default_single_avatar;
        }
        setAvatar(url, defaultIv, isRoundAvatar);
    }

    public void setAvatar(String url, @DrawableRes int defaultIv, boolean isRoundAvatar) {
        // The layout width serves as both width and height, so layout params must exist before
        // this call; a WRAP_CONTENT width (-2) leads to the default-size loaders.
        int layoutParam = getLayoutParams().width;
        startLoadAvatar(url, layoutParam, layoutParam, defaultIv, isRoundAvatar);
    }

    public void setPadding(int padding) {
        int px = ScreenUtil.getInstance().dp2px(padding);
        setPadding(px, px, px, px);
    }

    public void startLoadAvatar(String imgUrl, int width, int height, int defaultIv, boolean isRoundAvatar) {
        this.isRoundAvatar = isRoundAvatar;
        mDefaultImg = defaultIv;
        // A non-empty URL counts as changed when it differs from the stored one. A null or empty
        // URL counts as changed only if a non-empty one was stored; otherwise mChanged keeps its
        // old value.
        if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
            mChanged = !imgUrl.equals(mImgUrl);
        } else {
            if (mImgUrl != null && !TextUtils.isEmpty(mImgUrl)) {
                mChanged = true;
            }
        }
        mImgUrl = imgUrl;
        mImgWidth = width;
        mImgHeight = height;
        IScrollable iScrollable = IScrollableHelper.getScrollable(getContext());
        if (iScrollable != null && iScrollable.isScroll()) {
            loadAvatarFromCache(imgUrl, width, height, defaultIv, null, isRoundAvatar);
        } else {
            loadAvatar(imgUrl, width, height, defaultIv, null, isRoundAvatar);
            // Cleared only after a direct load. The null tag passed here differs from refresh,
            // which passes mTag.
            mChanged = false;
        }
    }
}
