package com.torsavex.awesome.personmachine;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.torsavex.awesome.personmachine.model.ActiveResult;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The captcha check as the login screen starts it, when the guard server gives no answer (its
 * host is not reachable from here).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonMachineManagerTest {

    private final List<ActiveResult> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        PersonMachineManager.getInstance().init(application, "", "", "test_one", "deal");
    }

    @Test
    public void unreachableGuardReportsGuardRequestFailed() throws Exception {
        PersonMachineManager.getInstance().startCheck(results::add, false);
        UiRun.waitUntil(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertEquals(LibConfig.CODE_GUARD_REQUEST_FAILED, results.get(0).result);
        assertEquals(LibConfig.messages.get(LibConfig.CODE_GUARD_REQUEST_FAILED), results.get(0).message);
    }
}
