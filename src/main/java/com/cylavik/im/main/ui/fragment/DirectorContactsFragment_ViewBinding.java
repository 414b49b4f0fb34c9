/*
 * Assigns DirectorContactsFragment's contacts RecyclerView from the inflated layout, throwing if
 * the id is missing or holds another view type, and clears it again on unbind.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class DirectorContactsFragment_ViewBinding implements Unbinder {
  private DirectorContactsFragment target;

  @UiThread
  public DirectorContactsFragment_ViewBinding(DirectorContactsFragment target, View source) {
    this.target = target;

    target.mContactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_list, "field 'mContactsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectorContactsFragment target = this.target;
    // Unbinding twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactsRecyclerView = null;
  }
}
