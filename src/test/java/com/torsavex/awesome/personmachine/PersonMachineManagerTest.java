package com.torsavex.awesome.personmachine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torsavex.awesome.network.EnvironmentConfig;
import com.torsavex.awesome.personmachine.model.ActiveResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The captcha check as the login screen starts it: the guard request and what the captcha page's
 * answer (through CaptchaActivity's jsBridge) makes of the check.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonMachineManagerTest {

    private final List<ActiveResult> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        PersonMachineManager.getInstance().init(application, "", "", "test_one", "deal");
        // the guard host is not reachable from here
        EnvironmentConfig.currentEnvironment = EnvironmentConfig.Environment.TEST;
        // no listener left from an earlier check; the captcha JSON parser is loaded
        PersonMachineManager.getInstance().notifyResult(LibConfig.CODE_CLOSE_PAGE, "");
        PersonMachineManager.getInstance().verifyResult("{\"data\":{\"result\":2}}", "", "");
    }

    @Test
    public void unreachableGuardReportsGuardRequestFailed() throws Exception {
        PersonMachineManager.getInstance().startCheck(results::add, false);
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, results.size());
        assertEquals(LibConfig.CODE_GUARD_REQUEST_FAILED, results.get(0).result);
        assertEquals(LibConfig.messages.get(LibConfig.CODE_GUARD_REQUEST_FAILED), results.get(0).message);
    }

    /**
     * What the captcha page hands to the manager (CaptchaActivity.getCaptchaData), right after the
     * check started; the guard request's own failure comes later and finds no listener.
     */
    private void pageAnswers(String data) {
        PersonMachineManager.getInstance().startCheck(results::add, false);
        PersonMachineManager.getInstance().verifyResult(data, "guard-token", "slider");
    }

    @Test
    public void passedCaptchaIsHandedBackWithTheGuardToken() {
        String data = "{\"data\":{\"result\":0,\"ticket\":\"tk\",\"randStr\":\"rs\",\"appId\":\"42\"},"
                + "\"captchaData\":{\"appid\":\"42\",\"ticket\":\"tk\",\"randstr\":\"rs\"}}";
        pageAnswers(data);

        ActiveResult result = results.get(0);
        assertEquals(LibConfig.CODE_VERIFY_RESULT, result.result);
        assertEquals(data, result.data);
        assertEquals("guard-token", result.response.token);
        assertEquals("slider", result.response.captchaType);
        assertEquals("tk", result.response.data.ticket);
    }

    @Test
    public void closedCaptchaPageIsReportedAsClosed() {
        pageAnswers("{\"data\":{\"result\":2}}");
        assertEquals(LibConfig.CODE_CLOSE_PAGE, results.get(0).result);

    }
}
