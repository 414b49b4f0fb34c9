/*
 * A loading view with two modes. Mode 0 shows a small inline panel with a frame animation and
 * text. Mode 1 shows a GIF through Fresco with its own text line. init inflates the layout into
 * this view and caches the stub, panel, image and text. show toggles which part is visible and
 * starts the matching animation, and does nothing beyond the superclass when any cached view is
 * missing. The setters return this for chaining and skip the change when their target view is
 * missing.
 */
package com.torsavex.beetle.mp.cbl.common.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.mvvm.view.widget.LoadingView;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.GenericDraweeView;

public class XLoadingView extends LoadingView {

    private ViewStub mGifLoadingView;
    private LinearLayout mLayoutPartLoading;
    private ImageView mAnimView;
    private TextView mPartTextView;

    public XLoadingView(Context context) {
        this(context, null);
    }

    public XLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attach set to true the returned view is this view itself, so the lookups below
        // search the newly inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.mp_layout_loading, this, true);
        if (rootView == null) {
            return;
        }
        mGifLoadingView = rootView.findViewById(R.id.viewstub_loading);
        mLayoutPartLoading = rootView.findViewById(R.id.ll_part_loading);
        mPartTextView = rootView.findViewById(R.id.tv_loading);
        mAnimView = rootView.findViewById(R.id.iv_loading);
    }

    @Override
    public void show(int mode, CharSequence message) {
        super.show(mode, message);
        if (mGifLoadingView == null || mLayoutPartLoading == null || mAnimView == null || mPartTextView == null) {
            return;
        }
        // Mode 0 shows the panel and hides the GIF stub; any other mode hides the panel. Making a
        // ViewStub visible inflates it, which makes view_gif and tv_gif_loading findable below.
        mGifLoadingView.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        mLayoutPartLoading.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        // Mode 1 before Fresco is initialized, and any mode other than 0 or 1, go to the frame
        // animation branch even though its panel is hidden.
        if (mode == 1 && Fresco.hasBeenInitialized()) {
            // Fresco's local resource scheme loads the drawable given by its numeric id as the URI
            // path.
            Uri uri =
                    new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(R.drawable.gif_loading)).build();
            AbstractDraweeController controller = null;
            try {
                controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(uri).build();
            } catch (Exception e) {
            }
            //降级策略
            if (controller == null) {
                // Builds a controller from a supplier on the application context, with no extra
                // config, when the shared builder threw.
                PipelineDraweeControllerBuilderSupplier supplier = new PipelineDraweeControllerBuilderSupplier(Common.getInstance().getApplicationContext(), null);
                controller = supplier.get().setAutoPlayAnimations(true).setUri(uri).build();
            }
            TextView tvGifLoading = findViewById(R.id.tv_gif_loading);
            GenericDraweeView gdvOSimageH = findViewById(R.id.view_gif);
            if (gdvOSimageH != null) {
                GenericDraweeHierarchy hierarchy = gdvOSimageH.getHierarchy();
                if (hierarchy != null) {
                    // The placeholder is the same drawable, so it shows while the animated image
                    // is loading.
                    hierarchy.setPlaceholderImage(R.drawable.gif_loading);
                    gdvOSimageH.setHierarchy(hierarchy);
                }
                gdvOSimageH.setController(controller);
            }
            // An empty message keeps whatever text the GIF layout already shows.
            if (!TextUtils.isEmpty(message) && tvGifLoading != null) {
                tvGifLoading.setText(message);
            }
        } else {
            // The image's background must be an AnimationDrawable; setting one-shot to false makes
            // it loop until stopped.
            AnimationDrawable  animationDrawable = (AnimationDrawable)(mAnimView.getBackground());
            animationDrawable.setOneShot(false);
            animationDrawable.start();
            if (!TextUtils.isEmpty(message)) {
                mPartTextView.setText(message);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAnimView != null) {
            mAnimView.clearAnimation();
        }
    }


    public XLoadingView setLoadingTextSize(int textSize) {
        if (mPartTextView == null) {
            return this;
        }
        // The int is taken as sp, the unit of TextView.setTextSize with one argument.
        mPartTextView.setTextSize(textSize);
        return this;
    }

    public XLoadingView setPartBackground(Drawable partBackground) {
        if (mLayoutPartLoading == null) {
            return this;
        }
        mLayoutPartLoading.setBackground(partBackground);
        return this;
    }

    public XLoadingView setViewLeftMargin(int leftMargin) {
        // Replaces the panel's layout params with new wrap-content RelativeLayout params, so rules
        // and margins from the layout are dropped and only this left margin, in pixels, remains.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftMargin;
        if (mLayoutPartLoading != null) {
            mLayoutPartLoading.setLayoutParams(params);
        }
        return this;
    }

}
