/*
 * Connects the eight annotated view fields of AddMeetingFragment to views in the inflated layout
 * and detaches them again. The constructor looks up each view by id with its expected type. unbind
 * sets every field and the stored target to null, so it can succeed only once per binding.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class AddMeetingFragment_ViewBinding implements Unbinder {
  private AddMeetingFragment target;

  @UiThread
  public AddMeetingFragment_ViewBinding(AddMeetingFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has a
    // different type, so the layout and the field types must agree.
    target.mEtMeetingTitle = Utils.findRequiredViewAsType(source, R.id.et_meeting_title, "field 'mEtMeetingTitle'", AppCompatEditText.class);
    target.mEtMeetingAddress = Utils.findRequiredViewAsType(source, R.id.et_meeting_address, "field 'mEtMeetingAddress'", AppCompatEditText.class);
    target.mTvMeetingStart = Utils.findRequiredViewAsType(source, R.id.tv_meeting_start_time, "field 'mTvMeetingStart'", AppCompatTextView.class);
    target.mTvMeetingEnd = Utils.findRequiredViewAsType(source, R.id.tv_meeting_end_time, "field 'mTvMeetingEnd'", AppCompatTextView.class);
    target.mTvMeetingRemind = Utils.findRequiredViewAsType(source, R.id.tv_meeting_remind, "field 'mTvMeetingRemind'", AppCompatTextView.class);
    target.mTvMeetingAttendees = Utils.findRequiredViewAsType(source, R.id.tv_meeting_attendees, "field 'mTvMeetingAttendees'", AppCompatTextView.class);
    target.mMeetingAttendeesLayout = Utils.findRequiredViewAsType(source, R.id.meeting_attendees_layout, "field 'mMeetingAttendeesLayout'", LinearLayout.class);
    target.mTvMeetingNotes = Utils.findRequiredViewAsType(source, R.id.et_meeting_notes, "field 'mTvMeetingNotes'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMeetingFragment target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this binding no longer refers to the fragment
    // once unbind has run.
    this.target = null;

    target.mEtMeetingTitle = null;
    target.mEtMeetingAddress = null;
    target.mTvMeetingStart = null;
    target.mTvMeetingEnd = null;
    target.mTvMeetingRemind = null;
    target.mTvMeetingAttendees = null;
    target.mMeetingAttendeesLayout = null;
    target.mTvMeetingNotes = null;
  }
}
