/*
 * Shows a download progress dialog with a title line, size and speed labels and a progress bar
 * from an inflated layout. Each constructor passes its arguments to Dialog and then calls
 * createConfirmDialog. That method drops the window title, makes the window background
 * transparent, inflates the layout, looks up the views and sets the content. Every setter and
 * getter checks its view for null first. show() then stretches the window to full width.
 */
package com.torsavex.awesome.upgradeview2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

final class UpgradeProgressDialog extends Dialog {

    private LayoutInflater mInflater;
    private View mRootView;
    private ProgressBar mProgressView;
    private TextView mTitleView;
    private TextView mSizeView;
    private TextView mSpeedView;

    public UpgradeProgressDialog(Context context) {
        super(context);
        this.createConfirmDialog(context);
    }

    public UpgradeProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.createConfirmDialog(context);
    }

    public UpgradeProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.createConfirmDialog(context);
    }

    private void createConfirmDialog(Context context) {
        this.mInflater = LayoutInflater.from(context);
        Window w = this.getWindow();
        // The no-title feature must be requested before setContentView, which is why it comes
        // first here.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        /**
         * 创建progressbar的view
         */
        this.mRootView = this.mInflater.inflate(R.layout.com_upgradeview2_dialog_progress_view, null);
        this.init();
        this.setContentView(this.mRootView);
    }

    private void init() {
        mTitleView = this.mRootView.findViewById(R.id.tv_upgradeview2_title);
        mSizeView = this.mRootView.findViewById(R.id.tv_upgradeview2_size);
        mSpeedView = this.mRootView.findViewById(R.id.tv_upgradeview2_speed);
        mProgressView = this.mRootView.findViewById(R.id.pb_upgradeview2_bar);
    }

    /**
     * Falls back to 0 when the layout has no progress bar; getProgress does the same.
     */
    public int getMax() {
        if (this.mProgressView != null) {
            return (this.mProgressView.getMax());
        }

        return (0);
    }

    public int getProgress() {
        if (this.mProgressView != null) {
            return (this.mProgressView.getProgress());
        }
        return (0);
    }

    public void setMax(int max) {
        if (this.mProgressView != null) {
            this.mProgressView.setMax(max);
        }
    }

    /**
     * The text goes into the title view; there is no separate message view in this dialog.
     */
    public void setMessage(CharSequence message) {
        if (this.mTitleView != null) {
            this.mTitleView.setText(message);
        }
    }

    /**
     * ProgressBar clamps the value to its range, so with max 100 a call with 150 shows 100.
     */
    public void setProgress(int value) {
        if (this.mProgressView != null) {
            this.mProgressView.setProgress(value);
        }
    }

    public void setSize(String size){
        if (this.mSizeView != null) {
            this.mSizeView.setText(size);
        }
    }

    public void setSpeed(String speed){
        if (this.mSpeedView != null) {
            this.mSpeedView.setText(speed);
        }
    }

    @Override
    public void show() {
        // The window changes are made after super.show(). It is centred, sized to full width with
        // height wrapping content, and given the root view again. An exception is only printed and
        // leaves the dialog showing.
        super.show();

        try {
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setContentView(mRootView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
