/*
 * Lets a fragment be dismissed by a sideways swipe. When its arguments enable sliding and it is
 * not flagged as a sub-fragment, its content view is placed inside an ExpandSlidingPaneLayout
 * together with a shadow view. onCreateImpl turns the FRAGMENT_ARGS_SLIDABLE argument into a bit
 * in the fragment flags before the view is built, and internalCreateView reads that bit to decide
 * whether to wrap. Panel events reach this class through mSlideListener and are forwarded to an
 * optional external listener; onPanelSlide also darkens the shadow as the panel moves.
 */
package com.torsavex.galaxy.common.mvvm.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.torsavex.awesome.utils.reflect.ReflectUtil;
import com.torsavex.galaxy.common.mvvm.view.widget.ExpandSlidingPaneLayout;

import java.lang.reflect.Field;

/**
 * 支持侧滑手势退出的Fragment
 */
public class SlidingFragment extends ExpandFragment implements SlidingPaneLayout.PanelSlideListener{

    /**
     * Bit 4 (value 16) in the fragment flags; getSlideable returns either this or
     * FLAG_SLIDEABLE_NON (0).
     */
    public static final int FLAG_SLIDEABLE          = 1<<4;
    public static final int FLAG_SLIDEABLE_NON      = 0;
    public static final int FLAG_SLIDEABLE_MASK     = (1<<4);

    /** 是否可以支持侧滑 */
    public static final String FRAGMENT_ARGS_SLIDABLE = "fragment_args_slidable";

    /**
     * Assigned only when internalCreateView builds the sliding wrapper; enableSlideable writes
     * through it.
     */
    private SlidingPaneLayout mSlidingPaneLayout;
    private View mShadowView;
    private SlidingPaneLayout.PanelSlideListener mSlideListener = new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelClosed(View view) {
            SlidingFragment.this.onPanelOpened(view);
        }

        @Override
        public void onPanelOpened(View view) {
            SlidingFragment.this.onPanelClosed(view);
        }

        @Override
        public void onPanelSlide(View view, float v) {
            SlidingFragment.this.onPanelSlide(view, v);
        }
    };

    private SlidingPaneLayout.PanelSlideListener mPanelSlideListener;

    void setSlideable(int flag) {
        setFlags(flag, FLAG_SLIDEABLE_MASK);
    }

    final public void enableSlideable(boolean enable) {
        // Sets SlidingPaneLayout's private mCanSlide field by reflection, on the layout that
        // internalCreateView must already have built.
        Field field = ReflectUtil.getField(SlidingPaneLayout.class, "mCanSlide");
        ReflectUtil.setFieldValue(field, mSlidingPaneLayout, enable);
    }

    final public int getSlideable() {
        return mFragmentFlags & FLAG_SLIDEABLE_MASK;
    }

    @Override
    /* package */ View internalCreateView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the content itself when given null, which is what onCreateView passes, so the
        // view returned upward is never empty for lack of an onCreateViewImpl call.
        if(view == null) {
            view = onCreateViewImpl(inflater, container, savedInstanceState);
        }

        // Wraps only when the sub-fragment bit is clear and the sliding bit is set. For example,
        // flags 16 wraps, while 16 with FLAG_SUB_FRAGMENT also set does not.
        if((mFragmentFlags & FLAG_SUB_FRAGMENT) != FLAG_SUB_FRAGMENT && (getSlideable() == FLAG_SLIDEABLE)) {
            // 构建SlidingPaneLayout
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ExpandSlidingPaneLayout slidingPanelLayout = new ExpandSlidingPaneLayout(getContext());
            mSlidingPaneLayout = slidingPanelLayout;
            slidingPanelLayout.setPanelSlideListener(mSlideListener);
            // Fade colour 0 is fully transparent, leaving the darkening to the shadow view. The
            // shadow is added first, so the fragment view is the second child, the pane that
            // slides over it.
            slidingPanelLayout.setSliderFadeColor(0x0);
            // 添加中间的阴影View
            mSlidingPaneLayout.addView(getShadowView(), params);

            // 添加Fragment View
            slidingPanelLayout.addView(view, params);

            // 调用父类
            return super.internalCreateView(slidingPanelLayout, inflater, container, savedInstanceState);
        }

        return super.internalCreateView(view, inflater, container, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        Bundle arguments = getArguments();
        // Runs from onCreate, before the view is created, so internalCreateView sees the bit.
        // Without arguments the bit is left as it was; with arguments, a missing key counts as
        // false.
        if(arguments != null) {
            boolean slidable = arguments.getBoolean(FRAGMENT_ARGS_SLIDABLE, false);
            setSlideable(slidable ?
                    FLAG_SLIDEABLE : FLAG_SLIDEABLE_NON);
        }
    }

    @CallSuper
    @Override
    public void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Drops the shadow along with the old hierarchy, so the next view gets a fresh one from
        // getShadowView, and onPanelSlide skips the tint until then.
        mShadowView = null;
    }

    public final View getShadowView() {
        if(mShadowView == null) {
            mShadowView = generateShadowView();
        }
        return mShadowView;
    }

    /**
     * Override to supply a different shadow; it is created lazily on first use and tinted by
     * onPanelSlide.
     */
    protected View generateShadowView() {
        return new View(getContext());
    }

    @Override
    public void onPanelClosed(View panel) {
        if(mPanelSlideListener != null)
            mPanelSlideListener.onPanelClosed(panel);
        // The external listener is notified before finish() is called.
        finish();
    }

    @Override
    public void onPanelOpened(View panel) {
        if(mPanelSlideListener != null)
            mPanelSlideListener.onPanelOpened(panel);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if(mPanelSlideListener != null)
            mPanelSlideListener.onPanelSlide(panel, slideOffset);

        if(mShadowView != null) {
            // Alpha falls linearly from 150 at offset 0 to 0 at offset 1. At 0.5 it is (int) 75.0
            // = 75, giving semi-transparent black.
            mShadowView.setBackgroundColor(Color.argb((int) (150 * (1-slideOffset)), 0, 0, 0));
        }
    }

    /**
     * Holds one external listener; a new call replaces the previous one, and null stops
     * forwarding.
     */
    public final void setPanelSlideListener(SlidingPaneLayout.PanelSlideListener panelSlideListener) {
        mPanelSlideListener = panelSlideListener;
    }
}
