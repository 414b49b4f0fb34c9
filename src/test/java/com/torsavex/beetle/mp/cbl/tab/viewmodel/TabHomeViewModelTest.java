package com.torsavex.beetle.mp.cbl.tab.viewmodel;

import static org.junit.Assert.assertEquals;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.beetle.mp.cbl.tab.model.TabModel;
import com.torsavex.beetle.mp.cbl.tab.model.TabsList;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The home tab bar falls back to the last good tab list, else to the bundled one of the app type. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeViewModelTest {

    private static List<String> aliases(TabsList list) {
        List<String> out = new ArrayList<>();
        for (TabModel tab : list.tabs) {
            out.add(tab.alias);
        }
        return out;
    }

    @Test
    public void fallbackTabsAreTheStoredListElseTheAppTypesBundledOnes() {
        // As MainApplication starts: device info first, then the services.
        DeviceInfoManager.getInstance().initialize(new DeviceInfoManager.Builder(RuntimeEnvironment.getApplication()));
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(
                new IGlobalService.GlobalConfig.Builder().setClientAppId(85).setPageUrl("guagua").build());
        // Nothing stored yet (an empty value counts as none).
        SharePreferenceManager.getInstance(Common.getInstance().getApplication()).putString("sp_default_tab", "");

        TabHomeViewModel model = new TabHomeViewModel(RuntimeEnvironment.getApplication());
        assertEquals(List.of("index", "sale", "mine"), aliases(model.loadCachedTabs()));

        TabsList good = new TabsList();
        TabModel only = new TabModel();
        only.alias = "collection";
        good.tabs = Collections.singletonList(only);
        model.cacheTabs(good);
        assertEquals(List.of("collection"), aliases(model.loadCachedTabs()));

        // An app type with no bundled bar of its own gets the single "mine" tab.
        SharePreferenceManager.getInstance(Common.getInstance().getApplication()).putString("sp_default_tab", "");
        Common.getService(IGlobalService.class).initGlobalConfig(
                new IGlobalService.GlobalConfig.Builder().setClientAppId(39).setPageUrl("guagua").build());
        assertEquals(List.of("mine"), aliases(model.loadCachedTabs()));
    }
}
