/*
 * Wraps a subclass's content view in a FrameLayout stack with an optional title bar, empty view,
 * loading view and pull-to-refresh, and picks enter and exit animations for the fragment. The
 * layout is built in internalCreateView, following bits in the inherited mFragmentFlags; the title
 * bar, empty view and loading view are created lazily through the overridable generate* methods
 * and cached until onDestroyViewImpl clears them. Animation ids read from the arguments in
 * onCreateImpl choose the animation in onCreateAnimationImpl, and this class, as the animation's
 * listener, forwards events to the in or out listener.
 */
package com.torsavex.galaxy.common.mvvm.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torsavex.galaxy.common.base.LogHelper;
import com.torsavex.galaxy.common.mvvm.R;
import com.torsavex.galaxy.common.mvvm.view.widget.EmptyView;
import com.torsavex.galaxy.common.mvvm.view.widget.LoadingView;
import com.torsavex.galaxy.common.mvvm.view.widget.TitleBar;

import javax.inject.Inject;

public abstract class BaseUiFragment extends SlidingFragment implements Animation.AnimationListener {

    /**
     * Flag bits start at bit 8: with title is 256, fit status bar 512, pass click 1024, with
     * refresh 2048.
     */
    public static final int FLAG_WITH_TITLE = 1 << 8;
    public static final int FLAG_FIT_STATUS_BAR = FLAG_WITH_TITLE << 1;
    public static final int FLAG_ENABLE_PASS_CLICK = FLAG_WITH_TITLE << 2;
    public static final int FLAG_WITH_REFRESH = FLAG_WITH_TITLE << 3;

    /**
     * 0xFF << 8 is 0xFF00, so the mask covers bits 8 to 15, the range reserved for these flags.
     */
    public static final int FLAG_BASE_UI_MASK = 0xFF << 8;

    /**
     * Argument keys read in onCreateImpl: -1 (or a missing key) means the default animation, 0
     * means no animation, and any other value is loaded as an animation resource id.
     */
    public static final String ANIMATION_ID_IN = "animation_id_in";
    public static final String ANIMATION_ID_OUT = "animation_id_out";

    View mRealContentView;
    @Inject
    BaseUiComponent mBaseUiComponent;
    public BaseUiComponent mUiComponent;

    @Inject
    FragmentLifecycleCallbacks mFragmentLifecycleCallbacks;
    public FragmentLifecycleCallbacks mLifecycleCallbacks;

    private Animation.AnimationListener mAnimationListenerIn;
    private Animation.AnimationListener mAnimationListenerOut;

    /**
     * Set in onCreateAnimationImpl so the shared listener callbacks know whether to forward to the
     * in or the out listener.
     */
    private boolean mIsEnter;

    private FrameLayout mRoot;
    private EmptyView mEmptyView;
    private LoadingView mLoadingView;
    private TitleBar mTitleBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TitleBar.TitleBarListener mTitleBarListener;

    private TitleBar.TitleBarListener mInnerTitleBarListener = new TitleBar.TitleBarListener() {
    };

    /**
     * Needs mRoot, which exists only after a non-sub-fragment view is built. Re-applies the
     * current title offset to each root child except the title bar and the real content, e.g.
     * after the title bar height changes; in refresh mode the real content sits inside the refresh
     * layout, so the refresh layout and loading view are the children reset.
     */
    public void adjustContentView(){
        int childCount = mRoot.getChildCount();

        for (int i = 0; i < childCount; i++){
            View child = mRoot.getChildAt(i);

            if(child != getTitleBar().getView() && child != mRealContentView){
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = generateRealContentViewTopMargin();
                child.setLayoutParams(layoutParams);
            }
        }

        // Layout params were replaced without a layout pass, so one is requested explicitly.
        mRoot.requestLayout();
    }

    protected Animation generateAnimationIn(){
        return AnimationUtils.loadAnimation(getContext(), R.anim.common_animation_slide_right_in);
    }

    protected Animation generateAnimationOut(){
        return AnimationUtils.loadAnimation(getContext(), R.anim.common_animation_slide_right_out);
    }

    protected EmptyView generateEmptyView(){
        return mUiComponent.getEmptyView();
    }

    public void generateInject(){

    }

    protected LoadingView generateLoadingView(){
        return mUiComponent.getLoadingView();
    }

    /**
     * With flags 256 set, content starts below a bar of getTitleBarHeight(); with that bit clear
     * the margin is 0.
     */
    protected int generateRealContentViewTopMargin(){
        return (mFragmentFlags & FLAG_WITH_TITLE)
                == FLAG_WITH_TITLE ? getTitleBar().getTitleBarHeight() : 0;
    }

    protected TitleBar generateTitleBar(){
        return mUiComponent.getTitleBar();
    }

