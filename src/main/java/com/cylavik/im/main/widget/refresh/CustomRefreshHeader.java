/*
 * A pull-to-refresh header for the SmartRefresh layout that shows one frame-animated image centred
 * near the top, padded and filled with the refresh_bg colour. Every constructor leads into
 * initView, which builds the image view and reads optional colour attributes from the
 * ClassicsHeader styleable. The layout then drives it through callbacks: onInitialized hands over
 * the kernel, onStateChanged shows or hides the image, onStartAnimator starts the animation and
 * onFinish stops it and hides the image. A primary colour reaches both this view's background and
 * the kernel's header background through setPrimaryColor.
 */
package com.cylavik.im.main.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.cylavik.im.main.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class CustomRefreshHeader extends RelativeLayout implements RefreshHeader {

    /**
     * Carries the animation as its background, not as its image source, so the start and stop code
     * reads it back through getBackground.
     */
    protected ImageView mProgressView;
    /**
     * Colour handed to the kernel for the header background; it stays 0 until setPrimaryColor
     * runs, because initView paints refresh_bg directly onto the view without storing it here.
     */
    protected int mBackgroundColor;
    /**
     * Null until onInitialized; setPrimaryColor checks it, and a colour stored before then is
     * pushed to the kernel from onInitialized instead.
     */
    protected RefreshKernel mRefreshKernel;

    public CustomRefreshHeader(Context context) {
        // With null attrs, obtainStyledAttributes in initView yields only defaults, so both colour
        // reads return 0 and none of the colour branches runs.
        super(context, null);
        initView(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Padding is 5 dp left and right and 12 dp top and bottom, converted to pixels for the
        // screen density.
        setPadding(DensityUtil.dp2px(5), DensityUtil.dp2px( 12),DensityUtil.dp2px( 5), DensityUtil.dp2px( 12));

        this.setBackgroundColor(ContextCompat.getColor(context, R.color.refresh_bg));

        mProgressView = new ImageView(context);
        mProgressView.setBackgroundResource(R.drawable.anim_pull_refreshing);

        // A fixed 45 x 30 dp box, centred horizontally within the header.
        LayoutParams params = new LayoutParams(DensityUtil.dp2px( 45), DensityUtil.dp2px( 30));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mProgressView, params);
        // The reads below pick entries by position in the ClassicsHeader styleable array with 0 as
        // the fallback, so a colour given as 0 counts as not set.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader);
        //加载存在两个颜色情况
        int primaryColor = ta.getColor(10, 0);
        int accentColor = ta.getColor(0, 0);
        if (primaryColor != 0 && accentColor != 0) {
            setPrimaryColors(primaryColor, accentColor);
        } else if (primaryColor != 0 && accentColor == 0) {
            //加载存在1个颜色情况
            setPrimaryColors(primaryColor);
        } else if (accentColor != 0) {
            // With only an accent colour, only the accent is applied and the refresh_bg
            // background stays.
            setAccentColor(accentColor);
        }
        // Returns the TypedArray to the framework; it must not be read after this call.
        ta.recycle();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Tells the layout this header takes no horizontal drag, and onHorizontalDrag is left
        // empty to match.
        return false;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The instanceof test already rejects null; any background that is not an
        // AnimationDrawable is left untouched.
        if (mProgressView.getBackground() != null && mProgressView.getBackground() instanceof  AnimationDrawable) {
            ((AnimationDrawable)mProgressView.getBackground()).stop();
        }
        mProgressView.setVisibility(View.GONE);
        // Returning 0 asks the layout for no extra delay before it closes the header.
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        mRefreshKernel = kernel;
        // Pushes whatever primary colour was stored before the kernel existed, or 0 if none was
        // set.
        mRefreshKernel.requestDrawBackgroundForHeader(mBackgroundColor);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }


    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // None and PullDownToRefresh fall through to one branch so the image shows again for the
        // next pull after onFinish hid it; states not listed leave visibility as it is.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mProgressView.setVisibility(VISIBLE);
                break;
            case Refreshing:
                mProgressView.setVisibility(VISIBLE);
                break;
            case Loading:
                mProgressView.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {
        if (mProgressView.getBackground() != null && mProgressView.getBackground() instanceof  AnimationDrawable) {
            ((AnimationDrawable)mProgressView.getBackground()).start();
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content instead of staying fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    public CustomRefreshHeader setAccentColor(@ColorInt int accentColor) {
        return this;
    }

    /**
     * Stores the colour, paints it on this view and, once the kernel is known, also asks the
     * kernel to paint the header background with it.
     */
    public CustomRefreshHeader setPrimaryColor(@ColorInt int primaryColor) {
        mBackgroundColor = primaryColor;
        setBackgroundColor(mBackgroundColor);
        if (mRefreshKernel != null) {
            mRefreshKernel.requestDrawBackgroundForHeader(mBackgroundColor);
        }
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            // A bitmap background is kept; a colour background, including the initial refresh_bg
            // one, is replaced by the primary colour.
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
            if (colors.length > 1) {
                setAccentColor(colors[1]);
            } else {
                // With a single colour the accent is derived from it: 0xffffffff maps to
                // 0xff666666 and every other value maps to 0xffffffff.
                setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }
}
