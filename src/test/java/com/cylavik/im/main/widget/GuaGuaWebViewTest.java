/*
 * Builds a GuaGuaWebView on a plain Activity, registers its JS handlers and replays the bridge
 * handshake by hand. The page finishes, the queue-signal URL is loaded, then the queue contents a
 * page would return are fed back. The handler's reply is read from the last script the Robolectric
 * shadow saw evaluated. One test checks the user info and user agent for a company page, the other
 * that a limited page's reply holds no token.
 */
package com.cylavik.im.main.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.StartedData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat web view's JS bridge, set up as WebviewFragment sets it up. */
@RunWith(RobolectricTestRunner.class)
public class GuaGuaWebViewTest {

    private GuaGuaWebView openPage(String appId, String url) {
        StartedData.start();
        // The SSO token is set so the user-info reply can be searched for it.
        AccountCacheInfo.setSsoToken("tok9");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuaGuaWebView webView = new GuaGuaWebView(activity);
        webView.initData(url);
        // Only the app id and URL are given. Every other handler input is null.
        webView.registerJSHandler(appId, url, null, null, null, null, null, null, null);
        webView.getWVJBWebViewClient().onPageFinished(webView, url);
        // the page signals its queue; the queue holds one getUserInfo call
        webView.getWVJBWebViewClient().shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        // The queue comes back as the string result of evaluateJavascript, so the JSON array is
        // quoted as a JS string.
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(
                "[{\"handlerName\":\"getUserInfo\",\"callbackId\":\"cb_3\",\"data\":{}}]"));
        return webView;
    }

    @Test
    public void pageOfTheCompanyGetsTheUserAndTheAppTagsItsUserAgent() throws Exception {
        GuaGuaWebView webView = openPage("app1", "https://m.brand.example/page");
        assertTrue(webView.getSettings().getUserAgentString().endsWith("/Cylavik/guagua_v2.1.4.0$"));
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("\"responseId\":\"cb_3\""));
        // Strips everything up to (' and the trailing '); so that only the JSON message is left.
        JSONObject answer = new JSONObject(script.replaceAll("^.*\\('|'\\);$", ""));
        String user = answer.get("responseData").toString();
        assertTrue(user, user.contains("tok9"));
        // The reply includes the token set above and the company domain.
        assertTrue(user, user.contains("@company.example"));
    }

    @Test
    public void limitedPageGetsNoUserInfo() {
        GuaGuaWebView webView = openPage("app1", "https://www.epandian.cn/h5/nav?epdAppId=YOUR_EPD_APP_ID&thirdType=101&token=x");
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // String.valueOf covers the case where no script was evaluated at all and the last script
        // is null.
        assertFalse(String.valueOf(script), String.valueOf(script).contains("tok9"));
    }
}
