/*
 * Sets up FPManager as the app does, with a result callback that collects every report map. It
 * then asks for a fresh fingerprint without the cache and waits on a latch for it. The value must
 * be 64 lowercase hex characters, match the last report's duid, and then be returned directly by
 * the in-memory getters.
 */
package com.torsavex.awesome.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torsavex.awesome.fingerprint.model.Config;
import com.torsavex.awesome.fingerprint.track.DidStatusCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FPManagerTest {

    @Test
    public void fingerprintIsObtainedReportedAndKept() throws Exception {
        List<Map<String, ?>> reports = new ArrayList<>();
        // As MainApplication sets it up.
        Config config = new Config.Builder(RuntimeEnvironment.getApplication())
                .setChannel("self").setEnableLog(false).setResultCallback(reports::add).build();
        FPManager.INSTANCE.init(config);

        CountDownLatch done = new CountDownLatch(1);
        String[] received = new String[1];
        // The no-cache call delivers its value through this callback, and the latch waits up to 30
        // s for it.
        FPManager.INSTANCE.getFingerprintAsyncNoCache(data -> {
            received[0] = data;
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));

        String fingerprint = received[0];
        assertTrue(fingerprint, fingerprint.matches("[0-9a-f]{64}"));
        Map<String, ?> report = reports.get(reports.size() - 1);
        assertEquals(fingerprint, report.get("duid"));
        // Either status passes, NEW or SAME, whether the id was just created or matches one
        // already stored.
        assertTrue(Arrays.asList(DidStatusCode.NEW.getCode(), DidStatusCode.SAME.getCode())
                .contains(report.get("duid_status_code")));
        // Held in memory now: the same id comes back at once, and as the device label.
        assertEquals(fingerprint, FPManager.INSTANCE.getFingerprint());
        assertEquals(fingerprint, FPManager.INSTANCE.getDuid());
    }
}
