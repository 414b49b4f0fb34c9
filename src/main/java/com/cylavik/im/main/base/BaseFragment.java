/*
 * Base fragment that builds its view lazily. onAttach keeps the host as both mActivity and
 * mContext, and onCreateView returns whatever getLayoutResource yields, either a View or an
 * inflated layout id. Unless isEmptyFragment is overridden to return true, that view is a shared
 * frame with loading and no-data layouts and a navigation bar. The bar's close, left and right
 * taps go to closePage and the two overridable button hooks. Subclasses set up the bar through the
 * showTitleBar overloads and can show one reusable progress dialog.
 */
package com.cylavik.im.main.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.main.widget.LoadingLayout;
import com.cylavik.im.main.widget.NoDataLayout;
import com.cylavik.im.ui.base.NavigationBar;

import java.util.Map;

public abstract class BaseFragment extends Fragment {

    /**
     * Set to the frame while getLayoutResource builds it, and then in onCreateView to the view
     * returned to the framework.
     */
    protected View mRootView;
    /**
     * Cache of the built view; once it is non-null, getLayoutResource returns it without inflating
     * again.
     */
    public ViewGroup curView;
    protected NavigationBar mNavBar;
    public LoadingLayout loadingLayout;
    public NoDataLayout noDataLayout;
    protected Activity mActivity;
    protected Context mContext;
    protected ProgressDialog mDialog;
    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = getContentView(inflater);
        return mRootView;
    }

    private View getContentView(LayoutInflater inflater) {
        Object contentId = getLayoutResource();
        if (contentId instanceof View) {
            return (View) contentId;
        } else if (contentId instanceof Integer) {
            return inflater.inflate((Integer) contentId, null);
        } else {
            throw new IllegalArgumentException("Layout resource type is illegal!");
        }
    }

    protected abstract int getFragmentView();

    protected Object getLayoutResource() {
        // mContext is read here, so this relies on onAttach having run first, which the fragment
        // lifecycle does before onCreateView.
        if (null == curView) {
            if (!isEmptyFragment()) {
                mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_base, null);
                mNavBar = (NavigationBar) mRootView.findViewById(R.id.navigation_bar);
                mNavBar.setOnCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closePage();
                    }
                });
                mNavBar.setOnLeftBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executeBtnLeftEvent();
                    }
                });
                mNavBar.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executeBtnRightEvent();
                    }
                });
                loadingLayout = mRootView.findViewById(R.id.loading_layout);
                noDataLayout = mRootView.findViewById(R.id.nodata_layout);
                if (!SystemBarStyleCompat.isLightStatusBarSupported()) {
                    mNavBar.showSystemBar(false);
                }
                curView = (ViewGroup) mRootView;
            } else {
                // For empty fragments, getFragmentView is inflated with mRootView as parent.
                // LayoutInflater then returns mRootView itself, or the new layout's root when
                // mRootView is still null, as on the first call from onCreateView.
                curView  = (ViewGroup) LayoutInflater.from(mContext).inflate(getFragmentView(), (ViewGroup) mRootView);
            }
        }
        return curView;
    }

    public void closePage() {
        // Both calls need the fragment to be attached, because getActivity is used without a null
        // check.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.exit_in, R.anim.exit_out);
    }

    /**
     * 注册本地handler的消息
     */
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> runnableEvents) {
    }

    public boolean isEmptyFragment() {
        return false;
    }

    /**
     * mNavBar is only assigned on the non-empty path of getLayoutResource, so this needs a
     * fragment that built the frame.
     */
    public void hideNavigationBar() {
        mNavBar.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        // The defaults are no left or right text plus the back and user icons; the shorter
        // overload passes a null title.
        showTitleBar("", "", R.drawable.back, R.drawable.ic_single_chat_user);
    }

    public void showTitleBar( String leftTitle, String rightTitle, @DrawableRes int leftIconResId, @DrawableRes int rightIconResId) {
        showTitleBar(null, leftTitle, rightTitle, leftIconResId, rightIconResId);
    }

    public void showTitleBar( String title, String leftTitle, String rightTitle, @DrawableRes int leftIconResId, @DrawableRes int rightIconResId) {
        // Does nothing when there is no navigation bar, as for empty fragments.
        if (mNavBar != null) {
            mNavBar.showTitleBar(title, leftTitle, rightTitle, leftIconResId, rightIconResId);
        }
    }

    /**
     * Empty hooks called from the navigation bar's left and right button listeners; subclasses
     * override them.
     */
    public void executeBtnLeftEvent() {
    }

    public void executeBtnRightEvent() {
    }

    /**
     * The dialog is created once through GGDialog and then reused. A second call while it is
     * showing does nothing, and nothing is shown while the host is missing or finishing.
     */
    public void showProgressDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (null == mDialog) {
            mDialog = GGDialog.showProgressDialog(getActivity(), true);
        }
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Skips when the host is gone, so the dialog is left as is in that case.
     */
    public void dismissProgressDialog() {
        if (getActivity() == null) {
            return;
        }
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void showToast(String text) {
        // Uses the application instance as the context rather than the fragment's own.
        ToastUtils.showShortText(MainApplication.getInstance(), text);
    }

    public void showToast(int resId) {
        ToastUtils.showResId(MainApplication.getInstance(), resId);
    }
}
