/*
 * Each test installs an IStatistics that appends every reported event to the reported list. It
 * then drives a real screen, so the woven aspects run around its click handlers and lifecycle. The
 * first test uses the toast count to show whether a throttled click ran. The other two read the
 * reported list for a click event and for the page_end event written on pause.
 */
package com.cylavik.im.statistics.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.AddMeetingActivity;
import com.cylavik.im.main.ui.activity.SettingsActivity;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.statistics.action.IStatistics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The woven statistics aspects: title buttons ignore a double tap; clicks and page time are reported. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsAspectsTest {

    /**
     * Shared by the recorder and the assertions; a fresh instance per test keeps events from other
     * tests out.
     */
    private final List<String> reported = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        // The application comes from UiRun's started setup, and the screens below are built on it.
        app = UiRun.started();
        // Installing the recorder before any screen starts means the aspects report into it from
        // the first event.
        StatisticsManager.getInstance().initStatistics(null, new IStatistics() {
            @Override
            public void init(Context context, String appKey, String version) {
            }

            @Override
            public void onEvent(Context context, String eventId) {
                reported.add(eventId);
            }

            @Override
            public void onEventWithParams(Context context, String eventId, Map<String, String> params) {
                reported.add(eventId + params);
            }
        }, "key", "1");
    }

    @Test
    public void aDoubleTapOnATitleButtonRunsItOnceUntilTheIntervalHasPassed() {
        AddMeetingActivity screen = UiRun.start(AddMeetingActivity.class,
                new Intent(app, AddMeetingActivity.class).putExtra("has_meeting_attendees", false));
        // The first click runs the save handler, which shows one toast because the title is empty.
        UiRun.click(screen.findViewById(R.id.tv_right)); // save with no title: a toast
        // The second click comes with no clock advance, so it falls inside the throttle interval.
        UiRun.click(screen.findViewById(R.id.tv_right));
        // Only one toast shows, so the second click's handler was dropped.
        assertEquals(1, ShadowToast.shownToastCount());
        // Moves the main looper clock on by 1000 ms, so the next click is outside the interval.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // ThrottleClick's interval
        UiRun.click(screen.findViewById(R.id.tv_right));
        // The third click ran the handler again and added a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void aClickIsReportedUnderItsEventId() {
        SettingsActivity settings = UiRun.start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        // Clicking the feedback button must add the event id CLICK_FEEDBACK to the list; the
        // list's contents are the failure message.
        UiRun.click(settings.findViewById(R.id.btn_feedback));
        assertTrue(reported.toString(), reported.contains("CLICK_FEEDBACK"));
    }

    @Test
    public void aPagesTimeOnScreenIsReportedWhenItPauses() {
        ActivityController<AddMeetingActivity> page = Robolectric.buildActivity(AddMeetingActivity.class,
                new Intent(app, AddMeetingActivity.class).putExtra("has_meeting_attendees", false)).setup();
        // Drops the events reported while the page was set up, so only what pause reports remains.
        reported.clear();
        page.pause();
        // StatisticsAgent times the page with System.currentTimeMillis, the JVM's own clock here: the value is not checked
        String pageEnd = "\\[page_end\\{duration=\\d+, page=" + AddMeetingActivity.class.getName().replace(".", "\\.") + "\\}]";
        // The pattern matches the whole list text, so exactly one event is allowed, for example
        // "[page_end{duration=12, page=com.cylavik.im.main.ui.activity.AddMeetingActivity}]". The
        // dots of the class name are escaped so each matches only a dot.
        assertTrue(reported.toString(), reported.toString().matches(pageEnd));
    }
}
