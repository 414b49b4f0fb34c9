/*
 * Links the three view fields of FileTransferFragment to views found by id, and routes taps on the
 * pin row to the fragment's onClick. unbind clears the fields and detaches that click listener,
 * and a second call throws.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class FileTransferFragment_ViewBinding implements Unbinder {
  private FileTransferFragment fragment;

  private View clickView;

  @UiThread
  public FileTransferFragment_ViewBinding(FileTransferFragment target, View source) {
    this.fragment = target;

    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", TextView.class);
    // The row is kept in clickView so that unbind can detach its listener.
    clickView = Utils.findRequiredView(source, R.id.top_conv_layout, "field 'mTopConvLayout' and method 'onClick'");
    target.mTopConvLayout = Utils.castView(clickView, R.id.top_conv_layout, "field 'mTopConvLayout'", RelativeLayout.class);
    // The debouncing listener drops rapid repeated taps before it calls the fragment's onClick.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTopConvChk = Utils.findRequiredViewAsType(source, R.id.top_conv_chk, "field 'mTopConvChk'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileTransferFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.mDescTv = null;
    target.mTopConvLayout = null;
    target.mTopConvChk = null;

    // Detaching the listener releases its reference to the fragment.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
