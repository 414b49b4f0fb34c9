package com.torsavex.beetle.mp.etl.developer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cylavik.im.main.app.MainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug page shows either the public diagnostic tools or the internal ones (showPublic). */
@RunWith(RobolectricTestRunner.class)
public class SettingDebugActivityTest {

    @Before
    public void start() {
        // as after the privacy consent: the app's services are registered
        ((MainApplication) RuntimeEnvironment.getApplication()).initialization();
    }

    private SettingDebugActivity open(String isPublic) {
        Intent intent = new Intent().putExtra("isPublic", isPublic);
        return Robolectric.buildActivity(SettingDebugActivity.class, intent).setup().get();
    }

    @Test
    public void publicExtraShowsOnlyTheDiagnosticTools() {
        SettingDebugActivity activity = open("1");

        assertTrue(activity.findViewById(R.id.ping_tool).isShown());
        assertFalse(activity.findViewById(R.id.environment_setting).isShown());
    }

    @Test
    public void otherValueShowsTheInternalTools() {
        SettingDebugActivity activity = open("0");

        assertTrue(activity.findViewById(R.id.environment_setting).isShown());
        assertFalse(activity.findViewById(R.id.ping_tool).isShown());
    }
}
