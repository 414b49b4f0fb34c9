/*
 * Feeds PushController.openPushMessage JSON pushes of the form {"action", "params"} plus a title
 * and content, with SettingDebugActivity reported as the foreground task, then reads the outcome
 * from Robolectric shadows: intents started from that page, sent broadcasts, shown dialogs and
 * posted notifications. Events sent through EventBusService land in this instance's two lists only
 * while the instance is registered, so each test registers just around the call it checks and
 * unregisters in finally. Each call is followed by ShadowLooper.idleMainLooper() so that anything
 * posted to the main looper has run before the assertions.
 */
package com.torsavex.beetle.mp.bsl.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.cylavik.im.main.R;

import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.brl.hybrid.H5ContainerActivity;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.push.notification.CustomNotificationClickedReceiver;
import com.torsavex.beetle.mp.etl.developer.SettingDebugActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A push opened while the app is in front: the page on top opens the push's router link itself,
 * openWebview in the H5 container and openTab as an OpenTabEvent for the home tab host (with the
 * app in the back the main page opens it: CustomNotificationClickedReceiverTest), and the launcher
 * badge is cleared; showPushDialog shows its dialog, whose button opens its page; showNotification
 * posts a notification whose tap opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushInFrontTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<IPushService.OpenTabEvent> tabs = new ArrayList<>();

    @Subscribe
    public void onOpenTab(IPushService.OpenTabEvent event) {
        tabs.add(event);
    }

    /**
     * Filled only in the null-params test, which is the only test that registers around a
     * refreshWeb push.
     */
    private final List<IPushService.RefreshWebEvent> refreshes = new ArrayList<>();

    @Subscribe
    public void onRefreshWeb(IPushService.RefreshWebEvent event) {
        refreshes.add(event);
    }

    /**
     * Builds a resumed SettingDebugActivity and makes the ActivityManager shadow report a single
     * task whose top activity is that class. Code that asks the ActivityManager for the top task
     * therefore sees the app in front. The activity is returned so a test can read the intents it
     * started.
     */
    private static SettingDebugActivity onTop(Application app) {
        SettingDebugActivity top = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SettingDebugActivity.class);
        // setTasks replaces the whole task list, so exactly one task is reported.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return top;
    }

    @Test
    public void thePageOnTopOpensThePush() {
        Application app = BeetleRun.routed();
        SettingDebugActivity top = onTop(app);
        // a launcher that shows badges
        ComponentName launcher = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.BadgeReceiver");
        // The receiver is registered with the package manager first, and the badge-update filter
        // is then attached to it. A query for that broadcast action can then find a launcher
        // package to address.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        // The url keeps its "#/news?id=9" fragment and query, and the assertion below expects it
        // to reach the H5 container unchanged.
        PushController.openPushMessage(app, "{\"action\":\"openWebview\",\"params\":{\"url\":\"https://m.company.example/#/news?id=9\"}}",
                "News", "A new post");
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so a later call in the same test
        // sees only later starts.
        Intent news = shadowOf(top).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("https://m.company.example/#/news?id=9", news.getStringExtra("url"));
        // Broadcasts are filtered by action because other broadcasts may also have been sent. If
        // none matches, findFirst().get() throws and the test fails.
        Intent badge = shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())).findFirst().get();
        assertEquals("fr.neamar.kiss", badge.getPackage());
        // The default of -1 tells a missing extra apart from the expected count of 0.
        assertEquals(0, badge.getIntExtra("badge_count", -1));

        // Registering only after the openWebview push keeps any events from that push out of the
        // tabs list.
        EventBusService.getInstance().register(this);
        try {
            PushController.openPushMessage(app, "{\"action\":\"openTab\",\"params\":{\"tabAlias\":\"sale\",\"url\":\"https://m.company.example/#/sale\"}}",
                    "Orders", "Order 7 was paid");
            ShadowLooper.idleMainLooper();
        } finally {
            EventBusService.getInstance().unregister(this);
        }
        // The push's tabAlias arrives as tabId and its url as tabUrl, and exactly one event is
        // expected for the one push.
        assertEquals(1, tabs.size());
        assertEquals("sale", tabs.get(0).tabId);
        assertEquals("https://m.company.example/#/sale", tabs.get(0).tabUrl);
    }

    @Test
    public void aDialogPushShowsItsMessageAndItsButtonOpensThePage() {
        Application app = BeetleRun.routed();
        SettingDebugActivity top = onTop(app);
        // The params give the dialog's message, the label of its single button (sureText) and the
        // page that button opens (sureUrl).
        PushController.openPushMessage(app, "{\"action\":\"showPushDialog\",\"params\":{\"title\":\"Review\",\"message\":"
                + "\"Your request was approved\",\"sureText\":\"See why\",\"sureUrl\":\"https://m.company.example/#/review\"}}", "Review", "Approved");
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns the dialog shown most recently, which is the one this push
        // showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your request was approved", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        TextView button = dialog.findViewById(R.id.one_btn);
        assertEquals("See why", button.getText().toString());

        // performClick runs the button's click listener at once. The looper is then idled so the
        // page start it triggers is queued on the top page.
        button.performClick();
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(top).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.company.example/#/review", page.getStringExtra("url"));
    }

    @Test
    public void aNotificationPushsTapOpensThePage() {
        Application app = BeetleRun.routed();
        SettingDebugActivity top = onTop(app);
        // Only a url is given in params, so the notification's title and text are expected to come
        // from the push's own title and content arguments.
        PushController.openPushMessage(app, "{\"action\":\"showNotification\",\"params\":{\"url\":\"https://m.company.example/#/news?id=9\"}}",
                "News", "A new post");
        ShadowLooper.idleMainLooper();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("News", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new post", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // the tap: the platform broadcasts the notification's intent to its receiver
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // Rather than firing the PendingIntent, the test passes its saved intent straight to the
        // receiver's onReceive. The page is then expected to start from the activity on top.
        assertEquals(CustomNotificationClickedReceiver.class.getName(), tap.getComponent().getClassName());
        new CustomNotificationClickedReceiver().onReceive(app, tap);
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(top).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.company.example/#/news?id=9", page.getStringExtra("url"));
    }

    @Test
    public void aPushWithNullParamsStillOpens() {
        Application app = BeetleRun.routed();
        onTop(app);
        EventBusService.getInstance().register(this);
        try {
            // JSON null for params must not stop the push from being opened. The single
            // RefreshWebEvent still carries the push content in urlParams under "pushContent".
            PushController.openPushMessage(app, "{\"action\":\"refreshWeb\",\"params\":null}", "Refresh", "Pages changed");
            ShadowLooper.idleMainLooper();
        } finally {
            EventBusService.getInstance().unregister(this);
        }
        assertEquals(1, refreshes.size());
        assertEquals("Pages changed", refreshes.get(0).urlParams.get("pushContent"));
    }
}
