package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.remote.core.MessageProcess;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A message's notification, tapped with the app in the background, brings the running main screen to its Messages tab. */
@RunWith(RobolectricTestRunner.class)
public class MainNotificationTapTest {

    /** The tab's page shown. */
    private static String shown(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_content && !f.isHidden()) {
                names.add(f.getClass().getSimpleName());
            }
        }
        return names.toString();
    }

    /**
     * The host's part, as Android starts an activity in its task: with a launch mode of one instance (or the
     * intent's SINGLE_TOP) the running one takes the intent in onNewIntent; with the standard mode, CLEAR_TOP
     * finishes the running one and a new one is made for the intent.
     */
    private static ActivityController<MainActivity> deliver(Application app, ActivityController<MainActivity> running, Intent intent)
            throws Exception {
        ActivityInfo info = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0);
        if (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            running.newIntent(intent).restart().resume();
            return running;
        }
        running.get().finish();
        running.destroy();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void aTappedNotificationBringsTheRunningMainScreenToMessages() throws Exception {
        Application app = UiRun.agreedAndLoggedIn();
        NotificationUtil.getInstance().clearCounts();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash.get()).getNextStartedActivity()).setup();
        splash.pause().stop().destroy(); // finished, as Android ends it
        ShadowLooper.idleMainLooper();
        assertEquals("[HomeFragment]", shown(main.get()));
        main.pause().stop(); // the app in the background

        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setConvId(1002L);
        msg.setConvType(1);
        msg.setSenderId(1002L);
        msg.setSenderName("Wang Fang");
        msg.setMsgType(100);
        msg.setCmdId(1009);
        msg.setContent("Are you back at your desk?");
        msg.setMsgSvrId(9002L);
        MessageProcess.getInstance().notifyNewMessage(msg, true);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Wang Fang", shadowOf(shown).getContentTitle());

        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent(); // the tap
        ActivityController<MainActivity> after = deliver(app, main, tapped);
        ShadowLooper.idleMainLooper();
        assertEquals("[ConversationFragment]", shown(after.get())); // the Messages tab
    }
}
