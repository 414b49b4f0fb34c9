/*
 * Starts the mini-app host in a logged-in state with app id 12 given as a string extra. It checks
 * that the tab home fragment sits in the main container, the content frame has bottom padding, and
 * the shared global config reports client id 12. Clicking the left button then finishes the host
 * and the config reads 39.
 */
package com.cylavik.im.main.tabapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.beetle.mp.cbl.tab.TabHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mini-app host opens the app's tab home in its main container; its back button leaves. */
@RunWith(RobolectricTestRunner.class)
public class BeetleAppActivityTest {

    @Test
    public void theTabHomeFillsTheMainContainerAndBackLeaves() {
        Application app = UiRun.agreedAndLoggedIn();
        // The id is passed as the string "12", while the global config later reports the int 12.
        BeetleAppActivity host = UiRun.start(BeetleAppActivity.class,
                new Intent(app, BeetleAppActivity.class).putExtra("BEETLEAPP", "12"));
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TabHomeFragment);
        // Only that the bottom padding is positive is asserted, not its size.
        assertTrue(host.findViewById(R.id.fl_content).getPaddingBottom() > 0);
        assertFalse(host.isFinishing());
        // The same service instance is read before and after leaving, so both asserts see one
        // shared config.
        IGlobalService global = Common.getService(IGlobalService.class);
        assertEquals(12, global.getGlobalConfig().getClientAppId());

        host.findViewById(R.id.btn_left).performClick();
        assertTrue(host.isFinishing());
        // leaving puts the global config back on the main app's client id
        assertEquals(39, global.getGlobalConfig().getClientAppId());
    }
}
