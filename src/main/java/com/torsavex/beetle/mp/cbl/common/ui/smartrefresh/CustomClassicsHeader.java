/*
 * Provides a pull-down refresh header for SmartRefreshLayout that swaps a static image for a
 * looping frame animation while refreshing. initView builds the view tree once per constructor: a
 * hidden status-bar-height placeholder, then the data-bound content row laid out below it, then it
 * applies the extraTop flag and the library's ClassicsHeader attributes. The layout later calls
 * onInitialized, which hands over the kernel that the colour and size setters use for redraw and
 * remeasure requests. Before that call those requests are skipped, and the stored colour is
 * replayed when it arrives. onStateChanged, onStartAnimator and onFinish then toggle which image
 * shows and start or stop the animation, while subclasses supply onMoving and may fill in setData.
 */
package com.torsavex.beetle.mp.cbl.common.ui.smartrefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.cbl.common.ui.R;
import com.torsavex.beetle.mp.cbl.common.ui.databinding.MpLayoutSmartRefreshheaderViewAprilBinding;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/***************************************
 * RefreshHeader 下拉刷新-下拉头
 * 基于 SmartRefreshLayout 框架
 ****************************************/
@SuppressLint("RestrictedApi")
public abstract class CustomClassicsHeader extends RelativeLayout implements RefreshHeader {

    /**
     * View id given to the status-bar placeholder so the content frame can be positioned BELOW it
     * with a RelativeLayout rule.
     */
    private static final int ID_NOTCH = 10000;
    /**
     * Set only in onInitialized and null before that, so every use in this class is null-checked.
     */
    protected RefreshKernel mRefreshKernel;
    protected ImageView mProgressView;
    protected ImageView mStaticShowView;
    /**
     * Animation run while refreshing; may be null, in which case start and stop fall back to the
     * progress view's background when that is an AnimationDrawable.
     */
    protected AnimationDrawable mProgressDrawable;

    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    protected boolean mEnableLastTime;
    /**
     * Milliseconds returned from onFinish as the delay before the header springs back.
     */
    protected int mFinishDelay = 500;
    /**
     * Vertical padding applied in onMeasure when the height is not EXACTLY; both stay 0 unless a
     * subclass changes them.
     */
    protected int mPaddingTop = 0;
    protected int mPaddingBottom = 0;
    /**
     * Last value passed to setTopBlank; the padding itself is added to contentLayout and is not
     * read back from here.
     */
    protected int mTopBlank;
    /**
     * 背景色色值
     */
    protected int mBackgroundColor;

    protected MpLayoutSmartRefreshheaderViewAprilBinding mLayoutBinding;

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

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomClassicsHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Called from every constructor, so it runs before the layout attaches a kernel; attrs is null
     * from the one-argument constructor, and obtainStyledAttributes then yields only defaults.
     */
    public void initView(Context context, AttributeSet attrs) {
        //状态栏高度的占位视图
        RelativeLayout.LayoutParams lpNotch = new RelativeLayout.LayoutParams(0, StatusBarUtil.getStatusBarHeight());
        // The placeholder starts GONE with zero width, so it reserves the status bar height only
        // if something later makes it visible.
        View notch = new View(getContext());
        notch.setId(ID_NOTCH);
        notch.setVisibility(GONE);
        notch.setBackgroundColor(ContextCompat.getColor(context, R.color.rgb_f5f7fa));
        addView(notch, lpNotch);
        DensityUtil density = new DensityUtil();
        LinearLayout frameLayout = new LinearLayout(context);
        frameLayout.setId(android.R.id.widget_frame);
        frameLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with attachToRoot true puts the binding's root inside frameLayout, which is
        // added to this header further down.
        mLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.mp_layout_smart_refreshheader_view_april, frameLayout, true);
        //获取控件
        mProgressView = mLayoutBinding.progressImage;
        mStaticShowView = mLayoutBinding.staticImage;
        //设置数据
        setData();

        //加载动画的资源文件
        mProgressView.setBackgroundResource(R.drawable.anim_refresh_loading);
        // The cast assumes anim_refresh_loading is an animation-list; setOneShot(false) makes it
        // loop until stopped.
        mProgressDrawable = (AnimationDrawable) (mProgressView).getBackground();
        mProgressDrawable.setOneShot(false);

