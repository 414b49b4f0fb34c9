/*
 * Hybrid loading dialog whose back-key dismissal is fixed at construction; the one-argument
 * constructor makes it non-cancelable.
 */
package com.torsavex.beetle.mp.brl.hybrid.view;

import android.content.Context;
import android.os.Bundle;

/**
 * The hybrid loading dialog, optionally closable with back.
 */
public class LoadingDialog extends com.torsavex.awesome.hybrid.webview.expend.LoadingDialog {

    private final boolean mCancelable;

    public LoadingDialog(Context context) {
        this(context, false);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        super(context);
        mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this choice wins over any cancelable setting the parent
        // makes there.
        setCancelable(mCancelable);
    }
}
