package com.cylavik.im.main.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.main.app.StartedData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The privilege config, stored as the config pull stores each entry it gets. */
@RunWith(RobolectricTestRunner.class)
public class PullConfigUtilsTest {

    private static void pulled(PullConfigUtils config, String key, String value) {
        PullConfigUtils.saveConfigPref(config, key, value);
        PullConfigUtils.applyConfig(config, value, key);
    }

    @Test
    public void privilegeWhiteAndBlackListsDecideWhoIsAllowed() {
        StartedData.start();
        PullConfigUtils config = PullConfigUtils.getInstance();
        pulled(config, "syvetec_staff_privilege", "{\"12\":\"a,b\"}");
        pulled(config, "white_guagua_staff", "{\"34\":\"a\"}");
        pulled(config, "quality_control_blacklist", "[\"777\"]");
        pulled(config, "max_group_size", "500");

        // a privileged position passes its own keys only
        assertTrue(config.isAllowed("12", "b", 99L));
        assertFalse(config.isAllowed("12", "c", 99L));
        // a white-listed position passes every key but those it lists
        assertTrue(config.isAllowed("34", "c", 99L));
        assertFalse(config.isAllowed("34", "a", 99L));
        // a black-listed user passes whatever the position
        assertTrue(config.isAllowed("56", "a", 777L));
        assertFalse(config.isAllowed("56", "a", 99L));

        assertEquals("500", config.getConfigValue("max_group_size"));
        assertEquals("", config.getConfigValue("no_such_key"));
    }
}
