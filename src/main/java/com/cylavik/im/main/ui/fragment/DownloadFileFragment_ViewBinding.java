/*
 * Butter Knife binding for DownloadFileFragment. The constructor looks up the seven views by id in
 * the inflated source view and assigns them to the fragment's fields. unbind clears them all and
 * the target, and may run only once.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class DownloadFileFragment_ViewBinding implements Unbinder {
  private DownloadFileFragment target;

  @UiThread
  public DownloadFileFragment_ViewBinding(DownloadFileFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type, so the layout must contain all seven ids.
    target.mFileNameTv = Utils.findRequiredViewAsType(source, R.id.file_name_tv, "field 'mFileNameTv'", TextView.class);
    target.mDownloadBtn = Utils.findRequiredViewAsType(source, R.id.download_btn, "field 'mDownloadBtn'", Button.class);
    target.mDownloadFileProgressLayout = Utils.findRequiredViewAsType(source, R.id.download_file_progress_layout, "field 'mDownloadFileProgressLayout'", LinearLayout.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", LinearLayout.class);
    target.mDownloadProgress = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'mDownloadProgress'", ProgressBar.class);
    target.mDownloadingProgressTv = Utils.findRequiredViewAsType(source, R.id.downloading_progress_tv, "field 'mDownloadingProgressTv'", TextView.class);
    target.mPauseDownloadImg = Utils.findRequiredViewAsType(source, R.id.pause_img, "field 'mPauseDownloadImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadFileFragment target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileNameTv = null;
    target.mDownloadBtn = null;
    target.mDownloadFileProgressLayout = null;
    target.mBottomLayout = null;
    target.mDownloadProgress = null;
    target.mDownloadingProgressTv = null;
    target.mPauseDownloadImg = null;
  }
}
