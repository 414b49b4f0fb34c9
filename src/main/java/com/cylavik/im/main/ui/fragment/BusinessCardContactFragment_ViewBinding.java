/*
 * Extends the ContactFragment binding: the parent's fields are bound first, then noUserTips.
 * unbind() clears noUserTips before the parent's fields, and a second call throws.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class BusinessCardContactFragment_ViewBinding extends ContactFragment_ViewBinding {
  private BusinessCardContactFragment target;

  @UiThread
  public BusinessCardContactFragment_ViewBinding(BusinessCardContactFragment target, View source) {
    super(target, source);

    this.target = target;

    target.noUserTips = Utils.findRequiredViewAsType(source, R.id.tv_no_user_tips, "field 'noUserTips'", TextView.class);
  }

  @Override
  public void unbind() {
    BusinessCardContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noUserTips = null;

    // The parent runs last, after this class's own target has been nulled.
    super.unbind();
  }
}
