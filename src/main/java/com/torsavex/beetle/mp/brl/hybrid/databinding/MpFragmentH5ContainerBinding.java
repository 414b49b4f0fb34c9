/*
 * Binding type for the H5 container fragment layout, exposing the included error page binding,
 * both title bars, the loading view and the WebViewSystem as typed fields that
 * MpFragmentH5ContainerBindingImpl fills.
 */
package com.torsavex.beetle.mp.brl.hybrid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.torsavex.awesome.hybrid.webview.WebViewSystem;
import com.torsavex.awesome.hybrid.webview.expend.TitleBar;
import com.torsavex.beetle.mp.cbl.common.base.view.GzLoadingView;
import com.torsavex.beetle.mp.cbl.common.ui.SuperTitleBar;

public abstract class MpFragmentH5ContainerBinding extends ViewDataBinding {
  @NonNull
  public final MpLayoutH5ErrorPageBinding errorPage;

  @NonNull
  public final SuperTitleBar superTitleBar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final GzLoadingView viewLoading;

  @NonNull
  public final WebViewSystem webView;

  /**
   * Parameters titlebar and webview differ in case from the fields titleBar and webView they are
   * stored in, and callers pass all of them by position.
   */
  protected MpFragmentH5ContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MpLayoutH5ErrorPageBinding errorPage, SuperTitleBar superTitleBar,
      TitleBar titlebar, GzLoadingView viewLoading, WebViewSystem webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorPage = errorPage;
    this.superTitleBar = superTitleBar;
    this.titleBar = titlebar;
    this.viewLoading = viewLoading;
    this.webView = webview;
  }
}