    /**
     * Returns an Animation despite the name; each call loads a new instance. Example: an id of 0
     * yields null, so the fragment appears without animation.
     */
    public final Animation getAnimationListenerIn(){
        if(mAnimationIdIn == -1){
            return generateAnimationIn();
        }
        else if(mAnimationIdIn == 0){
            return null;
        }
        else {
            return AnimationUtils.loadAnimation(getContext(), mAnimationIdIn);
        }
    }

    public final Animation getAnimationListenerOut(){
        if(mAnimationIdOut == -1){
            return generateAnimationOut();
        }
        else if(mAnimationIdOut == 0){
            return null;
        }
        else {
            return AnimationUtils.loadAnimation(getContext(), mAnimationIdOut);
        }
    }

    protected int[] getColorSchemeResources(){
        return new int[]{ android.R.color.black };
    }

    public final EmptyView getEmptyView(){
        if(mEmptyView == null){
            mEmptyView = generateEmptyView();
        }

        return mEmptyView;
    }

    @Override
    protected int getLazyLoadDelayedTime() {
        // A shorter lazy-load delay when no enter animation plays, 50 instead of 300; this call
        // also loads an animation just to test for one.
        return getAnimationListenerIn() == null ? 50 : 300;
    }

    public final LoadingView getLoadingView(){
        if(mLoadingView == null){
            mLoadingView = generateLoadingView();
        }

        return mLoadingView;
    }

    public View getRealContentView(){
        return mRealContentView;
    }

    public ViewGroup getRootLayout(){
        return mRoot;
    }

    public final SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    /**
     * The cast is unchecked: a caller asking for the wrong TitleBar subtype gets a
     * ClassCastException at its own assignment.
     */
    public final <T extends TitleBar> T getTitleBar(){
        if(mTitleBar == null){
            mTitleBar = generateTitleBar();
        }

        return  (T)mTitleBar;
    }