        //设置布局参数
        RelativeLayout.LayoutParams lpHeaderView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpHeaderView.addRule(BELOW, ID_NOTCH);
        lpHeaderView.addRule(CENTER_IN_PARENT);
        addView(frameLayout, lpHeaderView);

        // Starts in the idle look with the static image shown; this is skipped in the layout
        // editor preview.
        if (!isInEditMode()) {
            showProgressView(false);
        }

        /** 额外的顶部留白 **/
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GZRefreshHeader);
        boolean extraTop = typedArray.getBoolean(R.styleable.GZRefreshHeader_extraTop, false);
        if (extraTop) {
            // extraTop adds 20dp of top padding to the content, converted to pixels.
            setTopBlank(ScreenUtil.dp2px(20.0F));
        }
        // Each TypedArray is recycled once, after its attributes have been read.
        typedArray.recycle();


        /** 官方默认配置  **/
        TypedArray ta = context.obtainStyledAttributes(attrs,
                com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader);

        mEnableLastTime = ta.getBoolean(com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader_srlEnableLastTime, mEnableLastTime);
        // The XML integer is used directly as an index into SpinnerStyle.values(), so it must
        // match an enum ordinal; without the attribute the Translate default is kept.
        mSpinnerStyle = SpinnerStyle.values()[ta.getInt(com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader_srlClassicsSpinnerStyle, mSpinnerStyle.ordinal())];
        //xml修改进度
        if (TypedArrayUtil.hasValue(ta, com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader_srlDrawableProgress)) {
            Drawable imageDrawable = ta.getDrawable(com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader_srlDrawableProgress);
            mProgressView.setBackground(imageDrawable);
            // With a custom progress drawable the animation field is cleared, so start and stop
            // act on the new background only when it is an AnimationDrawable.
            mProgressDrawable = null;
        } else {
            // Otherwise the field is re-read from the view's image drawable rather than the
            // background set above; if the image is null the field becomes null and the background
            // fallback in onStartAnimator and onFinish is used.
            mProgressDrawable = (AnimationDrawable) mProgressView.getDrawable();
        }

        //修改颜色
        int primaryColor = ta.getColor(com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader_srlPrimaryColor, 0);
        int accentColor = ta.getColor(com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader_srlAccentColor, 0);
        // A colour of 0 means the attribute is absent. For example, a white primary with no accent
        // goes through setPrimaryColors(primary), which picks 0xff666666 as the accent. An accent
        // alone passes 0 as the primary, making the background transparent unless it is a bitmap.
        if (primaryColor != 0) {
            if (accentColor != 0) {
                setPrimaryColors(primaryColor, accentColor);
            } else {
                setPrimaryColors(primaryColor);
            }
        } else if (accentColor != 0) {
            setPrimaryColors(0, accentColor);
        }
        ta.recycle();
    }

    /******************
     * 处理
     ****************/
    public void setData() {
        //需要自定义头部的时候,请实现这个方法
    }

    public void setTopBlank(int topBlank) {
        mTopBlank = topBlank;
        View view = mLayoutBinding.contentLayout;
        // The blank is added to the current top padding, so repeated calls accumulate; horizontal
        // padding is reset to 0 and bottom padding is kept.
        mLayoutBinding.contentLayout.setPadding(0, view.getPaddingTop() + topBlank
                , 0, view.getPaddingBottom());
    }

    /****************************************************************
     * 具体行为函数  修改系列
     * ( 注:如果用代码导入框架,而不是用xml文件,需要用代码修改这个控件的属性,就用它们 )
     ***************************************************************/
    //修改颜色
    public CustomClassicsHeader setPrimaryColor(int primaryColor) {
        // Stored so onInitialized can replay it to a kernel that attaches later.
        this.mBackgroundColor = primaryColor;
        setBackgroundColor(primaryColor);
        if (mRefreshKernel != null) {
            // Asks the refresh layout to paint the same colour behind the header area.
            mRefreshKernel.requestDrawBackgroundForHeader(mBackgroundColor);
        }
        return this;
    }

    public CustomClassicsHeader setAccentColor(int accentColor) {
        // Ignores the colour and only returns this for chaining.
        return this;
    }

    //修改进度
    public CustomClassicsHeader setProgressResource(@DrawableRes int resId) {
        mProgressView.setBackgroundResource(resId);
        // The field is read from the image drawable, not from the background just set; if it is
        // null, onStartAnimator and onFinish use the background when it is an AnimationDrawable.
        mProgressDrawable = (AnimationDrawable) mProgressView.getDrawable();
        return this;
    }

    /**
     * 设置完成后回弹的延迟毫秒数
     */
    public CustomClassicsHeader setFinishDelay(int delay) {
        mFinishDelay = delay;
        return this;
    }

    //设置变换样式
    public CustomClassicsHeader setSpinnerStyle(SpinnerStyle mSpinnerStyle) {
        // Read by the layout through getSpinnerStyle; no relayout is requested here.
        this.mSpinnerStyle = mSpinnerStyle;
        return this;
    }

    /**
     * Ignores the flag and only returns this for chaining.
     */
    public CustomClassicsHeader setShowIcon(boolean isChecked) {
        return this;
    }

    public CustomClassicsHeader setTextSizeTitle(float sizePx) {
        // No size is stored; the call only asks an attached kernel to remeasure the header height.
        if (mRefreshKernel != null) {
            mRefreshKernel.requestRemeasureHeightForHeader();//重新测量高度
        }
        return this;
    }

    public CustomClassicsHeader setTextSizeTitle(int unit, float value) {
        if (mRefreshKernel != null) {
            mRefreshKernel.requestRemeasureHeightForHeader();//重新测量高度
        }
        return this;
    }


    /*******************************************
     * 框架强制代理函数
     **************************************/
    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // An empty array changes nothing.
        if (colors.length > 0) {
            // A bitmap background is kept, and only the accent is updated.
            if (!(getBackground() instanceof BitmapDrawable)) {
                setPrimaryColor(colors[0]);
            }
            if (colors.length > 1) {
                setAccentColor(colors[1]);
            } else {
                // With one colour the accent is derived: opaque white gives 0xff666666, and any
                // other colour gives opaque white.
                setAccentColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        // The kernel is kept for later colour and remeasure requests, and the colour stored so
        // far, 0 if never set, is sent immediately.
        mRefreshKernel = kernel;
        mRefreshKernel.requestDrawBackgroundForHeader(mBackgroundColor);
    }

    /****************************************************************
     *  ⚠️ ️必须实现的接口/空接口
     ***************************************************************/
    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops whichever animation onStartAnimator started, using the same choice between the
        // field and the background.
        if (mProgressDrawable != null) {
            stopLoading();
        } else {
            if (mProgressView.getBackground() != null && mProgressView.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) mProgressView.getBackground()).stop();
            }
        }
        showProgressView(false);
        return mFinishDelay; //延迟 mFinishDelay 毫秒之后再弹回
    }

    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {
    }

    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        //显示进度动画
        if (mProgressDrawable != null) {
            startLoading();
        } else {
            // Without an animation field, a background that is an AnimationDrawable is started
            // instead; other backgrounds stay still.
            if (mProgressView.getBackground() != null && mProgressView.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) mProgressView.getBackground()).start();
            }
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    /**
     * Subclasses must implement drag feedback here, receiving the pull percent and offset on each
     * move.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    @Override
    public abstract void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only Refreshing shows the animated image; None, PullDownToRefresh and Loading show the
        // static one, and any other state leaves visibility as it was.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                showProgressView(false);
                break;
            case Refreshing:
                showProgressView(true);
                break;
            case Loading:
                showProgressView(false);
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact height from the parent, vertical padding is dropped; otherwise mPaddingTop
        // and mPaddingBottom are applied. Either way, vertical padding from XML is overwritten
        // before measuring.
        if (mode == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*****************************
     * *** 函数 / 方法 ****
     * *******************************************************/
    private void showProgressView(boolean isShow) {
        // The two images are exclusive: exactly one is VISIBLE and the other GONE.
        if (isShow) {
            mStaticShowView.setVisibility(GONE);
            mProgressView.setVisibility(VISIBLE);
        } else {
            mStaticShowView.setVisibility(VISIBLE);
            mProgressView.setVisibility(GONE);
        }
    }

    private void startLoading() {
        if (mProgressDrawable != null) {
            // One-shot is cleared again on each start, because setProgressResource can replace the
            // drawable with one that was not set to loop.
            mProgressDrawable.setOneShot(false);
            mProgressDrawable.start();
        }
    }

    private void stopLoading() {
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        }
    }
}
