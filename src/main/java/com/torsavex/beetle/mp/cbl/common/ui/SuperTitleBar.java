/*
 * A title bar container that inflates a fixed layout, can pad itself below the status bar, fills a
 * default content row with a back button and a title, and can show a shadow underneath. Both init
 * paths fill the flags, one from styled attributes and one from a Params object, then call setup.
 * setup converts the bar height from dp to px, applies immersive padding, lays out the content row
 * and the shadow, and wraps a plain background color so it stops above the shadow.
 * getTitleBarHeight adds the status bar padding to the bar height. onVisibility styles the status
 * bar icons for the activity stored by onAttach.
 */
package com.torsavex.beetle.mp.cbl.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.galaxy.common.mvvm.view.widget.TitleBar;

public class SuperTitleBar extends FrameLayout implements TitleBar {
    //预留高度
    public static final int  DEFAULT_REAL_TITLE_BAR_HEIGHT = 44;
    /**
     * In dp; converted into mShadowHeight only when the shadow is enabled.
     */
    public static final int  DEFAULT_SHADOW_HEIGHT = 4;

    //内容view
    private View mImpl;
    //阴影
    private View mShadow;
    //back按钮
    private ImageView mBackBtn;
    //标题
    private TextView mTitle;

    /**
     * Set from the enableImmersive attribute; padding is added only when this and device support
     * are both true.
     */
    protected boolean mEnableImmersive = true;
    //是否支持沉浸
    private boolean mImmersiveSupport;
    //状态高度
    private int mStatusBarHeight = 0;
    //状态栏图标颜色
    protected boolean mIsLightTitleBar = true;
    //预设的titlebar高度
    protected int mRealTitleBarHeight = DEFAULT_REAL_TITLE_BAR_HEIGHT;
    //是否显示阴影
    protected boolean mEnableShadow = false;
    //阴影高度
    protected int mShadowHeight = 0;
    //使用自定义的标题
    protected boolean mIsCustomView = false;

    @Nullable private Activity mActivity;
    private String mTitleText;

    @ColorInt
    private int mBackgroundColor = Color.WHITE;

    public SuperTitleBar(Context context) {
        super(context);
        init((AttributeSet) null);
    }

    public SuperTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SuperTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public SuperTitleBar(Controller.Params params) {
        super(Controller.Params.getContext(params));
        init(params);
    }

    /**
     * Leaves mEnableImmersive and mIsCustomView at their defaults, so this path always inflates
     * the default content row; the immersive support value read here is replaced in setup.
     */
    private void init(Controller.Params params) {
        mImmersiveSupport = Controller.Params.isImmersiveSupport(params);
        mIsLightTitleBar = Controller.Params.isLightTitleBar(params);
        // Must be in dp, because setup converts mRealTitleBarHeight again.
        mRealTitleBarHeight = Controller.Params.getRealTitleBarHeight(params);
        mEnableShadow = Controller.Params.isEnableShadow(params);
        mBackgroundColor = Controller.Params.getBackgroundColor(params);
        mTitleText = Controller.Params.getTitleText(params);
        inflate(getContext(), R.layout.mp_super_title_bar, this);
        setup();
    }

