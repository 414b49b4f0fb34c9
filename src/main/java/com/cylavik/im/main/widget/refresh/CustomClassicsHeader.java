/*
 * A pull-to-refresh header that implements the library's RefreshHeader and shows a progress image
 * centred in a horizontal row, laid out below a hidden spacer as tall as the status bar. The
 * constructors build every child view in code, read the ClassicsHeader styled attributes and store
 * the vertical padding in fields that onMeasure later applies. The refresh layout then drives it:
 * onInitialized hands over the kernel, onStateChanged shows or hides the progress image,
 * onStartAnimator starts its animation, and onFinish stops and hides it and returns the delay. The
 * animation is taken from mProgressDrawable when set, otherwise from the progress view's
 * background if that is an AnimationDrawable. The progress setters clear mProgressDrawable to
 * switch to that second path.
 */
package com.cylavik.im.main.widget.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.scwang.smartrefresh.layout.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class CustomClassicsHeader extends RelativeLayout implements RefreshHeader {

    public static String REFRESH_HEADER_PULLDOWN = "";

    public static String REFRESH_HEADER_REFRESHING = "";

    public static String REFRESH_HEADER_LOADING = "";

    public static String REFRESH_HEADER_RELEASE = "";

    public static String REFRESH_HEADER_FINISH = "";

    public static String REFRESH_HEADER_FAILED = "";

    /**
     * Fixed id of the status-bar spacer: the content row's BELOW rule and visibleHeaderExtra both
     * find the spacer by it, so no other child may use it.
     */
    private static final int ID_NOTCH = 10000;

    protected ImageView mProgressView;
    protected TextView mTitleText;
    protected RefreshKernel mRefreshKernel;
    protected int mBackgroundColor;
    /**
     * Non-null only while the progress view's background is the AnimationDrawable created in
     * initView; each progress setter nulls it.
     */
    protected AnimationDrawable mProgressDrawable;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected int mFinishDelay = 500;//延迟500毫秒之后再弹回
    /**
     * Vertical padding that onMeasure reapplies when the height is not EXACTLY; initView sets both
     * fields and onReleased zeroes them.
     */
    protected int mPaddingTop = 20;
    protected int mPaddingBottom = 20;
    protected boolean mEnableLastTime = true;

    //<editor-fold desc="视图初始化">
    public CustomClassicsHeader(Context context) {
        super(context);

        initView(context, null);
    }

    public CustomClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public CustomClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomClassicsHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Zero width and a height equal to the status bar height: the spacer only pushes content
        // down, and only once visibleHeaderExtra makes it visible.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, SystemBarStyleCompat.getStatusBarHeight(context));

        View notchView = new View(getContext());
        notchView.setId(ID_NOTCH);
        notchView.setVisibility(GONE);
        addView(notchView, layoutParams);

        DensityUtil density = new DensityUtil();

        LinearLayout frContent = new LinearLayout(context);
        frContent.setId(android.R.id.widget_frame);
        frContent.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout layout = new RelativeLayout(context);
        layout.setPadding(DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5), DensityUtil.dp2px(5));

        mProgressView = new ImageView(context);

        RelativeLayout.LayoutParams lpProgress = new RelativeLayout.LayoutParams(DensityUtil.dp2px(60), DensityUtil.dp2px(40));
        lpProgress.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mProgressView, lpProgress);

        LinearLayout.LayoutParams lpLayout = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the padded progress container take the row's remaining width, so the
        // progress image centres across the whole row.
        lpLayout.weight = 1;
        lpLayout.gravity = Gravity.CENTER_VERTICAL;

        frContent.addView(layout, lpLayout);

        RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpContent.addRule(RelativeLayout.BELOW, ID_NOTCH);
        lpContent.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(frContent, lpContent);

        // Outside the layout editor the progress image starts hidden, and onStateChanged shows it
        // once pulling begins.
        if (!isInEditMode()) {
            mProgressView.setVisibility(GONE);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClassicsHeader);
        mFinishDelay = ta.getInt(9, mFinishDelay);
        mEnableLastTime = ta.getBoolean(8, mEnableLastTime);
        // The stored integer is used as an index into SpinnerStyle.values(), so it must lie
        // between 0 and values().length - 1.
        mSpinnerStyle = SpinnerStyle.values()[ta.getInt(1, mSpinnerStyle.ordinal())];

        // lpProgress is already attached to mProgressView, so changing its margin here takes
        // effect at the next layout pass.
        lpProgress.rightMargin = ta.getDimensionPixelSize(4, density.dip2px(5));

        if (hasValue(ta, 5)) {
            mProgressView.setBackground(ta.getDrawable(5));
        } else {
            // The frameless AnimationDrawable is kept in mProgressDrawable, so onStartAnimator and
            // onFinish act on it directly and don't inspect the background.
            AnimationDrawable animationDrawable = mProgressDrawable = new AnimationDrawable();
            mProgressView.setBackground(animationDrawable);
        }


        // A colour of 0 counts as unset. With only a primary colour, setPrimaryColors picks the
        // accent itself: 0xff666666 for opaque white, 0xffffffff for any other colour.
        int primaryColor = ta.getColor(10, 0);
        int accentColor = ta.getColor(0, 0);
        if (primaryColor != 0) {
            if (accentColor != 0) {
                setPrimaryColors(primaryColor, accentColor);
            } else {
                setPrimaryColors(primaryColor);
            }
        } else if (accentColor != 0) {
            // Passing 0 as the primary colour also sets the background to 0, unless the background
            // is a BitmapDrawable.
            setPrimaryColors(0, accentColor);
        }
        ta.recycle();

        // A side left at 0 gets the default density.dip2px(20) and a nonzero side is kept; either way
        // the result is stored in the fields because onMeasure overwrites the view's padding.
        if (getPaddingTop() == 0 && getPaddingBottom() == 0) {
            setPadding(getPaddingLeft(), mPaddingTop = density.dip2px(20), getPaddingRight(), mPaddingBottom = density.dip2px(20));
        } else if (getPaddingTop() == 0 && getPaddingBottom() != 0) {
            setPadding(getPaddingLeft(), mPaddingTop = density.dip2px(20), getPaddingRight(), mPaddingBottom = getPaddingBottom());
        } else if (getPaddingBottom() == 0) {
            setPadding(getPaddingLeft(), mPaddingTop = getPaddingTop(), getPaddingRight(), mPaddingBottom = density.dip2px(20));
        } else {
            mPaddingTop = getPaddingTop();
            mPaddingBottom = getPaddingBottom();
        }
    }

    public ImageView getProgressView() {
        return mProgressView;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public TextView getTitleText() {
        return mTitleText;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Any exception from the lookup is reported as "no value", so initView falls back to the
     * built-in AnimationDrawable.
     */
    public boolean hasValue(TypedArray ta, int resId) {
        try {
            return ta.hasValue(resId);
        } catch (Exception e) {
            return false;
        }

    }

    //</editor-fold>

    //<editor-fold desc="RefreshHeader">
    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops whichever animation onStartAnimator started: the stored drawable, or else an
        // AnimationDrawable background installed by setProgressDrawable or setProgressResource.
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        } else {
            if (mProgressView.getBackground() != null && mProgressView.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) mProgressView.getBackground();
                animationDrawable.stop();
            }
        }

        mProgressView.setVisibility(GONE);

        // Returned to the layout as the wait in milliseconds before it springs back, 500 unless an
        // attribute or setFinishDelay changed it.
        return mFinishDelay;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // The kernel is kept so that setPrimaryColor can forward later colour changes; at this
        // point it receives whatever colour was set before, or 0.
        mRefreshKernel = kernel;
        mRefreshKernel.requestDrawBackgroundForHeader(mBackgroundColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact height, vertical padding is dropped so the content fits the given height.
        // Otherwise the stored padding restores the natural height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
        // After a release, any later measure with a non-exact height gets no vertical padding.
        mPaddingBottom = 0;
        mPaddingTop = 0;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        if (mProgressDrawable != null) {
            mProgressDrawable.start();//开始动画
        } else {
            if (mProgressView.getBackground() != null && mProgressView.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) mProgressView.getBackground();
                animationDrawable.start();
            }
        }
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share the show branch and Loading hides the image. Any other
        // state leaves visibility as it was, so ReleaseToRefresh keeps the image shown.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mProgressView.setVisibility(VISIBLE);
                break;
            case Refreshing:
                mProgressView.setVisibility(View.VISIBLE);
                break;
            case Loading:
                mProgressView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //</editor-fold>

    //<editor-fold desc="自定义属性方法">

    public CustomClassicsHeader setAccentColor(int accentColor) {
        // Changes nothing unless a title view is present.
        if (mTitleText != null) {
            mTitleText.setTextColor(accentColor);
        }
        return this;
    }

    public CustomClassicsHeader setFinishDelay(int delay) {
        this.mFinishDelay = delay;
        return this;
    }

    public CustomClassicsHeader setPrimaryColor(int primaryColor) {
        // Paints this view's own background and also asks the kernel, once it is set, to draw the
        // same colour behind the header.
        this.mBackgroundColor = primaryColor;
        setBackgroundColor(mBackgroundColor);

        if (mRefreshKernel != null) {
            mRefreshKernel.requestDrawBackgroundForHeader(mBackgroundColor);
        }
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            // An existing bitmap background is kept, so only the accent colour changes in that
            // case.
            if (!(this.getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
            if (colors.length > 1) {
                setAccentColor(colors[1]);
            } else {
                // Without an accent colour, an opaque white primary gets dark grey text and any
                // other primary gets white text.
                setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }


    public CustomClassicsHeader setProgressBitmap(Bitmap bitmap) {
        // A BitmapDrawable is not an AnimationDrawable, so after this call onStartAnimator and
        // onFinish leave the image static.
        mProgressDrawable = null;
        mProgressView.setBackground(new BitmapDrawable(bitmap));
        return this;
    }


    public CustomClassicsHeader setProgressDrawable(Drawable drawable) {
        mProgressDrawable = null;
        mProgressView.setBackground(drawable);
        return this;
    }

    public CustomClassicsHeader setProgressResource(@DrawableRes int resId) {
        mProgressDrawable = null;
        // If the resource inflates to an AnimationDrawable, the background fallback in
        // onStartAnimator and onFinish still starts and stops it.
        mProgressView.setBackgroundResource(resId);
        return this;
    }


    public CustomClassicsHeader setSpinnerStyle(SpinnerStyle mSpinnerStyle) {
        this.mSpinnerStyle = mSpinnerStyle;
        return this;
    }

    /**
     * 设置标题文本尺寸（单位：sp）
     */
    public CustomClassicsHeader setTextSizeTitle(float size) {
        if (mTitleText != null) {
            mTitleText.setTextSize(size);
        }
        if (mRefreshKernel != null) {
            // A new text size can change the header's height, so the kernel is asked to remeasure
            // it.
            mRefreshKernel.requestRemeasureHeightForHeader();
        }
        return this;
    }

    /**
     * 设置标题文本尺寸（指定单位）
     */
    public CustomClassicsHeader setTextSizeTitle(int unit, float size) {
        if (mTitleText != null) {
            mTitleText.setTextSize(unit, size);
        }
        if (mRefreshKernel != null) {
            mRefreshKernel.requestRemeasureHeightForHeader();
        }
        return this;
    }


    public void visibleHeaderExtra() {
        // Showing the spacer moves the content row down by the status bar height. Nothing in this
        // class hides it again.
        View view = findViewById(ID_NOTCH);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

}
