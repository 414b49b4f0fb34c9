package com.torsavex.beetle.mp.cbl.tab.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TabHost;

import androidx.lifecycle.ViewModelProvider;

import com.cylavik.im.main.tabapp.BeetleAppActivity;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The tab home without an answer from its tab server shows the tabs bundled for the app. (The failure is
 * delivered here on the main thread, as Retrofit does on a device; under the JVM it arrives on another.)
 */
@RunWith(RobolectricTestRunner.class)
public class TabHomeTabsTest {

    @Test
    public void withoutAnAnswerTheBundledTabsAreShown() {
        Application app = UiRun.agreedAndLoggedIn();
        // a device has a WebView package (the tabs' web pages read its version)
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        webView.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
        BeetleAppActivity host = UiRun.start(BeetleAppActivity.class,
                new Intent(app, BeetleAppActivity.class).putExtra("BEETLEAPP", "12"));
        TabHomeViewModel model = new ViewModelProvider(host).get(TabHomeViewModel.class);
        model.showCachedTabs();
        ShadowLooper.idleMainLooper();

        TabHost tabs = host.findViewById(android.R.id.tabhost);
        // (Robolectric's TabHost keeps the tab views itself, not in its TabWidget: the current tab is checked)
        assertEquals(model.loadCachedTabs().tabs.get(0).alias, tabs.getCurrentTabTag());
        assertFalse(host.isFinishing());
    }
}
