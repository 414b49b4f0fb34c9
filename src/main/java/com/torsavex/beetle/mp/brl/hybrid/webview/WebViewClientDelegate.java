package com.torsavex.beetle.mp.brl.hybrid.webview;

import android.app.Activity;

import com.torsavex.beetle.mp.brl.hybrid.databinding.MpFragmentH5ContainerBinding;
import com.torsavex.beetle.mp.brl.hybrid.support.CustomNavigationJsObject;

/**
 * What the H5 container hands its WebViewClient: the host, the page binding, whether the page
 * reports its own readiness (h5Ready, then the container hides the loading view itself), the
 * navigation JS object and when the load started.
 */
public class WebViewClientDelegate {
    public Activity activity;
    public MpFragmentH5ContainerBinding binding;
    public boolean flag;
    public CustomNavigationJsObject jsObject;
    public long loadStartTime;
}
