/*
 * A loading dialog whose content is an XLoadingView. getContentView creates the view if it is
 * still null, so it works whether it runs before or after the constructor's init. The field has no
 * initializer, so a view created during the superclass constructor is not reset afterwards. show
 * forwards the mode and message to the view after the superclass show.
 */
package com.torsavex.beetle.mp.cbl.common.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.torsavex.galaxy.common.mvvm.view.dialog.LoadingDialog;

public class XLoadingDialog extends LoadingDialog {

    private XLoadingView mGzLoadingView;

    public XLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        if (mGzLoadingView == null) {
            mGzLoadingView = new XLoadingView(getContext());
        }
    }

    @Override
    protected View getContentView() {
        init();
        return mGzLoadingView;
    }

    @Override
    public void show(int mode, String message) {
        super.show(mode, message);
        if (mGzLoadingView != null) {
            // Passes the same mode and message so the view switches to the matching layout part
            // and text.
            mGzLoadingView.show(mode, message);
        }
    }
}
