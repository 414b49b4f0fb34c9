package com.torsavex.beetle.mp.brl.rn.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRNService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A React Native tab page as the home tab host asks for it: the page url (its query may stand
 * behind a "#") names the component, view and params; a url without a bundle takes the app's
 * default bundle, one without a component the "main" component.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactServiceImplTest {

    @Test
    public void theTabsUrlNamesTheReactPage() {
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        Common.getService(IGlobalService.class).initGlobalConfig(new IGlobalService.GlobalConfig.Builder()
                .setClientAppId(39).setPageUrl("guagua").setDefaultBundleName("ucenter_taro").build());
        IRNService rn = Common.getService(IRNService.class);

        Fragment page = rn.generateRNFragment(
                "https://rn.example/index#/?componentName=orders&viewName=list&paramsStr=%7B%22a%22%3A1%7D&isWindow=true", true);
        assertTrue(page instanceof NormalReactFragment);
        Bundle args = page.getArguments();
        assertEquals("orders", args.getString(ReactNativeFragmentGenerator.ARG_COMPONENT_NAME));
        assertEquals("list", args.getString(ReactNativeFragmentGenerator.ARG_VIEW_NAME));
        assertEquals("{\"a\":1}", args.getString(ReactNativeFragmentGenerator.ARG_PARAMS_STR));
        assertEquals("ucenter_taro", args.getString("arg_bundle_name"));
        Bundle launch = args.getBundle(ReactNativeFragmentGenerator.ARG_LAUNCH_OPTIONS);
        assertTrue(launch.getBoolean("isTab"));
        assertTrue(launch.getBoolean("isWindow"));

        Bundle other = rn.generateRNFragment("https://rn.example/index?bundleName=crm", false).getArguments();
        assertEquals("main", other.getString(ReactNativeFragmentGenerator.ARG_COMPONENT_NAME));
        assertEquals("crm", other.getString("arg_bundle_name"));
    }
}
