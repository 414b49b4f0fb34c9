package com.torsavex.awesome.upgradeview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torsavex.awesome.upgrade2.UpgradeContentProvider;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;

/**
 * The app's upgrade prompt (as the app's upgrade manager builds it): the new version is offered;
 * accepting downloads the package, checks it against the server's MD5 and opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeViewManagerTest {

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void acceptedUpgradeIsDownloadedCheckedAndInstalled() throws Exception {
        byte[] apk = "PK\u0003\u0004 the 2.2.0 package".getBytes("ISO-8859-1");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app-2.2.0.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the platform creates the manifest's providers before the Application; the app's start
            // sets up the utilities (MainApplication)
            Robolectric.setupContentProvider(UpgradeContentProvider.class);
            com.torsavex.awesome.utils.UtilsConfiguration.getInstance().init(app);
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UpgradeViewManager manager = new UpgradeViewManager.Builder().setContext(app).setAppId(39)
                    .setUserId("42").setIsAuto(false).setEnableUrl(true)
                    .setProviderAuthorities(app.getPackageName() + ".provider").build();
            UpgradeInfoModel info = new UpgradeInfoModel();
            info.needsUpdate = true;
            info.updateVersion = "2.2.0";
            info.updateText = "Approvals can be signed by hand; the disk gets folders.";
            info.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app-2.2.0.apk";
            info.fileSize = apk.length;
            info.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));

            manager.showUpgradeDialogWithLogic(activity, info, null, null, null);
            // its two-line text's layout settles within a few counted tasks
            org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
            for (int task = 0; task < 100 && !main.isIdle(); task++) {
                main.runOneTask();
            }
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals(2, ((TextView) prompt.findViewById(R.id.tv_upgradeview2_content)).getLineCount());
            assertTrue(main.isIdle());
            assertEquals("发现新版本：2.2.0", ((TextView) prompt.findViewById(R.id.tv_upgradeview2_title)).getText().toString());
            prompt.findViewById(R.id.ll_upgradeview2_ok).performClick();

            Intent[] started = new Intent[1];
            UiRun.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            Intent install = started[0];
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
            assertTrue(install.getData().getPath(), install.getData().getPath().endsWith(".apk"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void forcedUpgradeOfflineCannotBeSkipped() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(UpgradeContentProvider.class);
        com.torsavex.awesome.utils.UtilsConfiguration.getInstance().init(app);
        // the phone is offline
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeViewManager manager = new UpgradeViewManager.Builder().setContext(app).setAppId(39)
                .setUserId("42").setIsAuto(false).setProviderAuthorities(app.getPackageName() + ".provider").build();
        UpgradeInfoModel info = new UpgradeInfoModel();
        info.needsUpdate = true;
        info.forceUpdate = true;
        info.updateVersion = "3.0.0";
        info.downloadUrl = "http://127.0.0.1:9/app-3.0.0.apk";

        manager.showUpgradeDialogWithLogic(activity, info, null, null, null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.GONE, prompt.findViewById(R.id.ll_upgradeview2_cancel).getVisibility());
        prompt.findViewById(R.id.ll_upgradeview2_ok).performClick();

        assertEquals("网络连接异常，请检查后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != prompt && again.isShowing());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void failedForcedDownloadClosesItsProgressDialog() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app-3.1.0.apk", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Robolectric.setupContentProvider(UpgradeContentProvider.class);
            com.torsavex.awesome.utils.UtilsConfiguration.getInstance().init(app);
            org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            UpgradeViewManager manager = new UpgradeViewManager.Builder().setContext(app).setAppId(39)
                    .setUserId("42").setIsAuto(false).setProviderAuthorities(app.getPackageName() + ".provider").build();
            UpgradeInfoModel info = new UpgradeInfoModel();
            info.needsUpdate = true;
            info.forceUpdate = true;
            info.updateVersion = "3.1.0";
            info.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app-3.1.0.apk";

            manager.showUpgradeDialogWithLogic(activity, info, null, null, null);
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_upgradeview2_ok).performClick();

            // the server refuses the package: the app says so, and the progress dialog must not stay in the way
            UiRun.waitUntil(() -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("升级异常"));
            assertEquals("升级异常[404][Not Found]", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
        }
    }
}
