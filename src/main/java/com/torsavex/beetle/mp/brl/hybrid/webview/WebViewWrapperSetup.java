/*
 * Configures a WebViewWrapper for an H5 container. It builds a user agent by appending the app's
 * service name, the app version and a bridge version to the platform default, then gives that same
 * string to both the WebView settings and FinSDKManager. It also sets caching and geolocation, and
 * installs client wrappers around the supplied delegates. The wrapper must really be a
 * WebViewSystem, since its settings are read through a cast that otherwise throws
 * ClassCastException.
 */
package com.torsavex.beetle.mp.brl.hybrid.webview;

import android.app.Activity;
import android.webkit.WebSettings;

import com.torsavex.awesome.finance.sdk.FinSDKManager;
import com.torsavex.awesome.hybrid.webivew_blank.BlankConfig;
import com.torsavex.awesome.hybrid.webview.WebViewSystem;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.beetle.mp.brl.hybrid.databinding.MpFragmentH5ContainerBinding;
import com.torsavex.beetle.mp.brl.hybrid.support.CustomNavigationJsObject;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsl.utils.UserAgentUtil;
import com.torsavex.galaxy.common.base.Common;

import java.util.Locale;

public class WebViewWrapperSetup {

    /**
     * Maps the app name "openplatformcrm" to "crm" so the user agent carries the short id; any
     * other value, null included, is returned unchanged.
     */
    private static String normalizeServiceId(String service) {
        if ("openplatformcrm".equals(service)) {
            return "crm";
        }
        return service;
    }

    public static void configureWebView(
            WebViewWrapper webViewWrapper,
            String webScene,
            Activity activity,
            MpFragmentH5ContainerBinding binding,
            CustomNavigationJsObject customNavigationObject,
            BlankConfig blankConfig,
            WebChromeClientDelegate webChromeClientDelegate,
            WebViewClientDelegate webViewClientDelegate,
            boolean enableCrossPage) {
        WebSettings settings = ((WebViewSystem) webViewWrapper).getSettings();
        String originalAgent = UserAgentUtil.getUserAgent();
        String service = normalizeServiceId(
                Common.getService(IGlobalService.class)
                        .getGlobalConfig()
                        .getAppName());
        // Fixed bridge marker, emitted as the trailing "gzBridge/<version>;" segment.
        String gzBridgeVersion = "v2";
        // Only %s is used, so the locale does not change the output. For example, service "crm"
        // and version "1.2.0" give "<original>  Cylavik/crm_1.2.0$;gzBridge/v2;".
        String userAgent = String.format(Locale.CHINA,
                "%s  Cylavik/%s_%s$;gzBridge/%s;",
                originalAgent, service, PackageUtil.getVersionName(), gzBridgeVersion);
        settings.setUserAgentString(userAgent);
        // FinSDKManager receives the identical string, so changing the format above changes what
        // both report.
        FinSDKManager.setUserAgent(userAgent);
        // LOAD_DEFAULT lets the WebView use cached resources under the usual HTTP cache rules.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setGeolocationEnabled(true);

        // Only the "notificationAudio" scene may start media without a user gesture; every other
        // scene keeps the WebView default.
        if ("notificationAudio".equals(webScene)) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // The delegate's fields are filled before setWebViewClient, so they are in place before
        // any page callback can reach them; enableCrossPage is stored as the delegate's flag.
        WebViewClientSystem webViewClientSystem = new WebViewClientSystem(webViewClientDelegate);
        webViewClientSystem.mWebViewClientDelegate.activity = activity;
        webViewClientSystem.mWebViewClientDelegate.binding = binding;
        webViewClientSystem.mWebViewClientDelegate.flag = enableCrossPage;
        webViewClientSystem.mWebViewClientDelegate.jsObject = customNavigationObject;
        webViewClientSystem.setBlankConfig(blankConfig);
        webViewWrapper.setWebViewClient(webViewClientSystem);

        // The chrome client delegate receives only the activity and the binding, not the
        // navigation object or cross-page flag.
        WebChromeClientSystem webChromeClientSystem = new WebChromeClientSystem(webChromeClientDelegate);
        webChromeClientSystem.delegate.activity = activity;
        webChromeClientSystem.delegate.binding = binding;
        webViewWrapper.setWebChromeClient(webChromeClientSystem);
    }
}
