package com.torsavex.beetle.mp.cbl.tab.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cylavik.im.main.tabapp.BeetleAppActivity;
import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.brl.hybrid.H5ContainerFragment;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.beetle.mp.cbl.tab.TabHomeFragment;
import com.torsavex.beetle.mp.cbl.tab.model.TabModel;
import com.torsavex.beetle.mp.cbl.tab.model.TabsList;
import com.torsavex.beetle.mp.etl.developer.HostChangeFragment;
import com.torsavex.beetle.mp.etl.developer.SettingDebugActivity;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

/**
 * The home bottom-tab host as the program opens it (BeetleAppActivity with an app id, /tab/home):
 * with no answer from the tab server the bar shows the app type's bundled tabs, each an H5 page; a
 * tab asked for before the bar exists is selected once it does, and a push's OpenTabEvent selects
 * the tab by its alias, loads its address there and closes the pages over the bar; back twice closes the app's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class TabHomeFragmentTest {

    @Test
    public void bundledTabsShowWhenTheServerDoesNotAnswer() {
        BeetleRun.routed();
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);

        BeetleAppActivity host = Robolectric.buildActivity(BeetleAppActivity.class,
                new Intent().putExtra("BEETLEAPP", "85").putExtra("tab", 1)).setup().get();
        ShadowLooper.idleMainLooper();
        TabHomeFragment home = (TabHomeFragment) host.getSupportFragmentManager()
                .findFragmentById(com.cylavik.im.main.R.id.main_container);
        TabHost bar = home.getView().findViewById(android.R.id.tabhost);

        // the tab server is not reachable from here: what the request's failure does on the main thread
        new ViewModelProvider(host).get(TabHomeViewModel.class).showCachedTabs();
        ShadowLooper.idleMainLooper();
        assertEquals(3, home.getChildFragmentManager().getFragments().size());
        assertEquals("sale", bar.getCurrentTabTag());
        Fragment page = home.getChildFragmentManager().findFragmentByTag("sale");
        assertTrue(page instanceof H5ContainerFragment);
        assertEquals("https://driver.online.example/p/service-list?hideTitlebar=1&showLoading=1",
                page.getArguments().getString("url"));

        // the pages over the tab bar close, the tab host stays
        SettingDebugActivity over = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        EventBusService.getInstance().post(new IPushService.OpenTabEvent("mine", "", "https://www.company.example/#/coupons?id=7"));
        ShadowLooper.idleMainLooper();
        assertEquals("mine", bar.getCurrentTabTag());
        // the push's address is loaded in that tab's page
        H5ContainerFragment mine = (H5ContainerFragment) home.getChildFragmentManager().findFragmentByTag("mine");
        assertEquals("https://www.company.example/#/coupons?id=7",
                shadowOf((android.webkit.WebView) mine.getView().findViewById(com.cylavik.im.main.R.id.webview)).getLastLoadedUrl());
        assertTrue(over.isFinishing());
        assertFalse(host.isFinishing());

        // back: this app's tab pages leave it to the host, where a second press within 1.5 s closes the app's pages
        host.onBackPressed();
        assertFalse(host.isFinishing());
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void aNativeTabAskedForWithItsAddressOpensThatPage() {
        BeetleRun.routed();
        String route = "guagua://router/beetle_test_tools/changeHost";
        BeetleAppActivity host = Robolectric.buildActivity(BeetleAppActivity.class,
                new Intent().putExtra("BEETLEAPP", "85").putExtra("tab", 0).putExtra("url", route)).setup().get();
        ShadowLooper.idleMainLooper();
        TabHomeFragment home = (TabHomeFragment) host.getSupportFragmentManager()
                .findFragmentById(com.cylavik.im.main.R.id.main_container);
        TabHost bar = home.getView().findViewById(android.R.id.tabhost);

        // the stored bar from the last answer: one native tab
        TabModel tools = new TabModel();
        tools.alias = "tools";
        tools.title = "tools";
        tools.onlineUrl = tools.preUrl = tools.devUrl = route;
        TabsList stored = new TabsList();
        stored.tabs = Collections.singletonList(tools);
        TabHomeViewModel model = new ViewModelProvider(host).get(TabHomeViewModel.class);
        model.cacheTabs(stored);
        try {
            model.showCachedTabs();
            ShadowLooper.idleMainLooper();
            assertEquals("tools", bar.getCurrentTabTag());
            assertTrue(home.getChildFragmentManager().findFragmentByTag("tools") instanceof HostChangeFragment);
        } finally {
            SharePreferenceManager.getInstance(Common.getInstance().getApplication()).putString("sp_default_tab", "");
        }
    }
}
