/*
 * Fills FileManagerFragment's drawer layout and list view fields from the inflated view by id.
 * Binding fails at once if either view is missing or of the wrong type. unbind nulls both fields
 * and throws if called a second time.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class FileManagerFragment_ViewBinding implements Unbinder {
  private FileManagerFragment target;

  @UiThread
  public FileManagerFragment_ViewBinding(FileManagerFragment target, View source) {
    // Kept so that unbind knows which fragment's fields to clear, and whether it has already run.
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mListView = null;
  }
}
