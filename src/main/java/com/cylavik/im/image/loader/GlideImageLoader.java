/*
 * Adapts the Banner library's loader to Glide. Each slide's path object goes straight to
 * Glide.load, with the request tied to the given context.
 */
package com.cylavik.im.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图(Banner)的图片加载：交给 Glide，path 可以是 url、文件或资源
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }
}
