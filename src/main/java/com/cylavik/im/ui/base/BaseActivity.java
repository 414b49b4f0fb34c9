/*
 * Gives activities a content view supplied by the subclass, either a ready View or a layout id
 * inflated here, and keeps it for getContentView. It also holds the scrolling flag that
 * scroll-aware lists read and write through IScrollable. The loading and error hooks do nothing
 * unless a subclass overrides them.
 */
package com.cylavik.im.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cylavik.im.ui.base.iscroll.IScrollable;

/**
 * Base activity
 */

public abstract class BaseActivity extends AppCompatActivity implements IBaseView , IScrollable {
    private View mContentView;

    private boolean mIsScroll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLayoutResource runs inside this onCreate, so a subclass must be able to answer it
        // before any setup it does after calling super.onCreate.
        setContentView();
    }

    private void setContentView() {
        Object layoutRes = getLayoutResource();

        if (layoutRes instanceof View) {
            mContentView = (View) layoutRes;
            setContentView(mContentView);

        } else if (layoutRes instanceof Integer) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            mContentView = LayoutInflater.from(this).inflate((int) layoutRes, null);
            setContentView(mContentView);

        } else {
            throw new IllegalArgumentException("Layout resource type is illegal!");
        }
    }

    public void showLoading(boolean cancel, boolean back){

    }

    public void finishLoading(){

    }

    public void showError(String msg, boolean network){

    }
    public void retryLoading(){

    }

    protected abstract void renderViewTree();

    protected abstract Object getLayoutResource();

    @Override
    public View getContentView(){

        return mContentView;

    }

    protected String getTag() {
        return getClass().getSimpleName();
    }


    @Override
    public boolean isScroll() {
        return mIsScroll;
    }

    @Override
    public void setIsScroll(boolean isScroll) {
        mIsScroll = isScroll;
    }
}
