/*
 * Runs the container's JavaScript actions from end to end under Robolectric. loadPage builds a
 * WebViewSystem in a fresh activity, loads the page and registers container handlers that log
 * events, while its subclass records every script the bridge evaluates. callFromPage plays the
 * page's side of the bridge: it triggers the queue-message URL, then feeds a JSON list of calls to
 * the pending evaluate callback. lastAnswer and lastAnswerSent unwrap the reply script back into
 * responseData. Tests whose reply comes off the main thread clear scripts first and poll with
 * awaitAnswer. findRow and findClickable walk view trees to reach sheets and dialog buttons.
 */
package com.torsavex.awesome.hybrid.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebViewClient;

import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.webview.expend.HybridManager;
import com.torsavex.beetle.mp.bsal.api.ILBSService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.cylavik.im.main.ui.UiRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's JS actions, each called from the page through the container's WebView and its
 * bridge: the action runs, sends its event to the container, and answers under the page's id.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeActionsTest {

    /**
     * The page every test loads; the copy-link and call-report tests expect this exact string
     * back.
     */
    private static final String PAGE = "https://m.alpha.example/h5/index.html";

    /**
     * Events are logged as "name:DataSimpleName", or "name:" when the event carries null. JUnit
     * makes a new instance for each test, so both lists start empty in each one.
     */
    private final List<Object> events = new ArrayList<>();
    /** Every script the bridge ran in the page, in order. */
    private final List<String> scripts = new ArrayList<>();

    /**
     * Order matters here. The utilities are set up before any screen helper runs, and the activity
     * is set up before the WebView is built on it. The page-load client callbacks are switched on
     * before loadUrl so the client sees the load start and finish, and idling the main looper lets
     * those callbacks run.
     */
    private WebViewSystem loadPage(String... eventNames) {
        // as the app start does (MainApplication), before any screen helper is used
        com.torsavex.awesome.utils.UtilsConfiguration.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The override records each script before passing it on, so a reply sent from a background
        // thread can still be found after later scripts.
        WebViewSystem webView = new WebViewSystem(activity) {
            @Override
            public void evaluateJavascript(String script, com.torsavex.awesome.hybrid.webview.expend.ValueCallbackWrapper<String> callback) {
                scripts.add(script);
                super.evaluateJavascript(script, callback);
            }
        };
        webView.init(false);
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(PAGE);
        ShadowLooper.idleMainLooper();
        // Each requested event name gets a logging handler; tests that need the typed data
        // register another handler for the same name.
        for (String name : eventNames) {
            webView.getBridge().registerHandler(name, data -> events.add(name + ":" + (data == null ? "" : data.getClass().getSimpleName())));
        }
        return webView;
    }

    /** The page queues one call with its data; returns the answer the page gets back. */
    private static JSONObject callFromPage(WebViewSystem webView, String handlerName, String data) throws Exception {
        ShadowWebView shadow = shadowOf(webView);
        WebViewClient client = shadow.getWebViewClient();
        // Loading the queue-message URL is how the page signals a waiting call: the client must
        // intercept it (true), and the bridge then evaluates a script to fetch the queue, whose
        // callback the next steps answer.
        assertTrue(client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        // The callbackId is fixed, so every reply can be checked as routed back to this call; data
        // goes in as JSON text, not as an object.
        JSONObject call = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", "cb_9_1");
        // The fetched queue is handed back as the text of a JSON array, here holding one call.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("[" + call + "]");
        // Replies sent at once arrive while the looper idles; a null return means no reply yet, as
        // with dialogs, sheets and deferred actions.
        ShadowLooper.idleMainLooper();
        return lastAnswer(webView);
    }

    /**
     * Only the latest evaluated script is read, so a later non-reply script makes this return
     * null.
     */
    private static JSONObject lastAnswer(WebViewSystem webView) throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromObjC('";
        if (!script.startsWith(prefix)) {
            return null;
        }
        // For example,
        // WebViewJavascriptBridge._handleMessageFromObjC('{"responseId":"cb_9_1","responseData":{...}}');
        // is cut between the prefix and the last three characters, leaving the JSON object to
        // parse.
        JSONObject answer = new JSONObject(script.substring(prefix.length(), script.length() - "');".length()));
        assertEquals("cb_9_1", answer.getString("responseId"));
        return answer.getJSONObject("responseData");
    }

    @Test
    public void closeWebviewAndTitleBarReachTheContainer() throws Exception {
        WebViewSystem webView = loadPage("close_webview", "set_title_bar");
        List<NativeApi.TitleBarData> bars = new ArrayList<>();
        // This extra handler keeps the typed TitleBarData so its fields can be checked.
        webView.getBridge().<NativeApi.TitleBarData>registerHandler("set_title_bar", bars::add);

        assertEquals(0, callFromPage(webView, "closeWebview", "{}").getInt("code"));
        // The test expects canUseHideTitleBar to be true below even though the call sends
        // hideTitleBar false.
        assertEquals(0, callFromPage(webView, "setTitleBar",
                "{\"title\":\"Orders\",\"hideTitleBar\":false,\"rightBtnConfig\":{\"type\":\"text\",\"text\":\"Help\"}}").getInt("code"));

        assertTrue(events.toString(), events.contains("close_webview:"));
        assertEquals("Orders", bars.get(0).title);
        assertTrue(bars.get(0).canUseHideTitleBar);
        assertEquals("Help", bars.get(0).rightBtnConfig.text);
    }

    @Test
    public void phoneCallNeedsANumber() throws Exception {
        WebViewSystem webView = loadPage("make_phone_call");

        // A call without number is refused with -10002, and the container gets no event.
        assertEquals(-10002, callFromPage(webView, "makePhoneCall", "{\"data\":\"x\"}").getInt("code"));
        assertTrue(events.isEmpty());

        assertEquals(0, callFromPage(webView, "makePhoneCall", "{\"number\":\"10086\"}").getInt("code"));
        // With a number, the event carries the action's PhoneData.
        assertEquals("make_phone_call:PhoneData", events.get(0));
    }

    @Test
    public void checkPermissionReportsStatusAndRefusesUnknownGroup() throws Exception {
        WebViewSystem webView = loadPage();

        // Each requested group shows up as a key in the answer's data.
        JSONObject answer = callFromPage(webView, "checkPermission", "{\"group\":[\"CAMERA\"]}");
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        assertTrue(answer.toString(), answer.getJSONObject("data").has("CAMERA"));

        // An unknown group name and an empty list are refused with different codes, -10008 and
        // -10002.
        assertEquals(-10008, callFromPage(webView, "checkPermission", "{\"group\":[\"TELEPATHY\"]}").getInt("code"));
        assertEquals(-10002, callFromPage(webView, "checkPermission", "{\"group\":[]}").getInt("code"));
    }

    @Test
    public void alertAnswersOnlyWhenTheButtonIsPressed() throws Exception {
        WebViewSystem webView = loadPage();

        // alert does not answer at once: the reply waits for the user, so callFromPage returns
        // null.
        assertNull(callFromPage(webView, "alert", "{\"title\":\"Note\",\"content\":\"Saved\",\"confirmText\":\"OK\"}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // The first view with a click listener, searched depth first, is taken as the dialog's
        // button.
        View button = findClickable(dialog.getWindow().getDecorView());
        assertNotNull(button);
        button.performClick();
        ShadowLooper.idleMainLooper();

        // Pressing the button sends the held reply, with confirm true.
        JSONObject answer = lastAnswer(webView);
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.getJSONObject("data").getBoolean("confirm"));
    }

    @Test
    public void confirmTellsCancelFromClose() throws Exception {
        WebViewSystem webView = loadPage();
        String ask = "{\"title\":\"Delete?\",\"content\":\"The draft goes\",\"cancelText\":\"Keep\",\"confirmText\":\"Delete\","
                + "\"showCloseBtn\":true}";

        assertNull(callFromPage(webView, "confirm", ask));
        // left_btn is the cancel side: the reply has cancel true and confirm false.
        ShadowDialog.getLatestDialog().findViewById(com.torsavex.awesome.hybrid.webview.expend.R.id.left_btn).performClick();
        ShadowLooper.idleMainLooper();
        JSONObject cancelled = lastAnswer(webView).getJSONObject("data");
        assertTrue(cancelled.getBoolean("cancel"));
        assertFalse(cancelled.getBoolean("confirm"));

        assertNull(callFromPage(webView, "confirm", ask));
        // The close icon is present because showCloseBtn is true; it answers close true and cancel
        // false, so the page can tell closing from cancelling.
        ShadowDialog.getLatestDialog().findViewById(com.torsavex.awesome.hybrid.webview.expend.R.id.ivCloseBtn).performClick();
        ShadowLooper.idleMainLooper();
        JSONObject closed = lastAnswer(webView).getJSONObject("data");
        assertTrue(closed.getBoolean("close"));
        assertFalse(closed.getBoolean("cancel"));
    }

    @Test
    public void alertWithoutContentIsRefused() throws Exception {
        WebViewSystem webView = loadPage();

        assertEquals(-10002, callFromPage(webView, "alert", "{\"title\":\"Note\"}").getInt("code"));
        // No dialog opened: the check passes when there is no dialog at all, or only one that is
        // not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sdkInfoAndDeviceInfoAnswer() throws Exception {
        // as the hybrid service sets it up at the app's start: the device id is the page's token
        HybridManager.getInstance().init(new HybridManager.Config(RuntimeEnvironment.getApplication())
                .setChannel("test").setTokenProvider(() -> "device-42"));
        // HybridManager is set up before the page loads, so getDeviceInfo reads the token
        // provider, and its value comes back as deviceId.
        WebViewSystem webView = loadPage();

        JSONObject sdk = callFromPage(webView, "fin_getSdkInfo", "{}");
        assertEquals("2.0.0.9", sdk.getJSONObject("data").getString("version"));

        JSONObject device = callFromPage(webView, "getDeviceInfo", "{}");
        assertEquals(device.toString(), 0, device.getInt("code"));
        assertEquals("Android", device.getJSONObject("data").getString("system"));
        assertEquals("device-42", device.getJSONObject("data").getString("deviceId"));
    }

    @Test
    public void backWithoutHistoryClosesAndCreateWebviewChecksTheUrl() throws Exception {
        WebViewSystem webView = loadPage("close_webview", "create_webview");

        // With no history to go back to, back ends in a close_webview event.
        assertEquals(0, callFromPage(webView, "back", "{}").getInt("code"));
        // A URL that cannot be parsed is refused with -10009 and sends no event, so the list below
        // holds only two entries.
        assertEquals(-10009, callFromPage(webView, "createWebview", "{\"url\":\"not a url\"}").getInt("code"));
        assertEquals(0, callFromPage(webView, "createWebview", "{\"url\":\"https://www.example.com/next.html\"}").getInt("code"));

        // The order is checked too: the close event first, then the create event with its
        // NewWebviewData.
        assertEquals(java.util.Arrays.asList("close_webview:", "create_webview:NewWebviewData"), events);
    }

    @Test
    public void orientationLoadingAndPdfActOnTheHostActivity() throws Exception {
        WebViewSystem webView = loadPage();
        // The WebView's context is the activity loadPage built, so changes the actions make to it
        // can be read back here.
        Activity activity = (Activity) webView.getContext();

        // "horizontal" becomes a landscape request on the host activity.
        assertEquals(0, callFromPage(webView, "setScreenOrientation", "{\"orientation\":\"horizontal\"}").getInt("code"));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        assertEquals(0, callFromPage(webView, "loading", "{\"show\":true,\"title\":\"Wait\"}").getInt("code"));
        // The loading dialog is the latest dialog and is showing right after the call.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // openPDF needs a url; with one, it starts the PDF screen from the host activity.
        assertEquals(-10002, callFromPage(webView, "openPDF", "{\"title\":\"Terms\"}").getInt("code"));
        assertEquals(0, callFromPage(webView, "openPDF", "{\"title\":\"Terms\",\"url\":\"https://m.alpha.example/t.pdf\"}").getInt("code"));
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.torsavex.awesome.pdf.reader.CommonPdfActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void requestIsProxiedToTheServer() throws Exception {
        // Port 0 lets the system pick a free port. The handler echoes the X-Page header, so the
        // answer shows the page's headers reached the server.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/ping", exchange -> {
            byte[] body = ("{\"echo\":\"" + exchange.getRequestHeaders().getFirst("X-Page") + "\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            WebViewSystem webView = loadPage();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/ping";
            callFromPage(webView, "request", "{\"url\":\"" + url + "\",\"header\":{\"X-Page\":\"h5\"}}");
            // The request runs off the main thread, so the test polls until a reply is the last
            // evaluated script.
            UiRun.waitUntil(() -> shadowOf(webView).getLastEvaluatedJavascript().startsWith("WebViewJavascriptBridge._handleMessageFromObjC('"));
            JSONObject answer = lastAnswer(webView);
            assertNotNull(answer);
            assertEquals(answer.toString(), 0, answer.getInt("code"));
            // The reply's data holds the HTTP status as statusCode and the server's body, as text,
            // under data.
            assertEquals(200, answer.getJSONObject("data").getInt("statusCode"));
            assertTrue(answer.toString(), answer.getJSONObject("data").getString("data").contains("\"echo\":\"h5\""));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void actionSheetCopiesThePageLinkAndCloses() throws Exception {
        WebViewSystem webView = loadPage("close_webview");
        Activity activity = (Activity) webView.getContext();

        // A sheet whose only group is empty is refused; a sheet with one action opens and holds
        // its reply until a tap.
        assertEquals(-10002, callFromPage(webView, "showActionSheet", "{\"groups\":[[]]}").getInt("code"));
        assertNull(callFromPage(webView, "showActionSheet",
                "{\"groups\":[[{\"id\":11,\"type\":\"copy-link\",\"text\":\"Copy\"}],[]]}"));

        // the sheet is up; the page's one action is tapped
        android.view.ViewGroup root = (android.view.ViewGroup) activity.getWindow().getDecorView();
        // Idling lets the sheet's views attach before the tree is searched.
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView row = findRow(root);
        assertNotNull(row);
        // The RecyclerView is measured and laid out by hand, 1080 wide and at most 300 high, so it
        // builds its first row; without a layout it has no child to click.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, 300);
        findClickable(row.getChildAt(0)).performClick();
        ShadowLooper.idleMainLooper();

        JSONObject answer = lastAnswer(webView);
        assertEquals(0, answer.getInt("code"));
        assertEquals("copy-link", answer.getJSONObject("data").getString("type"));
        assertEquals(11, answer.getJSONObject("data").getInt("id"));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // copy-link puts the page's own URL on the clipboard.
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void weChatShareResultComesBackThroughTheWeChatCallback() throws Exception {
        WebViewSystem webView = loadPage();
        Activity activity = (Activity) webView.getContext();
        // A single share-wx-friend item with text content; the sheet's reply waits for the share
        // result.
        assertNull(callFromPage(webView, "showActionSheet", "{\"groups\":[[{\"id\":21,\"type\":\"share-wx-friend\","
                + "\"text\":\"WeChat\",\"shareMediaType\":\"text\",\"shareContent\":\"Look at this\"}]]}"));
        androidx.recyclerview.widget.RecyclerView row = findRow((android.view.ViewGroup) activity.getWindow().getDecorView());
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST));
        row.layout(0, 0, 1080, 300);
        findClickable(row.getChildAt(0)).performClick();
        // (WeChat is not on this device; the user is told)
        assertEquals("您还未安装微信，请先安装", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // WeChat answers through the app's WeChat callback screen: the user cancelled
        com.torsavex.awesome.wxcallback.WXEntryActivity callback =
                Robolectric.buildActivity(com.torsavex.awesome.wxcallback.WXEntryActivity.class).setup().get();
        // A reply carrying the user-cancel error code goes to the app's WeChat callback screen,
        // which passes it on to the waiting sheet action.
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp cancelled = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        cancelled.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL;
        callback.onResp(cancelled);
        ShadowLooper.idleMainLooper();

        JSONObject answer = lastAnswer(webView);
        assertEquals(0, answer.getInt("code"));
        assertEquals("share-wx-friend", answer.getJSONObject("data").getString("type"));
        assertEquals(21, answer.getJSONObject("data").getInt("id"));
        // The page gets the item's type and id back, and status 1 for this cancelled share.
        assertEquals(1, answer.getJSONObject("data").getInt("status"));
    }

    @Test
    public void scanCodeAsksForTheCameraThenOpensTheScanner() throws Exception {
        WebViewSystem webView = loadPage();
        Activity activity = (Activity) webView.getContext();

        // Without the camera permission the scanner is not started: there is no reply, and a
        // CAMERA request goes out first.
        assertNull(callFromPage(webView, "scanCode", "{\"onlyFromCamera\":true}"));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // the system's permission screen is what opens, not the scanner
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Once CAMERA is granted, the same call skips the request and starts the scanner screen
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        assertNull(callFromPage(webView, "scanCode", "{\"onlyFromCamera\":true,\"message\":\"Scan the code\"}"));
        android.content.Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.torsavex.awesome.qrcode.scanner.ScanQrCodeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void requestPermissionShowsTheRationaleAndAnswersAfterTheSystemAsked() throws Exception {
        WebViewSystem webView = loadPage();
        Activity activity = (Activity) webView.getContext();

        // Without a rationale the call is refused with -10002; with one, a rationale dialog is
        // shown before any system request.
        assertEquals(-10002, callFromPage(webView, "requestPermission", "{\"type\":\"CAMERA\"}").getInt("code"));
        assertNull(callFromPage(webView, "requestPermission", "{\"type\":\"CAMERA\",\"rationale\":\"To scan codes\"}"));

        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        // Clicking the dialog's first clickable view goes on to the system request for CAMERA.
        findClickable(rationale.getWindow().getDecorView()).performClick();
        assertEquals(android.Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // the user allows it; the container hands the result on as H5ContainerFragment does
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The held reply is sent only when the container sends request_permission_finish; with
        // CAMERA granted just before, it carries status 1.
        webView.getBridge().sendData("request_permission_finish", 10000);
        ShadowLooper.idleMainLooper();

        JSONObject answer = lastAnswer(webView);
        assertEquals(0, answer.getInt("code"));
        assertEquals(1, answer.getJSONObject("data").getInt("status"));
    }

    @Test
    public void jsContextGoesIntoEveryLaterCallReport() throws Exception {
        // The reporter receives a parameter map for each bridge call; only the last one is
        // checked.
        List<java.util.Map<String, String>> reports = new ArrayList<>();
        // the hybrid service hands the bridge's call reports to the monitor
        HybridManager.getInstance().init(new HybridManager.Config(RuntimeEnvironment.getApplication())
                .setTokenProvider(() -> "device-42")
                .setReporter((category, action, ok, params) -> reports.add(params)));
        WebViewSystem webView = loadPage();

        // setJSContext stores bizLine, which then shows up in the report of the next, unrelated
        // call, together with the action name and the page URL.
        assertEquals(0, callFromPage(webView, "setJSContext", "{\"bizLine\":\"loans\"}").getInt("code"));
        assertEquals(0, callFromPage(webView, "getNetworkStatus", "{}").getInt("code"));

        java.util.Map<String, String> last = reports.get(reports.size() - 1);
        assertEquals("getNetworkStatus", last.get("nativeApiName"));
        assertEquals("loans", last.get("bizLine"));
        assertEquals(PAGE, last.get("pageUrl"));
    }

    /** An answer that comes off the main thread (deferred actions), sent after scripts was cleared: waits for it. */
    private JSONObject awaitAnswer() throws Exception {
        // The whole recorded list is searched, not just the last script, because the bridge may
        // evaluate scripts of its own after the reply.
        UiRun.waitUntil(() -> scripts.stream().anyMatch(script -> script.startsWith("WebViewJavascriptBridge._handleMessageFromObjC('")));
        JSONObject answer = lastAnswerSent();
        assertNotNull(answer);
        return answer;
    }

    /** As the app's start does (MainApplication.initBeetle): the user and location services. */
    private static void startServices() {
        // Initialization is skipped when the shared services already report themselves
        // initialized.
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
    }

    @Test
    public void locationAndCityComeFromTheLocationService() throws Exception {
        startServices();
        WebViewSystem webView = loadPage();
        // Before any fix, getLocation still succeeds, with latitude as an empty string.
        JSONObject none = callFromPage(webView, "getLocation", "{}");
        assertEquals(0, none.getInt("code"));
        assertEquals("", none.getJSONObject("data").getString("latitude"));

        // the app may locate and the device has a fix; the location service is started
        android.app.Application app = Common.getInstance().getApplication();
        // The permission, the location switch, the network provider and the simulated fix are all
        // in place before the location service starts, so its reading is 31.25, 121.5.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        shadowOf(manager).simulateLocation(fix);
        Common.getService(ILBSService.class).startLocation(app);

        JSONObject location = callFromPage(webView, "getLocation", "{}").getJSONObject("data");
        // Coordinates come back as strings, and getSelectedCity reports the same pair.
        assertEquals("31.25", location.getString("latitude"));
        assertEquals("121.5", location.getString("longitude"));
        JSONObject city = callFromPage(webView, "getSelectedCity", "{}").getJSONObject("data");
        assertEquals("31.25", city.getString("latitude"));
        assertEquals("121.5", city.getString("longitude"));
    }

    @Test
    public void loginAnswersAfterTheContainerLoggedInAndLogoutAfterItLoggedOut() throws Exception {
        startServices();
        IUserService users = Common.getService(IUserService.class);
        // Logging out first makes the first token empty, whatever an earlier test left behind.
        users.logout();
        WebViewSystem webView = loadPage();
        List<java.util.Map<String, String>> logins = new ArrayList<>();
        webView.getBridge().<java.util.Map<String, String>>registerHandler("login", logins::add);

        assertEquals("", callFromPage(webView, "getUserInfo", "{}").getJSONObject("data").getString("token"));
        // extra is JSON text that the container's login event receives parsed into a map, here
        // with from = mall; the page gets no reply yet.
        assertNull(callFromPage(webView, "login", "{\"extra\":\"{\\\"from\\\":\\\"mall\\\"}\"}"));
        assertEquals("mall", logins.get(0).get("from"));

        // the container's login screen signs the user in, then the container tells the bridge
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.userId = "u7";
        user.token = "tk7";
        user.userName = "Lee";
        users.setUserInfo(user);
        // With the user now set, login_finish releases the held login reply with status 1.
        webView.getBridge().sendData("login_finish", null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, lastAnswer(webView).getJSONObject("data").getInt("status"));

        JSONObject info = callFromPage(webView, "getUserInfo", "{}").getJSONObject("data");
        assertEquals("u7", info.getString("userId"));
        assertEquals("tk7", info.getString("token"));
        // already signed in: answered at once
        assertEquals(1, callFromPage(webView, "login", "{}").getJSONObject("data").getInt("status"));

        List<Object> logouts = new ArrayList<>();
        webView.getBridge().registerHandler("logout", logouts::add);
        // logout also waits: the container gets exactly one logout event, and the reply comes only
        // after logout_finish.
        assertNull(callFromPage(webView, "logout", "{}"));
        assertEquals(1, logouts.size());
        users.logout();
        webView.getBridge().sendData("logout_finish", true);
        ShadowLooper.idleMainLooper();
        assertEquals(0, lastAnswer(webView).getInt("code"));
        assertEquals("", callFromPage(webView, "getUserInfo", "{}").getJSONObject("data").getString("token"));
    }

    @Test
    public void previewImageOpensTheChosenPictureInTheViewer() throws Exception {
        WebViewSystem webView = loadPage();
        Activity activity = (Activity) webView.getContext();

        // current is an index into urls; with a single URL, index 1 is out of range and the call
        // is refused.
        assertEquals(-10002, callFromPage(webView, "previewImage", "{\"urls\":[\"https://m.alpha.example/a.png\"],\"current\":1}").getInt("code"));
        assertEquals(0, callFromPage(webView, "previewImage",
                "{\"urls\":[\"https://m.alpha.example/a.png\",\"/sdcard/b.jpg\"],\"current\":1}").getInt("code"));
        android.content.Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("file:///sdcard/b.jpg", viewer.getDataString());
        assertEquals("image/*", viewer.getType());
    }

    @Test
    public void saveToAlbumPutsThePictureInTheGallery() throws Exception {
        WebViewSystem webView = loadPage();
        Activity activity = (Activity) webView.getContext();

        // A call without url is refused at once.
        assertEquals(-10002, callFromPage(webView, "saveToAlbum", "{}").getInt("code"));
        // the gallery's first entry, as the media store hands it out
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The shadow resolver sends anything written to the first image URI into this stream, so
        // the saved bytes can be read back.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                android.net.Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        // Four bytes sent as a base64 data URL; they must reach the gallery stream unchanged.
        String png = android.util.Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, android.util.Base64.NO_WRAP);
        // Clearing scripts before the deferred call makes awaitAnswer match only this call's
        // reply.
        scripts.clear();
        callFromPage(webView, "saveToAlbum", "{\"url\":\"data:image/png;base64," + png + "\"}");
        JSONObject saveAnswer = awaitAnswer();
        assertEquals(saveAnswer.toString(), 0, saveAnswer.getInt("code"));
        List<org.robolectric.shadows.ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        android.content.ContentValues saved = inserts.get(inserts.size() - 1).getContentValues();
        // The insert names a .png file under Pictures.
        assertTrue(saved.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME).endsWith(".png"));
        assertEquals(android.os.Environment.DIRECTORY_PICTURES, saved.getAsString(android.provider.MediaStore.MediaColumns.RELATIVE_PATH));
        // ISO-8859-1 maps each byte to one char, so the bytes compare exactly.
        assertEquals("\u0089PNG", new String(gallery.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    @Test
    public void saveToAlbumOfAMissingFileFails() throws Exception {
        WebViewSystem webView = loadPage();

        // A file URL with no file behind it fails off the main thread with -30001.
        callFromPage(webView, "saveToAlbum", "{\"url\":\"file:///sdcard/none.jpg\"}");
        assertEquals(-30001, awaitAnswer().getInt("code"));
    }

    @Test
    public void downloadFileFailsWhenTheStorageServerGivesNoAnswer() throws Exception {
        WebViewSystem webView = loadPage();

        // A call without file and bizId is refused at once with -10002.
        assertEquals(-10002, callFromPage(webView, "downloadFile", "{\"token\":\"t\"}").getInt("code"));
        // the storage server's host is not reachable from here: its gray switches never come
        scripts.clear();
        callFromPage(webView, "downloadFile", "{\"file\":\"crm/a.pdf\",\"bizId\":\"crm\",\"token\":\"t\"}");
        JSONObject answer = awaitAnswer();
        assertEquals(-30001, answer.getInt("code"));
        // The failure reply's message names requestGray.
        assertTrue(answer.toString(), answer.getString("msg").contains("requestGray"));
    }

    /** The answer most recently sent to the page (later scripts may be the bridge's own calls). */
    private JSONObject lastAnswerSent() throws Exception {
        // Scripts are walked from newest to oldest, and the first reply wrapper found is parsed,
        // so later non-reply scripts are skipped. The result is null when no reply was recorded,
        // and unlike lastAnswer the responseId is not checked.
        String prefix = "WebViewJavascriptBridge._handleMessageFromObjC('";
        for (int i = scripts.size() - 1; i >= 0; i--) {
            if (scripts.get(i).startsWith(prefix)) {
                String script = scripts.get(i);
                return new JSONObject(script.substring(prefix.length(), script.length() - "');".length())).getJSONObject("responseData");
            }
        }
        return null;
    }

    @Test
    public void aqVideoWantsTheVolumeUpThenThePermissionsAndReportsARefusal() throws Exception {
        WebViewSystem webView = loadPage();
        Activity activity = (Activity) webView.getContext();
        String call = "{\"token\":\"t\",\"host\":\"https://gw.example\",\"apply_id\":\"a1\","
                + "\"base_url\":\"https://up.example\",\"stt_base_url\":\"https://stt.example\"}";

        // A call that lacks apply_id, base_url and stt_base_url is refused with -10002.
        assertEquals(-10002, callFromPage(webView, "fin_openAQVideo", "{\"token\":\"t\",\"host\":\"https://gw.example\"}").getInt("code"));

        // a quiet phone: the page is told, and the volume is raised to 70% for the next try
        android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        // At volume 3 the call answers -1 and raises STREAM_MUSIC to ceil(max × 0.7); with a
        // maximum of 15, for example, that is ceil(10.5) = 11.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 3, 0);
        callFromPage(webView, "fin_openAQVideo", call);
        assertEquals(-1, lastAnswerSent().getInt("code"));
        int max = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
        assertEquals((int) Math.ceil(max * 0.7f), audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));

        scripts.clear();
        // Now that the volume is up, the same call sends no reply and starts the system permission
        // screen for a result.
        callFromPage(webView, "fin_openAQVideo", call);
        assertNull(lastAnswerSent());
        // the system's permission screen asks for the recording's permissions
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The request asks for CAMERA, RECORD_AUDIO and ACCESS_WIFI_STATE in that order, and the
        // results array below lines up with it by index.
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(java.util.Arrays.asList(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_WIFI_STATE), java.util.Arrays.asList(names));

        // the user refuses the camera
        int denied = android.content.pm.PackageManager.PERMISSION_DENIED;
        int granted = android.content.pm.PackageManager.PERMISSION_GRANTED;
        // The results come back as the permission screen returns them, with CAMERA denied; the
        // reply is -1 with a message naming the refused permission.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{denied, granted, granted}));
        ShadowLooper.idleMainLooper();
        JSONObject answer = lastAnswerSent();
        assertEquals(-1, answer.getInt("code"));
        assertEquals(android.Manifest.permission.CAMERA + " permission denied", answer.getString("msg"));
    }

    /**
     * Searches the tree depth first, children in index order, and returns the first RecyclerView
     * found, or null if there is none.
     */
    private static androidx.recyclerview.widget.RecyclerView findRow(View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = findRow(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first, parent before children, so a clickable container is returned before
     * any of its clickable children; null if nothing has a listener.
     */
    private static View findClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findClickable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRequestThatCannotConnectAnswersAnError() throws Exception {
        // Binding port 0 and closing it at once leaves a port with nothing listening, so the
        // request cannot connect and answers -2000.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 0, java.net.InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        WebViewSystem webView = loadPage();
        callFromPage(webView, "request", "{\"url\":\"http://127.0.0.1:" + port + "/api/ping\"}");
        UiRun.waitUntil(() -> shadowOf(webView).getLastEvaluatedJavascript().startsWith("WebViewJavascriptBridge._handleMessageFromObjC('"));
        JSONObject answer = lastAnswer(webView);
        assertEquals(answer.toString(), -2000, answer.getInt("code"));
    }

    @Test
    public void loadingShownAgainStaysForItsOwnMaxTime() throws Exception {
        WebViewSystem webView = loadPage();
        callFromPage(webView, "loading", "{\"show\":true,\"title\":\"Wait\",\"maxTime\":20}");
        // The second show call at 10 s restarts the 20 s limit: at 25 s the first limit has
        // passed, yet the dialog must still be showing.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        callFromPage(webView, "loading", "{\"show\":true,\"title\":\"Again\",\"maxTime\":20}");
        ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void downloadFileWithoutParamsIsRefused() throws Exception {
        WebViewSystem webView = loadPage();

        // An empty data string is refused with -10002 and not treated as a parse failure.
        assertEquals(-10002, callFromPage(webView, "downloadFile", "").getInt("code"));
    }
}
