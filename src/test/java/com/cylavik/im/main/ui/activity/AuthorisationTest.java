/*
 * Exercises the SSO-token authorisation screen and the QR-login confirmation against a
 * MockWebServer. Setup logs in with SSO token "sso", builds headers, starts the server and rebinds
 * two services to its URL. Each test sets a dispatcher that answers one path, clicks the screen's
 * button, reads the form the app sent and waits for the screen's outcome. The allowed case returns
 * the token as the result, the refused case toasts the server message and keeps the screen open,
 * and the QR case sends the code and closes.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.api.ICylavikSsoDataService;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;
import com.cylavik.im.model.remote.util.ConverterHelper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 4-5: an app asking for the SSO token gets it once the server allows it; a QR login is confirmed to the server. */
@RunWith(RobolectricTestRunner.class)
public class AuthorisationTest {

    private Application app;
    /**
     * A new server is started for each test in setUp and shut down in tearDown.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = UiRun.agreedAndLoggedIn();
        HeaderUtils.initHeaders();
        server = new MockWebServer();
        server.start();
        RemoteDataSourceManager.getInstance(); // binds the services to their hosts on first use
        String here = server.url("/").toString(); // then two of them pointed at this machine
        HttpManager.getInstance().initDataSourceService(here, IGuaGuaDataService.class, ConverterHelper.gsonFactory());
        HttpManager.getInstance().initDataSourceService(here, ICylavikSsoDataService.class, ConverterHelper.gsonFactory());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The server answers only the given path; anything else the started app asks for gets a 404. */
    private void answer(String path, String body) {
        // Matching is by prefix, so a query string after the path still matches.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith(path) ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(404);
            }
        });
    }

    /**
     * Takes recorded requests in arrival order, skipping those to other paths, and returns the
     * first that matches. takeRequest gives null after 30 s without a request, which ends the loop
     * in the AssertionError.
     */
    private RecordedRequest sent(String path) throws InterruptedException {
        for (RecordedRequest r = server.takeRequest(30, TimeUnit.SECONDS); r != null; r = server.takeRequest(30, TimeUnit.SECONDS)) {
            if (r.getPath().startsWith(path)) {
                return r;
            }
        }
        throw new AssertionError("nothing sent to " + path);
    }

    @Test
    public void anAllowedAppGetsTheSsoToken() throws Exception {
        answer("/account/authorizedLogin", "{\"code\":0,\"message\":\"ok\",\"data\":{}}");
        Intent ask = new Intent(app, AuthActivity.class).putExtra("app_id_key", 7)
                .putExtra("auth_method_type_key", 1).putExtra("device_id", "dev1");
        AuthActivity auth = UiRun.start(AuthActivity.class, ask);
        UiRun.click(auth.findViewById(R.id.auth_btn));
        String form = sent("/account/authorizedLogin").getBody().readUtf8();
        // The whole form is the failure message, so a mismatch shows what was sent. The token
        // comes from the logged-in account, and app_id_key 7 is expected as login_type.
        assertTrue(form, form.contains("token=sso") && form.contains("login_type=7") && form.contains("device_id=dev1"));
        UiRun.waitUntil(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // The SSO token is handed back under AUTH_TOKEN_RESULT_KEY.
        assertEquals("sso", shadowOf(auth).getResultIntent().getStringExtra("AUTH_TOKEN_RESULT_KEY"));
    }

    @Test
    public void aRefusedAppGetsNothingAndTheScreenStays() throws Exception {
        // A non-zero code with a message is the refusal.
        answer("/account/authorizedLogin", "{\"code\":3,\"message\":\"not allowed\"}");
        AuthActivity auth = UiRun.start(AuthActivity.class, new Intent(app, AuthActivity.class)
                .putExtra("app_id_key", 7).putExtra("auth_method_type_key", 1));
        UiRun.click(auth.findViewById(R.id.auth_btn));
        sent("/account/authorizedLogin");
        UiRun.waitUntil(() -> "not allowed".equals(ShadowToast.getTextOfLatestToast())); // the refusal is dealt with
        // One more looper run lets any finish posted after the toast happen before the check.
        ShadowLooper.idleMainLooper();
        assertFalse(auth.isFinishing());
    }

    @Test
    public void confirmingAQrLoginSendsTheCodeAndCloses() throws Exception {
        answer("/qrCode/confirmLogin", "{\"code\":0,\"message\":\"ok\",\"data\":\"\"}");
        // A bare activity stands as the launcher so the helper's intent can be captured.
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        SsoLoginActivity.startSsoLoginActivity(scanner, "qr123");
        SsoLoginActivity sso = UiRun.start(SsoLoginActivity.class, shadowOf(scanner).getNextStartedActivity());
        UiRun.click(sso.findViewById(R.id.sso_login));
        String form = sent("/qrCode/confirmLogin").getBody().readUtf8();
        // The QR code from the intent goes out as code, together with the account token and
        // type=1.
        assertTrue(form, form.contains("token=sso") && form.contains("code=qr123") && form.contains("type=1"));
        UiRun.waitUntil(sso::isFinishing);
        // waitUntil's result is ignored, so this assert is what reports a timeout.
        assertTrue(sso.isFinishing());
    }
}
