/*
 * Builds the debug menu after the same start-up steps as the app: device info, then Common, then
 * the global config for app type 39. The first test signs a user in and checks which sections
 * show. It also checks that one entry opens a fragment and another starts an activity, and the
 * finally block logs the user out. The second test opens the public variant through the isPublic
 * extra and taps the device-info entry. It then waits, using a recursive view search, for the
 * screen-resolution row, whose value must read width/height.
 */
package com.torsavex.beetle.mp.etl.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.cylavik.im.main.ui.UiRun;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The debug menu: for a signed-in user it shows the internal tools and the logout entry; the
 * device-info entry opens its page in the menu's sub container and the web-debug entry starts the
 * web debug screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDebugActivityTest {

    @Test
    public void showsTheInternalToolsAndOpensThem() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(app));
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setClientAppId(39).setPageUrl("guagua").build());
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.userId = "u-1001";
        user.token = "t0k";
        // The signed-in user is what the visible logout entry below depends on.
        Common.getService(IUserService.class).setUserInfo(user);
        try {
            SettingDebugActivity menu = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
            assertEquals(View.VISIBLE, menu.findViewById(R.id.exit).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.internal_container).getVisibility());
            // Without the isPublic extra the menu shows the internal section and hides the public
            // one.
            assertEquals(View.GONE, menu.findViewById(R.id.public_container).getVisibility());

            menu.findViewById(R.id.device_info).performClick();
            // The fragment transaction is committed on the main looper; idling it makes the page
            // findable by findFragmentById.
            ShadowLooper.idleMainLooper();
            Fragment page = menu.getSupportFragmentManager().findFragmentById(R.id.sub_container);
            assertNotNull(page);
            assertTrue(page instanceof DeviceInfoFragment);

            menu.findViewById(R.id.web_debug).performClick();
            // Robolectric records started activities instead of launching them, and
            // getNextStartedActivity takes the oldest intent not yet read.
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(WebDebugActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Logging out returns to the signed-out state that other tests start from.
            Common.getService(IUserService.class).logout();
        }
    }

    /**
     * Searches depth first. In each group, a TextView whose text equals the label makes the answer
     * that group's tv_value view; otherwise the search goes into each child in turn. It returns
     * null when nothing matches, so a row layout holding both the label and tv_value yields that
     * row's value.
     */
    private static TextView valueOfRow(View view, String label) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof TextView && label.equals(((TextView) child).getText().toString())) {
                    // Looking up tv_value from the label's parent group ties the value to the same
                    // row as the label.
                    return group.findViewById(R.id.tv_value);
                }
                TextView found = valueOfRow(child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theDeviceInfoPageShowsTheScreenAsWidthOverHeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.torsavex.awesome.utils.UtilsConfiguration.getInstance().init(app);
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(app));
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setBaseUrl("com.cylavik.im.main").setH5Url("guagua").setClientAppId(39).setPageUrl("guagua").build());
        // the public diagnostic tools, where the device-info entry is
        Intent open = new Intent(app, SettingDebugActivity.class).putExtra("isPublic", "1");
        SettingDebugActivity menu = Robolectric.buildActivity(SettingDebugActivity.class, open).setup().get();
        UiRun.tap(menu.findViewById(R.id.get_device_info));
        // A one-element array lets the lambda store the view it finds, because a local variable
        // used inside a lambda cannot be reassigned.
        TextView[] shown = new TextView[1];
        // Polls until the row labelled with the screen-resolution text exists in the sub
        // container; the assignment inside the condition keeps that row's value view for the check
        // below.
        UiRun.waitUntil(() -> (shown[0] = valueOfRow(menu.findViewById(R.id.sub_container), "屏幕分辨率")) != null);
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // A portrait screen makes the order checkable: 320 wide and 470 high must read 320/470,
        // never 470/320.
        assertTrue(screen.widthPixels < screen.heightPixels);
        assertEquals(screen.widthPixels + "/" + screen.heightPixels, shown[0].getText().toString());
    }
}
