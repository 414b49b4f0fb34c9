/*
 * Binds a WorkStateFragment's 17 view fields to views in its inflated layout and routes clicks on
 * seven rows to the fragment's onClick(View). The constructor looks up each view by id inside
 * source and fails on the first missing or mistyped one. The six preset rows and the custom row
 * get debouncing listeners, and their views are kept here so unbind can detach them. The custom
 * row has only a listener and no fragment field. unbind must run once; after it the fragment's
 * view fields are null and a second call throws.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavik.im.main.R;

public class WorkStateFragment_ViewBinding implements Unbinder {
    /**
     * Fragment receiving the views; it is null after unbind, which marks the binding as cleared.
     */
    private WorkStateFragment target;

    /**
     * Clickable views kept only so unbind can clear their listeners.
     */
    private View noneLayoutView;
    private View onBusinessLayoutView;
    private View meetingLayoutView;
    private View onHolidayLayoutView;
    private View goOutLayoutView;
    private View busyLayoutView;
    private View customLayoutView;

    /**
     * Must run on the main thread, with source containing every id below; each description string
     * names the field or method in the error thrown for a missing or wrong-typed view.
     */
    @UiThread
    public WorkStateFragment_ViewBinding(final WorkStateFragment target, View source) {
        this.target = target;

        View view;
        // Each preset row is looked up once and cast to LinearLayout for the field, then given the
        // click listener, since it serves as both.
        view = Utils.findRequiredView(source, R.id.none_layout, "field 'mNoneLayout' and method 'onClick'");
        target.mNoneLayout = Utils.castView(view, R.id.none_layout, "field 'mNoneLayout'", LinearLayout.class);
        noneLayoutView = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself and forwards
        // the view, so onClick can switch on its id; selectWorkState then reads the tag of this
        // same view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Tick images are plain fields with no listener; the fragment orders them by row index in
        // its own list.
        target.mNoneSelectedImg = Utils.findRequiredViewAsType(source, R.id.none_selected_img, "field 'mNoneSelectedImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.on_business_layout, "field 'mOnBusinessLayout' and method 'onClick'");
        target.mOnBusinessLayout = Utils.castView(view, R.id.on_business_layout, "field 'mOnBusinessLayout'", LinearLayout.class);
        onBusinessLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mOnBusinessSelectedImg = Utils.findRequiredViewAsType(source, R.id.on_business_selected_img, "field 'mOnBusinessSelectedImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.meeting_layout, "field 'mMeetingLayout' and method 'onClick'");
        target.mMeetingLayout = Utils.castView(view, R.id.meeting_layout, "field 'mMeetingLayout'", LinearLayout.class);
        meetingLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMeetingSelectedImg = Utils.findRequiredViewAsType(source, R.id.meeting_selected_img, "field 'mMeetingSelectedImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.on_holiday_layout, "field 'mOnHolidayLayout' and method 'onClick'");
        target.mOnHolidayLayout = Utils.castView(view, R.id.on_holiday_layout, "field 'mOnHolidayLayout'", LinearLayout.class);
        onHolidayLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mOnHolidaySelectedImg = Utils.findRequiredViewAsType(source, R.id.on_holiday_selected_img, "field 'mOnHolidaySelectedImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.go_out_layout, "field 'mGoOutLayout' and method 'onClick'");
        target.mGoOutLayout = Utils.castView(view, R.id.go_out_layout, "field 'mGoOutLayout'", LinearLayout.class);
        goOutLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mGoOutSelectedImg = Utils.findRequiredViewAsType(source, R.id.go_out_selected_img, "field 'mGoOutSelectedImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.busy_layout, "field 'mBusyLayout' and method 'onClick'");
        target.mBusyLayout = Utils.castView(view, R.id.busy_layout, "field 'mBusyLayout'", LinearLayout.class);
        busyLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mBusySelectedImg = Utils.findRequiredViewAsType(source, R.id.busy_selected_img, "field 'mBusySelectedImg'", ImageView.class);
        target.mCustomImg = Utils.findRequiredViewAsType(source, R.id.custom_img, "field 'mCustomImg'", ImageView.class);
        target.mCustomTv = Utils.findRequiredViewAsType(source, R.id.custom_tv, "field 'mCustomTv'", TextView.class);
        target.mCustomSelectedImg = Utils.findRequiredViewAsType(source, R.id.custom_selected_img, "field 'mCustomSelectedImg'", ImageView.class);
        target.mEditTv = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'mEditTv'", TextView.class);
        target.mCustomArrowImg = Utils.findRequiredViewAsType(source, R.id.custom_arrow_img, "field 'mCustomArrowImg'", ImageView.class);
        // custom_layout needs no field because the fragment only reacts to its clicks by opening
        // another screen.
        view = Utils.findRequiredView(source, R.id.custom_layout, "method 'onClick'");
        customLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkStateFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first marks the binding as cleared.
        this.target = null;

        // After this the fragment's view fields are null, so any of its code that touches them,
        // such as initWordStateDisplay, must not run after unbind.
        target.mNoneLayout = null;
        target.mNoneSelectedImg = null;
        target.mOnBusinessLayout = null;
        target.mOnBusinessSelectedImg = null;
        target.mMeetingLayout = null;
        target.mMeetingSelectedImg = null;
        target.mOnHolidayLayout = null;
        target.mOnHolidaySelectedImg = null;
        target.mGoOutLayout = null;
        target.mGoOutSelectedImg = null;
        target.mBusyLayout = null;
        target.mBusySelectedImg = null;
        target.mCustomImg = null;
        target.mCustomTv = null;
        target.mCustomSelectedImg = null;
        target.mEditTv = null;
        target.mCustomArrowImg = null;

        // Removes the listeners, each of which captured the fragment, so the views no longer lead
        // back to it.
        noneLayoutView.setOnClickListener(null);
        noneLayoutView = null;
        onBusinessLayoutView.setOnClickListener(null);
        onBusinessLayoutView = null;
        meetingLayoutView.setOnClickListener(null);
        meetingLayoutView = null;
        onHolidayLayoutView.setOnClickListener(null);
        onHolidayLayoutView = null;
        goOutLayoutView.setOnClickListener(null);
        goOutLayoutView = null;
        busyLayoutView.setOnClickListener(null);
        busyLayoutView = null;
        customLayoutView.setOnClickListener(null);
        customLayoutView = null;
    }
}
