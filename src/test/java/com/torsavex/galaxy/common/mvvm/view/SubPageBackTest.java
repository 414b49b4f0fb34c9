package com.torsavex.galaxy.common.mvvm.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.etl.developer.DeviceInfoFragment;
import com.torsavex.beetle.mp.etl.developer.R;
import com.torsavex.beetle.mp.etl.developer.SettingDebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Back on a framework screen goes to the top sub page first (it closes), then to the screen: here
 * the debug menu with its device-info page opened over it.
 */
@RunWith(RobolectricTestRunner.class)
public class SubPageBackTest {

    @Test
    public void backClosesTheSubPageBeforeTheScreen() {
        BeetleRun.routed();
        SettingDebugActivity menu = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        menu.findViewById(R.id.device_info).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.sub_container) instanceof DeviceInfoFragment);

        menu.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(menu.getSupportFragmentManager().findFragmentById(R.id.sub_container));
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
