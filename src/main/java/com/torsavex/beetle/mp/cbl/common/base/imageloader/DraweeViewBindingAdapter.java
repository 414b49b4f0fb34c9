/*
 * Data binding adapter that loads an image URL into a SimpleDraweeView through Fresco, with an
 * optional resource used as both placeholder and failure image.
 */
package com.torsavex.beetle.mp.cbl.common.base.imageloader;

import androidx.databinding.BindingAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * <p><b>DraweeViewBindingAdapter</b></p>
 * draweeView bindingAdapter
 *
 */

public class DraweeViewBindingAdapter {

    /**
     * load image by url
     *
     * @param view          draweeView
     * @param url           image url
     * @param defaultResId  default image id
     */
    @BindingAdapter(value = {"imageUrl", "resource"})
    public static void setImageUrl(SimpleDraweeView view, String url, int defaultResId) {
        // A resource id of 0 means no default image, so the hierarchy's placeholder and failure
        // images are left as they were.
        if (defaultResId != 0) {
            view.getHierarchy().setPlaceholderImage(defaultResId);
            view.getHierarchy().setFailureImage(defaultResId);
        }
        // Passing the current controller lets Fresco reuse it. Animated images start playing on
        // their own.
        view.setController(
                Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(url)
                        .setOldController(view.getController())
                        .build());
    }
}
