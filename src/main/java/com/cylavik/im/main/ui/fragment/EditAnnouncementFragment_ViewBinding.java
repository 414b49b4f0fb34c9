/*
 * Binds seven view fields of the announcement-editing fragment to views found by id under a source
 * view, and clears them again on unbind. The constructor looks up each id with
 * Utils.findRequiredViewAsType, which requires the view to exist and to be of the given class. The
 * stored target is the only state, and unbind uses it to detect a repeated call.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class EditAnnouncementFragment_ViewBinding implements Unbinder {
  private EditAnnouncementFragment target;

  @UiThread
  public EditAnnouncementFragment_ViewBinding(EditAnnouncementFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message raised when the id is missing or the
    // view has another type.
    target.mOwnTopLayout = Utils.findRequiredViewAsType(source, R.id.owner_top_layout, "field 'mOwnTopLayout'", LinearLayout.class);
    target.mOwnerImg = Utils.findRequiredViewAsType(source, R.id.owner_img, "field 'mOwnerImg'", RoundedImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mAnnouncementEdit = Utils.findRequiredViewAsType(source, R.id.announcement_edit, "field 'mAnnouncementEdit'", EditText.class);
    target.mAnnouncementScroll = Utils.findRequiredViewAsType(source, R.id.announcement_scroll, "field 'mAnnouncementScroll'", ScrollView.class);
    target.mAnnouncementTv = Utils.findRequiredViewAsType(source, R.id.announcement_tv, "field 'mAnnouncementTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAnnouncementFragment target = this.target;
    // A second unbind finds the target already null and fails here rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind call hits the
    // check above.
    this.target = null;

    target.mOwnTopLayout = null;
    target.mOwnerImg = null;
    target.mNameTv = null;
    target.mTimeTv = null;
    target.mAnnouncementEdit = null;
    target.mAnnouncementScroll = null;
    target.mAnnouncementTv = null;
  }
}
