/*
 * Connects DynamicPasswordActivity's annotated fields and click handler to its inflated layout.
 * The constructor looks up each required view in source, stores it on the target, and wires the
 * back, copy and clear views to target.onClick. unbind reverses this by nulling the target's view
 * fields and detaching the listeners, and it may run only once per binding.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.widget.DynamicPassword;

public class DynamicPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity; it is nulled on unbinding, which is how a second unbind
   * is detected.
   */
  private DynamicPasswordActivity mTarget;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View mBackImg;

  private View mCopyLayout;

  private View mClearBtn;

  @UiThread
  public DynamicPasswordActivity_ViewBinding(final DynamicPasswordActivity target, View source) {
    mTarget = target;

    View view;
    // findRequiredView throws if the id is absent from source, so the layout and the fields must
    // stay in step; the description string names the field in that error.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mUpdateTv = Utils.findRequiredViewAsType(source, R.id.update_tv, "field 'mUpdateTv'", TextView.class);
    target.mTopLayout = Utils.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mDynamicPassword = Utils.findRequiredViewAsType(source, R.id.dynamic_password, "field 'mDynamicPassword'", DynamicPassword.class);
    target.mCircleLayout = Utils.findRequiredViewAsType(source, R.id.circle_layout, "field 'mCircleLayout'", RelativeLayout.class);
    target.mOperationTv = Utils.findRequiredViewAsType(source, R.id.operation_tv, "field 'mOperationTv'", TextView.class);
    target.mCenterTv = Utils.findRequiredViewAsType(source, R.id.center_tv, "field 'mCenterTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    mBackImg = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before
    // forwarding to the activity, so rapid taps are handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_layout, "method 'onClick'");
    mCopyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_btn, "method 'onClick'");
    mClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicPasswordActivity target = mTarget;
    // A second call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mStatusBar = null;
    target.mUpdateTv = null;
    target.mTopLayout = null;
    target.mProgressBar = null;
    target.mDynamicPassword = null;
    target.mCircleLayout = null;
    target.mOperationTv = null;
    target.mCenterTv = null;

    // Listeners are cleared so the views no longer reference the activity through the anonymous
    // listener classes.
    mBackImg.setOnClickListener(null);
    mBackImg = null;
    mCopyLayout.setOnClickListener(null);
    mCopyLayout = null;
    mClearBtn.setOnClickListener(null);
    mClearBtn = null;
  }
}
