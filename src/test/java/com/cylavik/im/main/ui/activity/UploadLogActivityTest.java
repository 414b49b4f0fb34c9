/*
 * Checks the debug lab screen's home-host switch. With a host already stored in ScreenUtil, the
 * screen opens with UploadLogFragment as its first fragment and the matching environment button
 * checked. Confirming a typed host without an http prefix shows a toast, keeps the stored host and
 * leaves the screen open.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.ui.fragment.UploadLogFragment;
import com.cylavik.im.main.utils.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 41 (debug screens): the lab page's home-host switch. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogActivityTest {

    @Test
    public void theStoredHostIsPreselectedAndAHostWithoutSchemeIsRefused() {
        ((MainApplication) RuntimeEnvironment.getApplication()).initialization();
        // The stored host decides which radio button is preselected; for this host the expected
        // choice is R.id.uatBtn.
        ScreenUtil.getInstance().setHomeHost("http://uathome-app.example");
        UploadLogActivity lab = Robolectric.buildActivity(UploadLogActivity.class).setup().get();
        assertTrue(lab.getSupportFragmentManager().getFragments().get(0) instanceof UploadLogFragment);
        assertEquals(R.id.uatBtn, ((RadioGroup) lab.findViewById(R.id.envRadioGroup)).getCheckedRadioButtonId());

        ((EditText) lab.findViewById(R.id.modify_debug_host_et)).setText("devhome-app.example");
        lab.findViewById(R.id.confirm_btn).performClick();
        assertEquals("域名要以http开头", ShadowToast.getTextOfLatestToast());
        // The refused input must not overwrite the host that was stored before the tap.
        assertEquals("http://uathome-app.example", ScreenUtil.getInstance().getHomeHost());
        assertFalse(lab.isFinishing());
    }
}
