package com.torsavex.beetle.mp.brl.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

/**
 * The H5 container, as the router opens it for a web address: its page fragment loads the address
 * in the web view, with the title given or the title bar hidden when the address asks (also in the
 * part after "#", where single-page addresses keep it); the title bar's back closes the screen when
 * the page has no history; the page's bridge calls open pages (apiChannel, createWebview) and close
 * the container or reach every open container, and a logout is told to the pages; a page that
 * promises h5Ready gets the error page unless it says so in time.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ContainerActivityTest {

    private static H5ContainerFragment open(Application app, String url, String title) {
        Common.getService(IRouterService.class).openPageByUrl(app, url, title);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        H5ContainerActivity screen = Robolectric.buildActivity(H5ContainerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (H5ContainerFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    @Test
    public void loadsTheAddressWithItsTitleAndBackCloses() {
        Application app = BeetleRun.routed();
        useTheSystemWebView();

        H5ContainerFragment page = open(app, "https://m.company.example/order?id=7", "Order 7");
        assertEquals("https://m.company.example/order?id=7&_wv=v2", shadowOf(page.mBinding.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.mBinding.titleBar.getVisibility());
        assertEquals("Order 7", ((android.widget.TextView) page.mBinding.titleBar.findViewById(
                com.cylavik.im.main.R.id.title)).getText().toString());

        page.mBinding.titleBar.findViewById(com.cylavik.im.main.R.id.back).performClick();
        assertTrue(page.requireActivity().isFinishing());

        H5ContainerFragment bare = open(app, "https://m.company.example/#/list?hideTitlebar=1", "List");
        assertEquals("https://m.company.example/#/list?hideTitlebar=1&_wv=v2", shadowOf(bare.mBinding.webView).getLastLoadedUrl());
        assertEquals(View.GONE, bare.mBinding.titleBar.getVisibility());
    }

    @Test
    public void thePagesCallsOpenPagesAndCloseTheContainer() throws Exception {
        Application app = BeetleRun.routed();
        useTheSystemWebView();
        H5ContainerFragment page = loaded(open(app, "https://m.company.example/#/orders", "Orders"));

        // apiChannel: the router opens the address
        assertEquals(0, callFromPage(page.mBinding.webView, "apiChannel", "{\"url\":\"https://m.company.example/#/help\"}"));
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals("https://m.company.example/#/help", help.getStringExtra("url"));

        // createWebview: a new container (a checked address), without its title bar when the page asks
        assertEquals(0, callFromPage(page.mBinding.webView, "createWebview",
                "{\"url\":\"https://www.example.com/detail?id=3\",\"title\":\"Detail\",\"hasTitleBar\":false}"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.example.com/detail?id=3", detail.getStringExtra("url"));
        assertEquals("Detail", detail.getStringExtra("extra_title"));
        H5ContainerActivity second = Robolectric.buildActivity(H5ContainerActivity.class, detail).setup().get();
        ShadowLooper.idleMainLooper();
        H5ContainerFragment secondPage = loaded((H5ContainerFragment) second.getSupportFragmentManager().findFragmentById(R.id.main_fragment));
        assertEquals(View.GONE, secondPage.mBinding.titleBar.getVisibility());

        // broadcastAllContainer: every open container hands the data to its page's NotifyEvent
        assertEquals(0, callFromPage(page.mBinding.webView, "broadcastAllContainer", "{\"action\":\"refresh\",\"orderId\":\"7\"}"));
        ShadowWebView other = shadowOf(secondPage.mBinding.webView);
        assertEquals("WebViewJavascriptBridge._getMessageHandlers('NotifyEvent');", other.getLastEvaluatedJavascript());
        other.getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        ShadowLooper.idleMainLooper();
        JSONObject notify = new JSONObject(between(other.getLastEvaluatedJavascript(), "('", "')"));
        assertEquals("NotifyEvent", notify.getString("handlerName"));
        assertEquals("7", new JSONObject(notify.getString("data")).getString("orderId"));

        // a logout is told to the open pages
        Common.getService(IUserService.class).logout();
        ShadowLooper.idleMainLooper();
        assertEquals("WebViewJavascriptBridge._getMessageHandlers('reportState');", other.getLastEvaluatedJavascript());

        assertEquals(0, callFromPage(page.mBinding.webView, "closeWebview", "{}"));
        assertTrue(page.requireActivity().isFinishing());
    }

    @Test
    public void aPageThatPromisesH5ReadyMustSayItInTime() throws Exception {
        Application app = BeetleRun.routed();
        useTheSystemWebView();

        H5ContainerFragment silent = loaded(open(app, "https://m.company.example/#/slow?h5Ready=1&h5ReadyTimeout=2", "Slow"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, silent.errorLayoutBinding.rootLayout.getVisibility());

        H5ContainerFragment ready = loaded(open(app, "https://m.company.example/#/fast?h5Ready=1&h5ReadyTimeout=2", "Fast"));
        assertEquals(0, callFromPage(ready.mBinding.webView, "h5Ready", "{}"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, ready.errorLayoutBinding.rootLayout.getVisibility());
        assertEquals(View.VISIBLE, ready.mBinding.webView.getVisibility());
    }

    /** The user's token goes as a cookie to the company's own pages only. */
    @Test
    public void theTokenCookieGoesOnlyToTheCompanysPages() {
        Application app = BeetleRun.routed();
        useTheSystemWebView();
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.token = "t0k";
        Common.getService(IUserService.class).setUserInfo(user);
        CookieManager.getInstance().removeAllCookies(null);
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS); // past the start's first seconds, when the cookie waits a second

        open(app, "https://m.company.example/#/orders", "Orders");
        open(app, "https://www.example.com/detail?id=3", "Detail");
        assertTrue(CookieManager.getInstance().getCookie("https://m.company.example/").contains("cylaVikUserInfo=t0k"));
        assertNull(CookieManager.getInstance().getCookie("https://www.example.com/"));
    }

    /** The device's system web view, whose version the container's user agent names. */
    private static void useTheSystemWebView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    private static String between(String text, String from, String to) {
        return text.substring(text.indexOf(from) + from.length(), text.lastIndexOf(to));
    }

    /** The page finishes loading (the web engine's part), so the bridge takes its calls. */
    private static H5ContainerFragment loaded(H5ContainerFragment page) {
        String url = shadowOf(page.mBinding.webView).getLastLoadedUrl();
        shadowOf(page.mBinding.webView).performSuccessfulPageLoadClientCallbacks();
        page.mBinding.webView.loadUrl(url);
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** The page queues one call (the bridge's message queue); returns the answer's code. */
    private static int callFromPage(WebView webView, String handlerName, String data) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        ShadowLooper.idleMainLooper();
        JSONObject call = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", "cb_1");
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("[" + call + "]");
        ShadowLooper.idleMainLooper();
        String script = shadow.getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromObjC('";
        return new JSONObject(script.substring(prefix.length(), script.length() - "');".length()))
                .getJSONObject("responseData").getInt("code");
    }
}