    @Override
    View internalCreateView(View oldContent, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content;

        // A non-null oldContent is reused as the content instead of inflating a new one.
        if(oldContent == null){
            mRealContentView = onCreateViewImpl(inflater, container, savedInstanceState);
        }
        else{
            mRealContentView = oldContent;
        }

        // Sub-fragments skip the wrapper and pass their bare content to the superclass.
        if((mFragmentFlags & FLAG_SUB_FRAGMENT) == FLAG_SUB_FRAGMENT){
            return super.internalCreateView(mRealContentView, inflater, container, savedInstanceState);
        }

        mRoot = new FrameLayout(getContext());

        // A clickable root consumes touches so they do not reach views underneath; with the
        // pass-click flag the root stays unclickable and taps fall through.
        if((mFragmentFlags & FLAG_ENABLE_PASS_CLICK) == 0){
            mRoot.setClickable(true);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = generateRealContentViewTopMargin();

        // Both start hidden; callers show them when needed.
        getEmptyView().setVisibility(View.GONE);
        getLoadingView().setVisibility(View.GONE);


        if((mFragmentFlags & FLAG_WITH_REFRESH) == FLAG_WITH_REFRESH){
            mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
            mSwipeRefreshLayout.setOnRefreshListener(mInnerOnRefreshListener);
            mSwipeRefreshLayout.setColorSchemeResources(getColorSchemeResources());

            // FrameLayout draws later children on top, so the loading view covers the refresh
            // layout and the title bar, added last, covers everything.
            mRoot.addView(mSwipeRefreshLayout, layoutParams);
            mRoot.addView(getLoadingView(), layoutParams);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // Content and empty view share one inner FrameLayout because the refresh layout works
            // with a single child that scrolls.
            ViewGroup toSlideLayout = new FrameLayout(getContext());

            toSlideLayout.addView(mRealContentView, params);
            toSlideLayout.addView(getEmptyView(), params);

            mSwipeRefreshLayout.addView(toSlideLayout, params);

            if((mFragmentFlags & FLAG_WITH_TITLE) == FLAG_WITH_TITLE){
                getTitleBar().onAttach(getActivity());
                // The title bar is added without the top margin, so it sits at the top while the
                // content is pushed below it.
                mRoot.addView(getTitleBar().getView());
            }

            return super.internalCreateView(mRoot, inflater, container, savedInstanceState);
        }

        // Order is content, then empty view, then loading view, so each later state overlays the
        // earlier ones.
        mRoot.addView(mRealContentView, layoutParams);
        mRoot.addView(getEmptyView(), layoutParams);
        mRoot.addView(getLoadingView(), layoutParams);

        if((mFragmentFlags & FLAG_WITH_TITLE) == FLAG_WITH_TITLE){
            getTitleBar().onAttach(getActivity());
            mRoot.addView(getTitleBar().getView());
        }

        content = super.internalCreateView(mRoot, inflater, container, savedInstanceState);

        return content;
    }

    /**
     * False when there is no refresh layout, i.e. the refresh flag is unset or no view has been
     * built yet.
     */
    public final boolean isRefreshing(){
        if(mSwipeRefreshLayout == null){
            return false;
        }

        return mSwipeRefreshLayout.isRefreshing();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LogHelper.debug("%s:%s", getClass().getSimpleName(), "onAnimationEnd " + mIsEnter);

        if((mFragmentFlags & FLAG_SUB_FRAGMENT) == FLAG_SUB_FRAGMENT){
            return;
        }

        if(mIsEnter){
            if(mAnimationListenerIn != null){
                mAnimationListenerIn.onAnimationEnd(animation);
            }

            // Resetting to -1 makes an argument-supplied animation apply once; later transitions
            // use the default.
            mAnimationIdIn = -1;
        }
        else{
            if(mAnimationListenerOut != null){
                mAnimationListenerOut.onAnimationEnd(animation);
            }

            mAnimationIdOut = -1;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        LogHelper.debug("%s:%s", getClass().getSimpleName(), "onAnimationRepeat " + mIsEnter);

        if((mFragmentFlags & FLAG_SUB_FRAGMENT) == FLAG_SUB_FRAGMENT){
            return;
        }

        if(mIsEnter){
            if(mAnimationListenerIn != null){
                mAnimationListenerIn.onAnimationRepeat(animation);
            }
        }
        else{
            if(mAnimationListenerOut != null){
                mAnimationListenerOut.onAnimationRepeat(animation);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        LogHelper.debug("%s:%s", getClass().getSimpleName(), "onAnimationStart " + mIsEnter);

        // Sub-fragments never get this listener attached, since onCreateAnimationImpl returns null
        // for them.
        if((mFragmentFlags & FLAG_SUB_FRAGMENT) == FLAG_SUB_FRAGMENT){
            return;
        }

        if(mIsEnter){
            if(mAnimationListenerIn != null){
                mAnimationListenerIn.onAnimationStart(animation);
            }

        }
        else{
            if(mAnimationListenerOut != null){
                mAnimationListenerOut.onAnimationStart(animation);
            }
        }
    }

    @CallSuper
    @Override
    public void onAttachImpl(Context context) {
        super.onAttachImpl(context);
    }

    @Override
    public final Animation onCreateAnimationImpl(int transit, boolean enter, int nextAnim) {
        if((mFragmentFlags & FLAG_SUB_FRAGMENT) == FLAG_SUB_FRAGMENT){
            return null;
        }

        Animation animation = enter ? getAnimationListenerIn() : getAnimationListenerOut();

        if(animation == null){
            return null;
        }

        // Recorded only when an animation will actually play, so a null animation leaves the
        // previous direction in place.
        mIsEnter = enter;

        animation.setAnimationListener(this);

        return animation;
    }

    @CallSuper
    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle != null){
            // Only read when arguments exist; without them the inherited ids keep whatever value
            // they already hold.
            mAnimationIdIn = bundle.getInt(ANIMATION_ID_IN, -1);
            mAnimationIdOut = bundle.getInt(ANIMATION_ID_OUT, -1);
        }

        // Runs after the animation ids are read, as the subclass hook for injection.
        generateInject();
    }

    @CallSuper
    @Override
    public void onDestroyViewImpl() {
        super.onDestroyViewImpl();

        // Cached views are dropped so the next view creation asks the generate methods again
        // rather than reusing views still held by the old root.
        if(mTitleBar != null){
            mTitleBar = null;
        }

        mEmptyView = null;
        mLoadingView = null;
    }

    @CallSuper
    @Override
    protected void onVisibilityImpl(int visibility) {
        super.onVisibilityImpl(visibility);

        mLifecycleCallbacks.onFragmentVisibility(this, visibility);

        // The title bar is told only about becoming visible, not about being hidden.
        if((mFragmentFlags & FLAG_WITH_TITLE) == FLAG_WITH_TITLE && visibility == View.VISIBLE){
            getTitleBar().onVisibility(true);
        }
    }

    private SwipeRefreshLayout.OnRefreshListener mInnerOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            BaseUiFragment.this.onRefresh();
        }
    };

    public void setAnimationListenerIn(Animation.AnimationListener animationListenerIn) {
        mAnimationListenerIn = animationListenerIn;
    }

    public void setAnimationListenerOut(Animation.AnimationListener animationListenerOut) {
        mAnimationListenerOut = animationListenerOut;
    }

    /**
     * Does nothing when there is no refresh layout.
     */
    public final void setRefreshing(boolean refreshing){
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setTitleBarListener(TitleBar.TitleBarListener titleBarListener) {
        mTitleBarListener = titleBarListener;
    }

}
