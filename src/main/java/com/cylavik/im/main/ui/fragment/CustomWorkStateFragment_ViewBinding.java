/*
 * Connects CustomWorkStateFragment's four annotated view fields to the views of an inflated layout
 * and routes taps on the emoji image to its onClick; unbind undoes all of it.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class CustomWorkStateFragment_ViewBinding implements Unbinder {
  private CustomWorkStateFragment target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View viewEmojiImg;

  @UiThread
  public CustomWorkStateFragment_ViewBinding(final CustomWorkStateFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws instead of leaving
    // the field null.
    target.mEmojiRecyclerView = Utils.findRequiredViewAsType(source, R.id.emoji_recycler_view, "field 'mEmojiRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.emoji_img, "field 'mEmojiImg' and method 'onClick'");
    target.mEmojiImg = Utils.castView(view, R.id.emoji_img, "field 'mEmojiImg'", ImageView.class);
    viewEmojiImg = view;
    // The debouncing listener drops a click that arrives too soon after another, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mWorkStateEdit = Utils.findRequiredViewAsType(source, R.id.work_state_edit, "field 'mWorkStateEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomWorkStateFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmojiRecyclerView = null;
    target.mEmojiImg = null;
    target.mBottomLayout = null;
    target.mWorkStateEdit = null;

    viewEmojiImg.setOnClickListener(null);
    viewEmojiImg = null;
  }
}
