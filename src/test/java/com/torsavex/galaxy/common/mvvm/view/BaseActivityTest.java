/*
 * Checks that a screen built on the framework's base activity, SettingDebugActivity, no longer
 * shows its loading dialog once it has been finished and taken through pause, stop and destroy.
 */
package com.torsavex.galaxy.common.mvvm.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.etl.developer.SettingDebugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void aFinishedScreenTakesItsLoadingDialogAlong() {
        // BeetleRun.routed() is called before the activity is built.
        BeetleRun.routed();
        ActivityController<SettingDebugActivity> controller = Robolectric.buildActivity(SettingDebugActivity.class).setup();
        SettingDebugActivity menu = controller.get();
        menu.showProgressDialog();
        assertTrue(menu.getLoadingDialog().isShowing());

        menu.finish();
        // The dialog is checked only after the full teardown, so the test covers the dialog
        // surviving finish() into destroy.
        controller.pause().stop().destroy();

        assertFalse(menu.getLoadingDialog().isShowing());
    }
}
