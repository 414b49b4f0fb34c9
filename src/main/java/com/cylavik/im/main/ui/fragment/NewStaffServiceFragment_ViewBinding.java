/*
 * Fills the fragment's view fields by finding each id in the inflated root view and checking that
 * the view has the expected type. unbind clears the same fields and may be called only once.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.staffserivce.CustomScrollViewpager;
import com.cylavik.im.main.ui.widget.staffserivce.ScrollInterceptScrollView;
import com.cylavik.im.main.ui.widget.staffserivce.StaffDeptMenu;
import com.cylavik.im.main.widget.CustomGridView;
import com.youth.banner.Banner;

public class NewStaffServiceFragment_ViewBinding implements Unbinder {
  private NewStaffServiceFragment target;

  @UiThread
  public NewStaffServiceFragment_ViewBinding(NewStaffServiceFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted field name is used in that error message.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mAppGridView = Utils.findRequiredViewAsType(source, R.id.staff_app_grid, "field 'mAppGridView'", CustomGridView.class);
    target.mDeptContainer = Utils.findRequiredViewAsType(source, R.id.dept_container, "field 'mDeptContainer'", ViewGroup.class);
    target.mDeptMenu = Utils.findRequiredViewAsType(source, R.id.dept_menu_group, "field 'mDeptMenu'", StaffDeptMenu.class);
    target.mDeptPager = Utils.findRequiredViewAsType(source, R.id.dept_view_pager, "field 'mDeptPager'", CustomScrollViewpager.class);
    target.mBlankView = Utils.findRequiredView(source, R.id.blank_view, "field 'mBlankView'");
    target.mMenuContainer = Utils.findRequiredViewAsType(source, R.id.dept_menu_container, "field 'mMenuContainer'", ViewGroup.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollInterceptScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewStaffServiceFragment target = this.target;
    // The target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views and makes the fragment's null checks, such as the one
    // in the posted menu runnable, return early.
    target.mBanner = null;
    target.mAppGridView = null;
    target.mDeptContainer = null;
    target.mDeptMenu = null;
    target.mDeptPager = null;
    target.mBlankView = null;
    target.mMenuContainer = null;
    target.mScrollView = null;
  }
}
