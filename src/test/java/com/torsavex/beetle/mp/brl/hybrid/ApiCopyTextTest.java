package com.torsavex.beetle.mp.brl.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.torsavex.beetle.mp.bsal.api.ICopyPasswordService;
import com.torsavex.beetle.mp.cbl.copypassword.CopyPasswordUtils;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's copyText action: the text goes to the clipboard through the share-password service,
 * which then does not take the app's own copy for a share password; with the clipboard setting off
 * nothing is copied.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCopyTextTest {

    @Test
    public void copiesThroughTheSharePasswordServiceUnlessTheSettingIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        } else {
            // Common follows the activities of the Application it started with; this test's is a new one
            app.registerActivityLifecycleCallbacks(Common.getInstance());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        ApiCopyText copy = new ApiCopyText();
        assertFalse(copy.parseParams("{\"text\":\"no content key\"}"));
        assertTrue(copy.parseParams("{\"content\":\"GZ-7Q2K\"}"));
        assertTrue(copy.execute(activity).isSuccess());
        assertEquals("GZ-7Q2K", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("", CopyPasswordUtils.getClipboardPassword(activity));

        Common.getService(ICopyPasswordService.class).setClipboardPermission(false);
        assertTrue(copy.parseParams("{\"content\":\"second\"}"));
        assertTrue(copy.execute(activity).isSuccess());
        assertEquals("GZ-7Q2K", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
