/*
 * Holds typed references to the eight views of a title bar layout, so callers can reach them
 * without looking them up by id. A subclass finds the views and hands them to the protected
 * constructor.
 */
package com.torsavex.awesome.hybrid.webview.expend.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TitlebarBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView rightText;

  /**
   * The view arguments are stored by position into the fields, so a subclass must pass them in
   * exactly this order.
   */
  protected TitlebarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton back, ImageButton btnRight, ImageButton close, ProgressBar progress, View shadow,
      TextView title, TextView tvClose, TextView tvRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = back;
    this.rightButton = btnRight;
    this.closeButton = close;
    this.progressBar = progress;
    this.shadowView = shadow;
    this.titleText = title;
    this.closeText = tvClose;
    this.rightText = tvRight;
  }
}
