/*
 * Links GuideActivity's image field and click handler to the view with id guide_image, and undoes
 * that link in unbind. The constructor finds the required view, casts it to ImageView, and sends
 * debounced clicks to onClick. unbind clears the field and the listener, and throws if it is
 * called a second time.
 */
package com.cylavik.im.main.newVersion.activity.guide;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity activity;

  private View clickView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.activity = target;

    View view;
    view = Utils.findRequiredView(source, R.id.guide_image, "field 'mGuideImage' and method 'onClick'");
    target.mGuideImage = Utils.castView(view, R.id.guide_image, "field 'mGuideImage'", ImageView.class);
    // Kept so unbind can remove the listener from the same view it was set on.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.activity;
    // A null activity means unbind has already run, so a second call fails instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mGuideImage = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
