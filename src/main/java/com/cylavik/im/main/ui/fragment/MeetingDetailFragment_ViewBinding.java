/*
 * Connects MeetingDetailFragment's eight @BindView fields, six text views and two layouts, to
 * views in its inflated layout and clears them on unbind. The constructor looks up each resource
 * id in source and casts it to the field's declared type. findRequiredViewAsType throws if a view
 * is missing or of another type, so the layout must hold every listed id. Once unbind has run, the
 * fragment's fields are all null, and a second unbind throws IllegalStateException.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class MeetingDetailFragment_ViewBinding implements Unbinder {
  private MeetingDetailFragment target;

  @UiThread
  public MeetingDetailFragment_ViewBinding(MeetingDetailFragment target, View source) {
    this.target = target;

    // The string argument names the field in the error message when a lookup fails.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_meeting_title_tv, "field 'mTitleTv'", AppCompatTextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.detail_meeting_address_tv, "field 'mAddressTv'", AppCompatTextView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.detail_meeting_start_time_tv, "field 'mStartTimeTv'", AppCompatTextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.detail_meeting_end_time_tv, "field 'mEndTimeTv'", AppCompatTextView.class);
    target.mAttendeesTv = Utils.findRequiredViewAsType(source, R.id.detail_meeting_attendees_tv, "field 'mAttendeesTv'", AppCompatTextView.class);
    target.mNotesTv = Utils.findRequiredViewAsType(source, R.id.detail_meeting_notes_tv, "field 'mNotesTv'", AppCompatTextView.class);
    target.mAttendeesLayout = Utils.findRequiredViewAsType(source, R.id.detail_meeting_attendees_layout, "field 'mAttendeesLayout'", LinearLayout.class);
    target.mNotesLayout = Utils.findRequiredViewAsType(source, R.id.detail_meeting_notes_layout, "field 'mNotesLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetingDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used, so a repeated unbind is caught by the
    // check above.
    this.target = null;

    // After this point the fragment must not touch its view fields, since each one is null.
    target.mTitleTv = null;
    target.mAddressTv = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mAttendeesTv = null;
    target.mNotesTv = null;
    target.mAttendeesLayout = null;
    target.mNotesLayout = null;
  }
}
