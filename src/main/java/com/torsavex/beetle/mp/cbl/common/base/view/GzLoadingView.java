/*
 * Loading view with two display modes chosen by the type passed to show. Type 0 shows a block with
 * a frame animation and text; any other type hides that block and shows the gif stub. Type 1, once
 * Fresco is initialized, loads the gif into a drawee view. The child views are looked up once in
 * init. show and the setters do nothing beyond the base behaviour when a child is missing, and the
 * setters return this for chaining.
 */
package com.torsavex.beetle.mp.cbl.common.base.view;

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

import com.torsavex.beetle.mp.cbl.common.base.R;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.mvvm.view.widget.LoadingView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.GenericDraweeView;

/**
 * <p><b>GzLoadingView</b></p>
 * custom gz loadingView
 *
 */

public class GzLoadingView extends LoadingView {

    /**
     * gif view
     */
    private ViewStub mGifLoadingView;

    /**
     * 带文字的view
     */
    private LinearLayout mLayoutPartLoading;
    /**
     * Text of the animation-and-text block.
     */
    private TextView mPartTextView;
    /**
     * Its background is expected to be an AnimationDrawable, which show casts and starts.
     */
    private ImageView mAnimView;

    public GzLoadingView(Context context) {
        this(context, (AttributeSet)null);
    }

    public GzLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GzLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.mp_layout_loading, this, true);
        // Leaves all child fields null, which makes show and the setters fall back to doing
        // nothing of their own.
        if (null == rootView) {
            return ;
        }
        // A ViewStub; setting it VISIBLE in show inflates its layout the first time, which is what
        // brings view_gif and tv_gif_loading into the hierarchy.
        mGifLoadingView =  rootView.findViewById(R.id.viewstub_loading);

        mLayoutPartLoading = rootView.findViewById(R.id.ll_part_loading);
        mPartTextView = rootView.findViewById(R.id.tv_loading);
        mAnimView = rootView.findViewById(R.id.iv_loading);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (null != mAnimView) {

            // Runs after the base dismiss and is skipped when the layout has no iv_loading.
            mAnimView.clearAnimation();
        }
    }
    /**
     *  设置字体大小
     */
    public GzLoadingView setLoadingTextSize(int size) {
        if (null == mPartTextView) {
            return this;
        }

        // TextView.setTextSize with a single number takes the value in sp units.
        mPartTextView.setTextSize(size);
        return this;
    }

    public GzLoadingView setPartBackground(Drawable backgroundDrawable) {
        if (null == mLayoutPartLoading) {
            return this;
        }
        mLayoutPartLoading.setBackground(backgroundDrawable);
        return this;
    }

    public GzLoadingView setViewLeftMargin(int margin) {
        // New RelativeLayout params replace the block's existing ones. Its size becomes
        // wrap_content, and any other margins or rules from the layout are dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin;
        if (null != mLayoutPartLoading ) {
            mLayoutPartLoading.setLayoutParams(layoutParams);
        }

        return this;
    }

    @Override
    public void show(int type, CharSequence msg) {
        super.show(type, msg);
        // All four children must exist; otherwise only the base show runs.
        if (null == mGifLoadingView || null == mLayoutPartLoading || mAnimView == null || null == mPartTextView) {
            return;
        }
        // Type 0 shows the text block and hides the gif; every other type does the opposite.
        mGifLoadingView.setVisibility( type == 0? GONE :VISIBLE);
        mLayoutPartLoading.setVisibility(type == 0 ? VISIBLE: GONE);
        // The gif is loaded only for type 1 with Fresco started. Every other case, including type
        // 1 before initialization, goes to the frame-animation branch below.
        if ( type == 1 &&  Fresco.hasBeenInitialized()) {
            // Builds a Fresco res: URI whose path is the drawable's resource id.
            Uri gifUri = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.gif_loading)).build();
            AbstractDraweeController controller = null;
            // A failure here is swallowed and leaves controller null, which selects the fallback
            // below.
            try {
                controller =
                        Fresco.newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setUri(gifUri)
                                .build();
            } catch (Exception e) {
            }

            // fall back to a standalone controller builder when the shared one fails
            if (null == controller) {
                // If this build throws as well, the exception leaves show uncaught.
                controller= new PipelineDraweeControllerBuilderSupplier(Common.getInstance().getApplicationContext(), null).get()
                        .setAutoPlayAnimations(true)
                        .setUri(gifUri)
                        .build();

            }


            // Looked up on this view rather than the stub, because by now the stub has been
            // replaced by its inflated layout.
            TextView textView =  findViewById(R.id.tv_gif_loading);
            GenericDraweeView gifView = (GenericDraweeView) findViewById(R.id.view_gif);
            if ( null != gifView) {
                GenericDraweeHierarchy gifDraweeHierarchy = gifView.getHierarchy();
                if (null != gifDraweeHierarchy) {
                    // Uses the same drawable as placeholder, so it shows while the animated image
                    // decodes.
                    gifDraweeHierarchy.setPlaceholderImage(R.drawable.gif_loading);
                    gifView.setHierarchy(gifDraweeHierarchy);
                }

                gifView.setController(controller);
            }

            // An empty message keeps whatever text the gif label already had.
            if ( !TextUtils.isEmpty(msg) && textView != null) {
                textView.setText(msg);
            }
        } else {
            // Also runs for types other than 0, where the block is hidden. setOneShot(false) makes
            // the frames loop until stopped.
            AnimationDrawable drawable = (AnimationDrawable) mAnimView.getBackground();
            drawable.setOneShot(false);
            drawable.start();
            // An empty message keeps the previous text.
            if (!TextUtils.isEmpty(msg)) {
                mPartTextView.setText(msg);
            }
        }

    }

}
