/*
 * Checks StatusBarUtil against plain Robolectric activities by reading each window back after a
 * call: its status bar colour, the decor view's system UI visibility bits and the window's layout
 * flags. One test applies the translucent setup and then changes the icon style on the same
 * window. The other styles two new activities in a row and checks the second window's own values.
 */
package com.torsavex.awesome.utils.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens' see-through status bar (as the title bars set it): drawn by the app, transparent,
 * with dark icons over light pages and light icons over dark ones.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusBarUtilTest {

    @Test
    public void translucentStatusBarWithDarkOrLightIcons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();

        StatusBarUtil.setTranslucentActivity(activity);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        // The visibility bits are read once, right after the translucent setup. Each check below
        // masks a single bit, so other bits the platform sets don't affect the result.
        int flags = window.getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, flags & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // This flag lives in the window's layout attributes, not in the decor view's visibility
        // bits, so it is read from getAttributes.
        assertEquals(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                window.getAttributes().flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // With the arguments false, true, the light-status-bar bit that the translucent setup
        // turned on must be cleared again.
        StatusBarUtil.setStatusBarStyle(activity, false, true);
        assertEquals(0, window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void aSecondScreenStyledAlikeGetsItsDarkIconsToo() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        // The first screen is styled the same way beforehand, so the checks below pass only if the
        // second call sets the second window's own colour and bit.
        StatusBarUtil.setStatusBarStyle(first, true, false);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        StatusBarUtil.setStatusBarStyle(second, true, false);

        Window window = second.getWindow();
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
