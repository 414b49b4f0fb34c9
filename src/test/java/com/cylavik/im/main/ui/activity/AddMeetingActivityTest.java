/*
 * Opens the add-meeting screen with no attendees before each test and saves through its navigation
 * bar's right-hand text. A meeting with a title and a place finishes with RESULT_OK and a
 * serialized MeetingInvitationBean holding those fields and a default one-hour slot. Without a
 * place, the screen stays open and toasts the address error. The detail screen is started through
 * its own helper and lists attendee names, filling in a cached user's name.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.MeetingMemberBean;
import com.cylavik.im.ui.base.NavigationBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 28 (meetings): a meeting drafted from the chat panel goes back to the chat; a meeting's detail. */
@RunWith(RobolectricTestRunner.class)
public class AddMeetingActivityTest {
    /**
     * setUp rebuilds this before each test, so every test starts from an empty form.
     */
    private Activity screen;

    @Before
    public void setUp() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initialization();
        // With has_meeting_attendees false, the screen is opened as from the chat panel with no
        // attendees chosen.
        Intent intent = new Intent(app, AddMeetingActivity.class).putExtra("has_meeting_attendees", false);
        screen = Robolectric.buildActivity(AddMeetingActivity.class, intent).setup().get();
    }

    /**
     * Save is the navigation bar's right text view, clicked directly.
     */
    private void save() {
        ((NavigationBar) screen.findViewById(R.id.navigation_bar)).mTvRight.performClick();
    }

    @Test
    public void aTitledMeetingWithAPlaceIsHandedBackToTheChat() {
        ((EditText) screen.findViewById(R.id.et_meeting_title)).setText("Weekly sync");
        ((EditText) screen.findViewById(R.id.et_meeting_address)).setText("Room 3");
        save();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries the meeting as a serializable extra under meeting_data.
        MeetingInvitationBean meeting = (MeetingInvitationBean) shadowOf(screen).getResultIntent()
                .getSerializableExtra("meeting_data");
        assertEquals("Weekly sync", meeting.getTitle());
        assertEquals("Room 3", meeting.getAddress());
        // the default slot starts on the next whole hour and lasts one hour
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(meeting.getStart_time());
        assertEquals(0, start.get(Calendar.MINUTE));
        // For example, a start at 10:00 passes the minute check, and an end at 11:00 differs from
        // it by 3600000 ms.
        assertEquals(3600000L, meeting.getEnd_time() - meeting.getStart_time());
    }

    @Test
    public void withoutAPlaceNothingIsSent() {
        ((EditText) screen.findViewById(R.id.et_meeting_title)).setText("Weekly sync");
        save();
        assertFalse(screen.isFinishing());
        // The toast text must equal the address_can_not_null string resource.
        assertEquals(screen.getString(R.string.address_can_not_null), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMeetingsDetailNamesTheAttendeesKnownOnlyByTheirId() {
        UserEntity known = new UserEntity();
        known.setUin(777L);
        known.setName("Li Si");
        // Caches uin 777 under the name Li Si, so an attendee known only by that id can be
        // resolved.
        DataManager.getInstance().cacheAllUser(777L, known);
        MeetingInvitationBean meeting = new MeetingInvitationBean();
        meeting.setTitle("Review");
        meeting.setAddress("Room 5");
        List<MeetingMemberBean> members = new ArrayList<>();
        // Three members: 777, whose name is just its id and which is in the cache; 778 with a
        // given name; and 779 with no name and no cache entry.
        for (String[] m : new String[][]{{"777", "777"}, {"778", "Wang Wu"}, {"779", null}}) {
            MeetingMemberBean member = new MeetingMemberBean();
            member.setUid(m[0]);
            member.setName(m[1]);
            members.add(member);
        }
        meeting.setMembers(members);
        MeetingDetailActivity.startActivity(screen, meeting, true); // as a meeting row in the chat opens it
        // getNextStartedActivity hands back the intent the helper asked to start, and building the
        // detail screen from it checks that its extras are enough.
        Activity detail = Robolectric.buildActivity(MeetingDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("Review", ((TextView) detail.findViewById(R.id.detail_meeting_title_tv)).getText().toString());
        assertEquals("Room 5", ((TextView) detail.findViewById(R.id.detail_meeting_address_tv)).getText().toString());
        // Names are joined by commas without spaces: 777 becomes Li Si from the cache, Wang Wu
        // stays as given, and 779 falls back to its uid.
        assertEquals("Li Si,Wang Wu,779", ((TextView) detail.findViewById(R.id.detail_meeting_attendees_tv)).getText().toString());
    }
}
