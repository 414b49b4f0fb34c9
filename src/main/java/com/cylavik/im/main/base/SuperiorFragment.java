/*
 * Presenter-backed base fragment built on a lazily composed view. onAttach injects dependencies,
 * and onCreateView attaches the presenter before the superclass creates the view, then binds
 * ButterKnife to it. onViewCreated calls renderViewTree. onDestroyView unbinds, detaches the
 * presenter, closes any showing progress dialog and flushes the log. Unless isEmptyFragment is
 * true, getLayoutResource wraps the subclass layout in a shared frame with a navigation bar and
 * loading and no-data layouts. The remaining helpers customise the bar, show one cached progress
 * dialog and post toasts.
 */
package com.cylavik.im.main.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.di.component.DaggerFragmentComponent;
import com.cylavik.im.main.di.component.FragmentComponent;
import com.cylavik.im.main.di.module.FragmentModule;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.main.widget.LoadingLayout;
import com.cylavik.im.main.widget.NoDataLayout;
import com.cylavik.im.statistics.annotation.ThrottleClick;
import com.cylavik.im.ui.base.IBasePresenter;
import com.cylavik.im.ui.base.NavigationBar;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import javax.inject.Inject;

public abstract class SuperiorFragment<T extends IBasePresenter> extends com.cylavik.im.ui.base.BaseFragment {

