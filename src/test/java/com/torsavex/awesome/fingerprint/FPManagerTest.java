package com.torsavex.awesome.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torsavex.awesome.fingerprint.model.Config;
import com.torsavex.awesome.fingerprint.track.DidStatusCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FPManagerTest {

    @Test
    public void fingerprintIsRefusedBeforeInitThenObtainedReportedAndKept() {
        try {
            FPManager.INSTANCE.getFingerprint();
            fail("no config yet");
        } catch (RuntimeException expected) {
            assertEquals("call init() first", expected.getMessage());
        }

        List<Map<String, ?>> reports = new ArrayList<>();
        // As MainApplication sets it up.
        Config config = new Config.Builder(RuntimeEnvironment.getApplication())
                .setChannel("self").setEnableLog(false).setResultCallback(reports::add).build();
        FPManager.INSTANCE.init3(config);

        String fingerprint = FPManager.INSTANCE.getFingerprint();
        assertTrue(fingerprint, fingerprint.matches("[0-9a-f]{64}"));
        assertEquals(fingerprint, FPManager.INSTANCE.getDuid());
        assertEquals(1, reports.size());
        assertEquals(DidStatusCode.NEW.getCode(), reports.get(0).get("duid_status_code"));
        assertEquals(fingerprint, reports.get(0).get("duid"));

        // Held in memory now: the same id comes back at once.
        assertEquals(fingerprint, FPManager.INSTANCE.getFingerprint());
    }
}
