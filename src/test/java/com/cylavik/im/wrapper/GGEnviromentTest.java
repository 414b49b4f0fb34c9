package com.cylavik.im.wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.wrapper.util.GlobalProvider;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The long-link address: the pair EnvironmentManager saves is what the link dials next (ports in
 * any order), a stored ip makes prepareLongLinkIp answer at once, and an unknown host falls back to
 * the fixed address.
 */
@RunWith(RobolectricTestRunner.class)
public class GGEnviromentTest {

    @Test
    public void savedAddressIsUsedAndReadyAtOnce() {
        // MarsManager.init hands the context on this way
        GlobalProvider.context = RuntimeEnvironment.getApplication();
        GGEnviroment.saveLongLinkAddress("127.0.0.1", "9001,9002,9003");
        GGEnviroment.initLongLinkAddress(null, "");

        assertEquals("127.0.0.1", GGEnviroment.getLongLinkIp());
        int[] ports = GGEnviroment.getLongLinkPorts().clone();
        Arrays.sort(ports);
        assertArrayEquals(new int[]{9001, 9002, 9003}, ports);

        final AtomicBoolean ready = new AtomicBoolean();
        GGEnviroment.prepareLongLinkIp(() -> ready.set(true));
        assertTrue(ready.get());
        assertEquals("203.0.113.52", GGEnviroment.resolveHost("no-such-host.invalid"));
    }
}
