/*
 * Shows one meeting invitation by hosting MeetingDetailFragment in the shared container layout.
 * Callers start it through startActivity, which puts the invitation and an attendees flag into the
 * intent. renderViewTree reads the same two keys back and builds the fragment from them, so the
 * key strings in both places must stay identical.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.MeetingDetailPresenter;
import com.cylavik.im.main.ui.fragment.MeetingDetailFragment;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;

public class MeetingDetailActivity extends SuperiorActivity<MeetingDetailPresenter> {

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectMeetingDetailActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // Without an intent no fragment is placed and the container stays empty.
        if (intent == null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A missing has_meeting_attendees extra reads as false. The invitation is cast from
        // Serializable, so it must be sent as a MeetingInvitationBean.
        transaction.replace(R.id.fragment_content, MeetingDetailFragment.newInstance((MeetingInvitationBean) intent.getSerializableExtra("meeting_data"), intent.getBooleanExtra("has_meeting_attendees", false)));
        transaction.commitAllowingStateLoss();
    }

    /**
     * Short form for callers that do not need attendees; the same as passing false.
     */
    public static void startActivity(Context context, MeetingInvitationBean meetingInvitationBean) {
        startActivity(context, meetingInvitationBean, false);
    }

    public static void startActivity(Context context, MeetingInvitationBean meetingInvitationBean, boolean hasMeetingAttendees) {
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        intent.putExtra("meeting_data", meetingInvitationBean);
        intent.putExtra("has_meeting_attendees", hasMeetingAttendees);
        context.startActivity(intent);
    }

}
