package com.torsavex.beetle.mp.bsl.push.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.torsavex.awesome.push.MessageData;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * A tapped push notification: the receiver reads the push from its intent's "push_data" and
 * "source_type" extras (the test puts them there, as CustomNotificationManager's notification does;
 * PushInFrontTest taps a posted one), and PushUtil opens the main page with the message rebuilt
 * as a "scheme://router/app/..." link carrying the push's title and content.
 */
@RunWith(RobolectricTestRunner.class)
// ARouter loads its tables once per process: a sandbox of its own for the beetle push path
@Config(instrumentedPackages = {"com.alibaba.android.arouter", "com.torsavex.beetle.mp.bsl.push"})
public class CustomNotificationClickedReceiverTest {

    @Test
    public void aTapOpensTheMainPageWithThePushAsARouterLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the installed app's route tables, as a device's dex scan lists them to ARouter
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", routeTables()).putString("LAST_VERSION_NAME", "2.1.4.0")
                .putInt("LAST_VERSION_CODE", 2140).commit();
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setClientAppId(39).setPageUrl("guagua").build());
        Common.getService(IRouterService.class).init(app);

        MessageData message = new MessageData();
        message.messageId = "m1";
        message.title = "New order";
        message.content = "Order 7 was paid";
        message.data = "{\"action\":\"openTab\",\"params\":{\"tabAlias\":\"sale\"}}";
        new CustomNotificationClickedReceiver().onReceive(app,
                new Intent().putExtra("push_data", message).putExtra("source_type", 2));
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // ARouter hands the link on as its raw-uri extra
        Uri link = Uri.parse(started.getStringExtra(ARouter.RAW_URI));
        assertEquals("guagua://router/app/openTab", link.getScheme() + "://" + link.getHost() + link.getPath());
        assertEquals("sale", link.getQueryParameter("tabAlias"));
        assertEquals("1", link.getQueryParameter("isFromPush"));
        assertEquals("New order", link.getQueryParameter("pushTitle"));
        assertEquals("Order 7 was paid", link.getQueryParameter("pushContent"));
    }

    private static Set<String> routeTables() throws Exception {
        String pkg = "com.alibaba.android.arouter.routes";
        File dir = new File(CustomNotificationClickedReceiverTest.class.getClassLoader().getResource(pkg.replace('.', '/')).toURI());
        Set<String> names = new HashSet<>();
        for (String file : dir.list()) {
            names.add(pkg + "." + file.substring(0, file.length() - ".class".length()));
        }
        return names;
    }
}
