/*
 * Binds the seven child views of a RemindDialog.Holder row by resource id when it is constructed,
 * and sets them back to null in unbind. The constructor throws if a required view is missing or
 * has the wrong type. unbind may run only once: a second call finds holder null and throws
 * IllegalStateException.
 */
package com.cylavik.im.main.newVersion.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class RemindDialog$Holder_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; null afterwards marks the binding as cleared.
   */
  private RemindDialog.Holder holder;

  @UiThread
  public RemindDialog$Holder_ViewBinding(RemindDialog.Holder holder, View source) {
    this.holder = holder;

    holder.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    holder.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    holder.tvInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_info2, "field 'tvInfo2'", TextView.class);
    holder.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // Bound as a plain View with no type check, so any view type with this id is accepted.
    holder.layRight = Utils.findRequiredView(source, R.id.lay_right, "field 'layRight'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindDialog.Holder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields are nulled, so a repeated unbind fails fast instead of touching
    // the holder again.
    this.holder = null;

    holder.ivLogo = null;
    holder.tvAction = null;
    holder.tvName = null;
    holder.tvTime = null;
    holder.tvInfo2 = null;
    holder.tvInfo = null;
    holder.layRight = null;
  }
}