    /**
     * Result of getLayoutResource, cached so later calls reuse it; the mRootView and mContext used
     * alongside it are inherited from the superclass.
     */
    protected View mCurView;
    protected NavigationBar mNavBar;
    public LoadingLayout loadingLayout;
    public NoDataLayout noDataLayout;
    /**
     * Filled by inject. It may stay null, in which case attach and detach are skipped.
     */
    @Inject
    protected T mPresenter;
    private Unbinder mUnBinder;
    protected ProgressDialog mDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injecting here means mPresenter is ready before onCreateView attaches it.
        inject();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife looks up views inside the returned view, and the mUnBinder set here is
        // required by onDestroyView.
        mUnBinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        renderViewTree();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on mUnBinder from onCreateView. A dialog still showing is dismissed here, whereas
        // dismissProgressDialog skips that when the host is finishing.
        mUnBinder.unbind();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        Log.i(getLogTag(), "onDestroyView");
        CommonUtils.getInstance().flushLog(true);
    }

    protected abstract void inject();

    protected FragmentModule getFragmentModule() {
        return new FragmentModule(this);
    }

    protected FragmentComponent getFragmentComponent() {
        return DaggerFragmentComponent.builder()
                .setAppComponent(MainApplication.getInstance().getAppComponent())
                .setFragmentModule(getFragmentModule())
                .build();
    }

    @Override
    protected Object getLayoutResource() {
        if (null == mCurView) {
            if (!isEmptyFragment()) {
                // Non-empty fragments inflate the shared frame without a parent; it becomes
                // mRootView and later the parent of the subclass layout.
                mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_base, null);
                mNavBar = (NavigationBar) mRootView.findViewById(R.id.navigation_bar);
                mNavBar.setOnCloseListener(new View.OnClickListener() {
                    // ThrottleClick is on the close listener and both button listeners, but not on
                    // the left text listener.
                    @Override
                    @ThrottleClick
                    public void onClick(View v) {
                        closePage();
                    }
                });
                mNavBar.setOnLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    @ThrottleClick
                    public void onClick(View v) {
                        executeBtnLeftEvent();
                    }
                });
                mNavBar.setOnLeftTvClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executeTvLeftEvent();
                    }
                });
                mNavBar.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    @ThrottleClick
                    public void onClick(View v) {
                        executeBtnRightEvent();
                    }
                });
                loadingLayout = mRootView.findViewById(R.id.loading_layout);
                noDataLayout = mRootView.findViewById(R.id.nodata_layout);
                if (!SystemBarStyleCompat.isLightStatusBarSupported()) {
                    mNavBar.showSystemBar(false);
                }
            }
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Both paths inflate getFragmentView with mRootView as parent. With the frame as
            // parent, LayoutInflater attaches the layout and returns the frame, so mCurView is the
            // whole frame. With a null parent, which is possible for empty fragments, it returns
            // the layout's own root.
            mCurView  = inflater.inflate(getFragmentView(), (ViewGroup) mRootView);
        }
        return mCurView;
    }

    protected void closePage() {
        // Needs an attached fragment, because getActivity is not null-checked.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.exit_in, R.anim.exit_out);
    }
    protected boolean isEmptyFragment() {
        return false;
    }
    protected abstract int getFragmentView();

    /**
     * 注册本地handler的消息
     */
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> runnableEvents) {
    }

    public void hideNavigationBar() {
        // Needs the navigation bar, which only non-empty fragments create.
        mNavBar.setVisibility(View.GONE);
    }

    protected void showTitleBar() {
        // Defaults to no side texts and the back and user icons, and through the next overload to
        // a null title.
        showTitleBar("", "", R.drawable.icon_back_new, R.drawable.ic_single_chat_user);
    }

    protected void showTitleBar( String leftTitle, String rightTitle, @DrawableRes int leftIconResId, @DrawableRes int rightIconResId) {
        showTitleBar(null, leftTitle, rightTitle, leftIconResId, rightIconResId);
    }

    protected void showTitleBar( String title, String leftTitle, String rightTitle, @DrawableRes int leftIconResId, @DrawableRes int rightIconResId) {
        // These overloads do nothing when there is no navigation bar.
        if (mNavBar != null) {
            mNavBar.showTitleBar(title, leftTitle, rightTitle, leftIconResId, rightIconResId);
        }
    }

    protected void showTitleBar(String title, String leftTitle, String rightTitle, int leftTitleColor, int rightTitleColor, @DrawableRes int leftIconResId, @DrawableRes int rightIconResId){
        if (mNavBar != null) {
            mNavBar.showTitleBar(title, leftTitle, rightTitle, leftTitleColor, rightTitleColor, leftIconResId, rightIconResId);
        }
    }

    /**
     * Empty hooks called by the navigation bar's left and right button listeners.
     */
    protected void executeBtnLeftEvent(){

    }
    protected void executeTvLeftEvent() {
        // A tap on the left text acts like the left button unless this method is overridden.
        executeBtnLeftEvent();
    }
    protected void executeBtnRightEvent(){

    }

    protected void showRightLeftRedDot(boolean show){
        // Both red dot helpers do nothing without a navigation bar.
        if(mNavBar != null){
            mNavBar.showRightLeftRedDot(show);
        }
    }
    protected void showRightRedDot(boolean show){
        if(mNavBar != null){
            mNavBar.showRightRedDot(show);
        }
    }

    /**
     * All three show variants reuse the first dialog created, so later arguments are ignored. For
     * example, after showProgressDialog(false), a call to showProgressDialog(true, "Loading")
     * shows the same non-cancelable dialog without text. Nothing happens while the host is missing
     * or finishing.
     */
    public void showProgressDialog() {
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (null == mDialog){
            mDialog = GGDialog.showProgressDialog(getActivity(), true);
        }
        if(null != mDialog && !mDialog.isShowing()){
            mDialog.show();
        }
    }

    public void showProgressDialog(boolean cancelable) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (null == mDialog) {
            mDialog = GGDialog.showProgressDialog(getActivity(), cancelable);
        }
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void showProgressDialog(boolean cancelable, String text) {
        // An empty text makes the call return before any dialog is created or shown.
        if (getActivity() == null || getActivity().isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        if (null == mDialog) {
            mDialog = GGDialog.showProgressDialogWithText(getActivity(), cancelable, text);
        }
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Unlike onDestroyView, this leaves the dialog showing once the host is finishing.
        if(getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if(null != mDialog && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    public void showToast(String text) {
        ToastUtils.showShortText(MainApplication.getInstance(), text);
    }

    public void showToast(int resId) {
        ToastUtils.showResId(MainApplication.getInstance(), resId);
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void showTwoTitle(String leftTitle, boolean isLeftSelected, View.OnClickListener leftOnClickListener, String rightTitle, boolean isRightSelected, View.OnClickListener rightOnClickListener) {
        if (mNavBar != null) {
            // Empty title texts and zero icon ids clear the standard bar before the two tabs are
            // drawn. Nothing happens for fragments without a navigation bar.
            showTitleBar("", "", "", 0, 0);
            mNavBar.showDivider(false);
            // Each side is styled from its own flag: a selected side gets the first text color and
            // a visible slider, an unselected side the second color with its slider gone. Both
            // flags may be true, or both false, at once.
            if (isLeftSelected) {
                mNavBar.mLeftTitleTv.setTextColor(Color.parseColor("#333333"));
                mNavBar.mLeftSlider.setVisibility(View.VISIBLE);
            } else {
                mNavBar.mLeftTitleTv.setTextColor(Color.parseColor("#9298a8"));
                mNavBar.mLeftSlider.setVisibility(View.GONE);
            }
            mNavBar.mLeftTitleTv.setText(leftTitle);
            mNavBar.mLeftTitleLayout.setVisibility(View.VISIBLE);
            // The caller's listeners replace any previous click handling on the two title layouts.
            mNavBar.mLeftTitleLayout.setOnClickListener(leftOnClickListener);
            if (isRightSelected) {
                mNavBar.mRightTitleTv.setTextColor(Color.parseColor("#333333"));
                mNavBar.mRightSlider.setVisibility(View.VISIBLE);
            } else {
                mNavBar.mRightTitleTv.setTextColor(Color.parseColor("#9298a8"));
                mNavBar.mRightSlider.setVisibility(View.GONE);
            }
            mNavBar.mRightTitleTv.setText(rightTitle);
            mNavBar.mRightTitleLayout.setVisibility(View.VISIBLE);
            mNavBar.mRightTitleLayout.setOnClickListener(rightOnClickListener);
        }
    }
}
