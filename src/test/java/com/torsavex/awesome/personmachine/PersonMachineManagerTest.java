/*
 * Tests PersonMachineManager's captcha flow when the guard server does not answer. setUp
 * initializes the singleton before each test. The first test starts a check and expects a single
 * result that carries the guard-failure code and LibConfig's message for that code. The second
 * test leaves a CaptchaHelper check pending, then feeds verifyResult a passed result that has no
 * captcha data, and expects the helper's callback to report an error.
 */
package com.torsavex.awesome.personmachine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torsavex.awesome.personmachine.model.ActiveResult;
import com.cylavik.im.login.util.CaptchaHelper;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The captcha check as the login screen starts it, when the guard server gives no answer (its
 * host is not reachable from here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class PersonMachineManagerTest {

    /**
     * A thread-safe list, so a result can be added from whichever thread delivers it while the
     * test thread reads it.
     */
    private final List<ActiveResult> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        // The arguments are passed as they stand, and running init before every test gives each
        // test the same configuration.
        PersonMachineManager.getInstance().init(application, "", "", "test_one", "deal");
    }

    @Test
    public void unreachableGuardReportsGuardRequestFailed() throws Exception {
        PersonMachineManager.getInstance().startCheck(results::add, false);
        // Waits for the first result; the size check then proves it came only once.
        UiRun.waitUntil(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertEquals(LibConfig.CODE_GUARD_REQUEST_FAILED, results.get(0).result);
        assertEquals(LibConfig.messages.get(LibConfig.CODE_GUARD_REQUEST_FAILED), results.get(0).message);
    }

    @Test
    public void aPassedCheckWithoutCaptchaDataReachesTheLoginAsAnError() {
        List<Integer> errors = new CopyOnWriteArrayList<>();
        CaptchaHelper.CaptchaCallback callback = new CaptchaHelper.CaptchaCallback() {
            @Override
            public void onSuccess(CaptchaHelper.CaptchaResult result) {
            }

            @Override
            public void onError(int code, String message) {
                errors.add(code);
            }
        };
        // the guard's answer waits on the main looper, as on a device, so the check is still pending
        CaptchaHelper.getInstance(RuntimeEnvironment.getApplication()).startCaptchaCheck(callback);
        // The JSON carries data.result 0 but no captcha fields, so the pending callback's onError
        // must fire once, with CODE_VERIFY_RESULT; onSuccess records nothing.
        PersonMachineManager.getInstance().verifyResult("{\"data\":{\"result\":0}}", "token", "slide");
        assertEquals(List.of(LibConfig.CODE_VERIFY_RESULT), errors);
    }
}
