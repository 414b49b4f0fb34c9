/*
 * Fills the panel's two view fields from the given source view. It throws if either id is missing
 * or holds a view of the wrong type. unbind nulls both fields and may run only once.
 */
package com.cylavik.im.main.ui.widget.webviewPanel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class WebViewToolsPanel_ViewBinding implements Unbinder {
  private WebViewToolsPanel target;

  @UiThread
  public WebViewToolsPanel_ViewBinding(WebViewToolsPanel target, View source) {
    this.target = target;

    target.mTools = Utils.findRequiredViewAsType(source, R.id.tools, "field 'mTools'", RecyclerView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewToolsPanel target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTools = null;
    target.mCancelTv = null;
  }
}
