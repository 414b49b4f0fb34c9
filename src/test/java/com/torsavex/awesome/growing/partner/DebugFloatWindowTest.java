/*
 * Drives the developer service's debug float under Robolectric. The shared services, the utilities
 * and the global config are set up first, and the overlay permission is reported as granted, all
 * before the first initDebugFloat call. The float is then fetched by its key and its view is
 * checked on the window manager. A tap on its close button must leave the same view object in
 * place but INVISIBLE, and a second initDebugFloat must hand back that very view, visible again.
 */
package com.torsavex.awesome.growing.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.torsavex.awesome.growing.partner.view.FloatWindow;
import com.torsavex.awesome.growing.partner.view.IFloatWindow;
import com.torsavex.beetle.mp.etl.developer.DeveloperServiceImpl;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The developer float (as the developer service shows it): it floats over other apps once the
 * overlay is allowed; its close button only hides it, and it comes back without being rebuilt.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugFloatWindowTest {

    @Test
    public void floatShowsOverAppsAndCloseOnlyHidesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // Common is a singleton, so initialize is skipped when it already reports itself
        // initialized, as it can after an earlier test in the same run.
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        // as the app's start does (MainApplication: the utilities, then initBeetle)
        com.torsavex.awesome.utils.UtilsConfiguration.getInstance().init(app);
        Common.getService(com.torsavex.beetle.mp.bsal.api.IGlobalService.class).initGlobalConfig(
                new com.torsavex.beetle.mp.bsal.api.IGlobalService.GlobalConfig.Builder().setClientAppId(39).setPageUrl("guagua").build());
        // The shadowed Settings now answer true to the overlay check, so the float may be added
        // over other apps.
        ShadowSettings.setCanDrawOverlays(true);

        DeveloperServiceImpl.getInstance().initDebugFloat(true);

        IFloatWindow window = FloatWindow.get("key_debug_float");
        View floatView = window.getView();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The shadow window manager keeps every view added to it; finding the float's view in that
        // list proves it was attached and not only built.
        assertTrue(((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager))
                .getViews().contains(floatView));
        assertTrue(window.isShowing());

        // The close button is looked up inside the float's own view, so it is the float's button
        // that gets the click.
        floatView.findViewById(com.torsavex.beetle.mp.etl.developer.R.id.iv_close).performClick();
        assertFalse(window.isShowing());
        assertEquals(View.INVISIBLE, floatView.getVisibility());

        // assertSame compares the view objects themselves, so a rebuilt float would fail here even
        // if it looked the same.
        DeveloperServiceImpl.getInstance().initDebugFloat(true);
        assertSame(floatView, FloatWindow.get("key_debug_float").getView());
        assertEquals(View.VISIBLE, floatView.getVisibility());
    }
}
