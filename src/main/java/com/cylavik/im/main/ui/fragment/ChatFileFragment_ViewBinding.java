/*
 * Binds the file fragment's four views and routes clicks on the mode image to the fragment's
 * onClick through a debouncing listener that drops rapid repeat clicks. The clicked view is kept
 * in fileModeView so that unbind can remove its listener. unbind also nulls the fields and throws
 * if it runs twice.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.NoneScrollViewPager;
import com.cylavik.im.main.ui.widget.PagerSlidingTabStrip;

public class ChatFileFragment_ViewBinding implements Unbinder {
  private ChatFileFragment target;

  private View fileModeView;

  @UiThread
  public ChatFileFragment_ViewBinding(final ChatFileFragment target, View source) {
    this.target = target;

    View view;
    target.mArrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'mArrowImg'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoneScrollViewPager.class);
    target.mTypeTab = Utils.findRequiredViewAsType(source, R.id.type_tab, "field 'mTypeTab'", PagerSlidingTabStrip.class);
    // One lookup serves both the field and the click binding, so a failure message names both.
    view = Utils.findRequiredView(source, R.id.file_mode_img, "field 'mFileModeImg' and method 'onClick'");
    // castView checks the type of the view already found and throws with the field name if it is
    // not an ImageView.
    target.mFileModeImg = Utils.castView(view, R.id.file_mode_img, "field 'mFileModeImg'", ImageView.class);
    fileModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Delegates to the fragment's onClick, which acts on the view id.
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArrowImg = null;
    target.mViewPager = null;
    target.mTypeTab = null;
    target.mFileModeImg = null;

    // Removing the listener drops the anonymous listener's reference to the fragment along with
    // the view reference.
    fileModeView.setOnClickListener(null);
    fileModeView = null;
  }
}
