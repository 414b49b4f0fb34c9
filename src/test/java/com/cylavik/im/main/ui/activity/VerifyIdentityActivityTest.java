/*
 * Checks identity checking by account password on the forgotten-PIN path, against a local
 * MockWebServer whose URL becomes the data service's base. Each test types a password and taps
 * verify. The right one, answered with code 0, is sent as a form post, after which the PIN error
 * counter is reset and PinSettingsActivity opens. An empty one is rejected locally with no
 * request. tearDown stops the server and sets the shared error count back to zero.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.api.IDataVersionService;
import com.cylavik.im.model.remote.util.ConverterHelper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Job 32 (forgotten PIN): the account password, checked by the server, leads to setting a new PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class VerifyIdentityActivityTest {

    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = UiRun.started();
        server = new MockWebServer();
        server.start();
        RemoteDataSourceManager.getInstance();
        // From here every IDataVersionService request goes to the mock server's root URL, with
        // Gson conversion.
        HttpManager.getInstance().initDataSourceService(server.url("/").toString(), IDataVersionService.class, ConverterHelper.gsonFactory());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // PinVerifyHelper is reached through getInstance, so a count set by one test would
        // otherwise carry into the next.
        PinVerifyHelper.getInstance().setPinErrorTimes(0);
    }

    private VerifyIdentityActivity typed(String password) {
        VerifyIdentityActivity verify = UiRun.start(VerifyIdentityActivity.class, new Intent(app, VerifyIdentityActivity.class));
        ((EditText) verify.findViewById(R.id.et_input_password)).setText(password);
        UiRun.click(verify.findViewById(R.id.btn_verify_identity));
        return verify;
    }

    @Test
    public void theRightPasswordClearsTheErrorsAndOpensTheNewPinScreen() throws Exception {
        // Starting from a count of 3 means the later assertion of 0 proves that success resets it.
        PinVerifyHelper.getInstance().setPinErrorTimes(3);
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"ok\",\"data\":{}}"));
        VerifyIdentityActivity verify = typed("secret");
        // Blocks for up to 30 seconds; on timeout takeRequest returns null and the next line
        // fails.
        RecordedRequest sent = server.takeRequest(30, TimeUnit.SECONDS);
        assertTrue(sent.getPath().startsWith("/main/valid-by-pwd?sign="));
        // The password travels as the form body, apart from the signed query checked above.
        assertEquals("password=secret", sent.getBody().readUtf8());
        // The answer is handled asynchronously, so the test waits for finish before checking the
        // error count and the next screen.
        UiRun.waitUntil(verify::isFinishing);
        assertTrue(verify.isFinishing());
        assertEquals(0, PinVerifyHelper.getInstance().getPinErrorTimes());
        assertEquals(PinSettingsActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyPasswordIsRefusedWithoutAsking() throws Exception {
        VerifyIdentityActivity verify = typed("");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast()); // the refusal is told: nothing more comes of the tap
        // Zero recorded requests proves the empty password was rejected before any network call.
        assertEquals(0, server.getRequestCount());
        assertFalse(verify.isFinishing());
    }
}
