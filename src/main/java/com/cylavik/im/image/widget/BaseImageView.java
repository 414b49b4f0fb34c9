package com.cylavik.im.image.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cylavik.im.image.ImageManager;

public class BaseImageView extends AppCompatImageView {
    /**
     * -1 marks a size that has not been set; startLoad(url) passes these stored values through.
     */
    protected int mImgWidth = -1;
    protected int mImgHeight = -1;
    protected String mImgUrl;
    protected int mDefaultImg;

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startLoad(String url) {
        startLoad(url, mImgWidth, mImgHeight);
    }

    /**
     * Picks the loader from the size: both dimensions positive goes to the thumbnail call with the
     * given size, anything else to the call that takes the view's own size.
     */
    public void startLoad(String url, int width, int height) {
        if (width > 0 && height > 0) {
            ImageManager.loadImageWithThumbnailSize(getContext(), url, this, width, height);
        } else {
            ImageManager.loadImageAutoSize(getContext(), url, this);
        }
    }

}
