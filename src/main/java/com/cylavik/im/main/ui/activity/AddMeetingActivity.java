/*
 * Hosts the screen for adding a meeting and returns the chosen meeting to its caller.
 * startActivity puts a has_meeting_attendees flag on the intent, and renderViewTree reads it back
 * (default false) to build the AddMeetingFragment it places in fragment_content.
 * backChatFromMeeting then sends a MeetingInvitationBean back as the meeting_data result and
 * closes the activity.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.AddMeetingPresenter;
import com.cylavik.im.main.ui.fragment.AddMeetingFragment;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.tencent.mars.xlog.Log;

public class AddMeetingActivity extends SuperiorActivity<AddMeetingPresenter> {

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }


    @Override
    protected void inject() {
        getActivityComponent().injectAddMeetingActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // With no launching intent, no fragment is added and the container stays empty.
        if (intent == null) {
            return;
        }

        boolean hasMeetingAttendees = intent.getBooleanExtra("has_meeting_attendees", false);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace rather than add, so any fragment already in the container is swapped out instead
        // of stacked under the new one.
        transaction.replace(R.id.fragment_content, AddMeetingFragment.newInstance(hasMeetingAttendees));
        transaction.commitAllowingStateLoss();
    }

    public void backChatFromMeeting(MeetingInvitationBean meetingInvitationBean) {
        // A null bean is ignored: no result is set and the screen stays open.
        if (meetingInvitationBean == null) {
            return;
        }
        Log.i(getTag(), "MeetingInvitationBean=" + meetingInvitationBean.toString());
        Intent intent = new Intent();
        intent.putExtra("meeting_data", meetingInvitationBean);
        // The caller reads RESULT_OK with the meeting_data extra in its result callback, and
        // finish is what makes the activity hand that result back.
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void startActivity(Context context, boolean hasMeetingAttendees) {
        Intent intent = new Intent(context, AddMeetingActivity.class);
        // This key must match the one read in renderViewTree, or the flag silently falls back to
        // false.
        intent.putExtra("has_meeting_attendees", hasMeetingAttendees);
        context.startActivity(intent);
    }
}