    private void init(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SuperTitleBar);
            try {
                mEnableImmersive = array.getBoolean(R.styleable.SuperTitleBar_enableImmersive, true);
                mIsLightTitleBar = array.getBoolean(R.styleable.SuperTitleBar_isLightTitleBar, true);
                mEnableShadow = array.getBoolean(R.styleable.SuperTitleBar_enableShadow, false);
                mIsCustomView = array.getBoolean(R.styleable.SuperTitleBar_isCustomView, false);
            } finally {
                if (null != array) {
                    array.recycle();
                }

            }
        }
        inflate(getContext(), R.layout.mp_super_title_bar, this);
        setup();
    }

    private void setup() {
        // Converted in place, so from here on, and in getTitleBarHeight, the field holds pixels.
        mRealTitleBarHeight = ScreenUtil.dp2px(mRealTitleBarHeight);
        // Device support decides this, overriding any value read earlier.
        mImmersiveSupport = StatusBarUtil.isDarkIconSupported();
        if (mImmersiveSupport && mEnableImmersive) {
            //状态栏高度增加内边距
            mStatusBarHeight = StatusBarUtil.getStatusBarHeight();
            // Top padding moves the content row and shadow below the status bar area, which the
            // background still covers.
            setPadding(0, mStatusBarHeight, 0, 0);
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        // A bar created in code has no params before it is added to a parent, so it gets full
        // width and wrap content here.
        if (null == params) {
            params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
        }

        // LayoutParams here resolves to FrameLayout's nested class; the content row gets full
        // width and the converted pixel height.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, mRealTitleBarHeight);
        // For a custom view the stub stays uninflated and mBackBtn and mTitle stay null, which is
        // why setTitle checks for null.
        if(!mIsCustomView) {
            ViewStub stub = findViewById(R.id.impl);
            mImpl = stub.inflate();
            mImpl.setVisibility(VISIBLE);
            mImpl.setLayoutParams(params);
            mBackBtn = mImpl.findViewById(R.id.back);

            mTitle = mImpl.findViewById(R.id.title);
            mTitle.setText(mTitleText);
        }
        //增加阴影
        if (mEnableShadow) {
            mShadowHeight = ScreenUtil.dp2px(DEFAULT_SHADOW_HEIGHT);
            mShadow = findViewById(R.id.shadow);
            LayoutParams shadowParam = new LayoutParams(LayoutParams.MATCH_PARENT, mShadowHeight);
            // FrameLayout margins start inside the padding, so the shadow sits right below the
            // content row.
            shadowParam.topMargin = mRealTitleBarHeight;
            mShadow.setLayoutParams(shadowParam);
            mShadow.setVisibility(VISIBLE);
        }

        Drawable drawable = getBackground();
        // The bottom is the full bar height, status padding included. With a 72 px status bar and
        // a 132 px bar, the color is drawn down to 204 px, and the shadow below stays unpainted.
        Rect rect = new Rect(0, 0, 0, getTitleBarHeight());
        if (null == drawable) {
            //没有背景色
            if (mBackgroundColor != Color.WHITE) {
                // Without a shadow the rect passed is null, so the wrapper paints its whole
                // bounds.
                setBackground(new ColorDrawableWrapper(mBackgroundColor, !mEnableShadow ? null : rect));
            } else {
                //默认白色
                setBackground(new ColorDrawableWrapper(Color.WHITE, !mEnableShadow ? null : rect));
            }
        } else {
            // A background that is not a plain color, or a color with no shadow, is left as set.
            if (drawable instanceof ColorDrawable && mEnableShadow) {
                int color = ((ColorDrawable) drawable).getColor();
                setBackground(new ColorDrawableWrapper(color, rect));
            }
        }
    }

    public void setTitle(String title) {
        mTitleText = title;
        if (null != mTitle) {
            mTitle.setText(title);
        }
    }

    public void hideStatusBar() {
        setPadding(0, 0, 0, 0);
    }

    public ImageView getBackBtn() {
        return mBackBtn;
    }

    public View getShadow() {
        return mShadow;
    }

    @Override
    public int getTitleBarHeight() {
        // For example, 72 px of status padding plus a 132 px bar gives 204.
        return mStatusBarHeight + mRealTitleBarHeight;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onVisibility(boolean visibility) {
        if (visibility) {
            // Only acts on becoming visible, and relies on mActivity having been set by onAttach.
            StatusBarUtil.setStatusBarStyle(mActivity, mIsLightTitleBar, false);
        }
    }

    /**
     * A color drawable that clamps its bottom edge before each draw, so the color stops at the
     * given rect's bottom.
     */
    private static class ColorDrawableWrapper extends ColorDrawable {

        private final Rect mNewRect;
        public ColorDrawableWrapper(@ColorInt int color, @NonNull Rect newRect) {
            super(color);
            this.mNewRect = newRect;
        }

        @Override
        public void draw(Canvas canvas) {
            if (null != mNewRect) {
                // getBounds returns the drawable's own rect, so this changes the real bounds, and
                // it is reapplied on every draw after any resize.
                getBounds().bottom = mNewRect.bottom;
            }
            super.draw(canvas);
        }
    }

    static class Controller {

        static class Params {
            static int getBackgroundColor(Params params) {
                throw null;
            }

            static Context getContext(Params params) {
                throw null;
            }

            static boolean isImmersiveSupport(Params params) {
                throw null;
            }

            static boolean isEnableShadow(Params params) {
                throw null;
            }

            static boolean isLightTitleBar(Params params) {
                throw null;
            }

            static int getRealTitleBarHeight(Params params) {
                throw null;
            }

            static String getTitleText(Params params) {
                throw null;
            }
        }
    }

}
