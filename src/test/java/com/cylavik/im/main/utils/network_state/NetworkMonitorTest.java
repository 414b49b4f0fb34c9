/*
 * Drives NetworkMonitor through the network callback it registers with the ConnectivityManager.
 * onAvailable and onLost are called by hand, and the main looper is run to deliver the results to
 * the onConnected and onDisconnect hooks. When the app starts with a network, the first available
 * is not reported. When it starts offline, that first available counts as a recovery.
 */
package com.cylavik.im.main.utils.network_state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// The monitor is one per process: the offline start runs before any network has come up.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void theFirstChangeIsNoRecoveryLaterOnesReachTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> seen = new ArrayList<>();
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        monitor.setOnConnected(() -> seen.add("connected"));
        monitor.setOnDisconnect(() -> seen.add("lost"));
        monitor.register(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the callback that register handed to the connectivity service.
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        try {
            // A network is present at start, so this first onAvailable is not reported. Only the
            // loss and the later return show up.
            callback.onAvailable(null);
            callback.onLost(null);
            callback.onAvailable(null);
            // The hooks run on the main looper, so nothing is recorded until it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[lost, connected]", seen.toString());
        } finally {
            // Unregistering stops this callback from reaching a later test's list.
            monitor.unregister();
        }
    }

    /** Started offline, the first network that comes up is a recovery: the main screen signs in again. */
    @Test
    public void aNetworkComingUpAfterAnOfflineStartIsARecovery() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the monitor start in the offline state.
        shadowOf(cm).setActiveNetworkInfo(null); // offline
        final List<String> seen = new ArrayList<>();
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        monitor.setOnConnected(() -> seen.add("connected"));
        monitor.setOnDisconnect(() -> seen.add("lost"));
        monitor.register(app);
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        try {
            callback.onAvailable(null);
            shadowOf(Looper.getMainLooper()).idle();
            // Unlike in the other test, the first onAvailable here is reported.
            assertEquals("[connected]", seen.toString());
        } finally {
            monitor.unregister();
        }
    }
}
