/*
 * Loads an image from a URL or path string into an ImageView through Glide, tied to the given
 * context.
 */
package com.cylavik.im.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoader {


    public static void loadImage(Context context,String imageUrl,ImageView imageView){
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);
    }
}
