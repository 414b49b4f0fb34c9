/*
 * Binds the seven view fields of a SearchUserResultAbsAdapter.ViewHolder by looking up each id
 * inside a source view, and sets them back to null on unbind. The constructor must run before the
 * holder's fields are used, and unbind may run only once per binding.
 */
package com.cylavik.im.main.newVersion.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.cylavik.im.main.R;

public class SearchUserResultAbsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchUserResultAbsAdapter.ViewHolder target;

  @UiThread
  public SearchUserResultAbsAdapter$ViewHolder_ViewBinding(SearchUserResultAbsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view is not of
    // the requested class, so a layout lacking any of these seven ids fails right here.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_contacts_photo, "field 'ivPhoto'", ImageView.class);
    target.tvContactsName = Utils.findRequiredViewAsType(source, R.id.tv_contacts_name, "field 'tvContactsName'", TextView.class);
    target.tvContactsJobNumber = Utils.findRequiredViewAsType(source, R.id.tv_contacts_jobNumber, "field 'tvContactsJobNumber'", TextView.class);
    target.layMedals = Utils.findRequiredViewAsType(source, R.id.lay_medals, "field 'layMedals'", FlexboxLayout.class);
    target.tvContactsDepartment = Utils.findRequiredViewAsType(source, R.id.tv_contacts_department, "field 'tvContactsDepartment'", TextView.class);
    target.tvContactsLeader = Utils.findRequiredViewAsType(source, R.id.tv_contacts_leader, "field 'tvContactsLeader'", TextView.class);
    target.tvContactsEmail = Utils.findRequiredViewAsType(source, R.id.tv_contacts_email, "field 'tvContactsEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserResultAbsAdapter.ViewHolder target = this.target;
    // A second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a repeated call is detected even if
    // nulling the fields were to fail.
    this.target = null;

    target.ivPhoto = null;
    target.tvContactsName = null;
    target.tvContactsJobNumber = null;
    target.layMedals = null;
    target.tvContactsDepartment = null;
    target.tvContactsLeader = null;
    target.tvContactsEmail = null;
  }
}
