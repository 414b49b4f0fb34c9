package com.torsavex.beetle.mp.bsl.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.brl.hybrid.H5ContainerActivity;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.etl.developer.SettingDebugActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A push opened while the app is in front: the page on top opens the push's router link itself,
 * openWebview in the H5 container and openTab as an OpenTabEvent for the home tab host (with the
 * app in the back the main page opens it: CustomNotificationClickedReceiverTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PushInFrontTest {

    private final List<IPushService.OpenTabEvent> tabs = new ArrayList<>();

    @Subscribe
    public void onOpenTab(IPushService.OpenTabEvent event) {
        tabs.add(event);
    }

    @Test
    public void thePageOnTopOpensThePush() {
        Application app = BeetleRun.routed();
        SettingDebugActivity top = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, SettingDebugActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        PushController.openPushMessage(app, "{\"action\":\"openWebview\",\"params\":{\"url\":\"https://m.company.example/#/news?id=9\"}}",
                "News", "A new post");
        ShadowLooper.idleMainLooper();
        Intent news = shadowOf(top).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("https://m.company.example/#/news?id=9", news.getStringExtra("url"));

        EventBusService.getInstance().register(this);
        try {
            PushController.openPushMessage(app, "{\"action\":\"openTab\",\"params\":{\"tabAlias\":\"sale\",\"url\":\"https://m.company.example/#/sale\"}}",
                    "Orders", "Order 7 was paid");
            ShadowLooper.idleMainLooper();
        } finally {
            EventBusService.getInstance().unregister(this);
        }
        assertEquals(1, tabs.size());
        assertEquals("sale", tabs.get(0).tabId);
        assertEquals("https://m.company.example/#/sale", tabs.get(0).tabUrl);
    }
}
