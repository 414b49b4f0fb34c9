/*
 * Gives fragments a root view supplied by the subclass, either a ready View or a layout id
 * inflated with the inflater passed in. It keeps the attaching activity as both the activity and
 * the context for subclasses.
 */
package com.cylavik.im.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment
 */

public abstract  class BaseFragment extends Fragment implements IBaseView {

    protected Activity mActivity;
    protected Context mContext;
    protected View mRootView;

    @Override
    public void onAttach(Activity activity) {
        // Both fields are filled before super.onAttach runs and stay null until the fragment is
        // attached.
        mActivity = activity;
        mContext = activity;
        super.onAttach(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = getContentView(inflater);

        return mRootView;
    }

    private View getContentView(LayoutInflater inflater) {
        Object layoutRes = getLayoutResource();

        if (layoutRes instanceof View) {
            return (View) layoutRes;

        } else if (layoutRes instanceof Integer) {
            return inflater.inflate((int) layoutRes, null);
        }

        // Any other type, null included, ends here, because instanceof is false for null.
        throw new IllegalArgumentException("Layout resource type is illegal!");
    }

    protected abstract void renderViewTree();

    protected abstract Object getLayoutResource();

    public void showLoading(boolean cancel, boolean back){

    }

    public void finishLoading(){

    }

    public void showError(String msg, boolean network){

    }
    public void retryLoading(){

    }

    /**
     * Returns null until onCreateView has run.
     */
    @Override
    public View getContentView(){

        return mRootView;

    }
}
