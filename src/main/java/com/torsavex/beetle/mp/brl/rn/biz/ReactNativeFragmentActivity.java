/*
 * Hosts a React Native page in an activity opened through the "/reactNative/normalPage" route.
 * initViews runs the base setup, inflates the layout and makes the status bar translucent, and
 * createRnFragment asks the base activity to show the fragment. The bundle name falls back to the
 * global config default, page extras come from the base activity's page data, and the page type is
 * reported as the normal RN type.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IPageType;
import com.torsavex.galaxy.common.base.Common;

import java.util.HashMap;

@Route(path = "/reactNative/normalPage")
public class ReactNativeFragmentActivity extends GRNBaseActivity {


    @Override
    public void createRnFragment() {
        // Passes null to the base showFragment instead of a fragment built here.
        showFragment(null);
    }

    @Override
    public String getDefaultBundleName() {
        return Common.getService(IGlobalService.class).getGlobalConfig().getDefaultBundleName();
    }

    @Override
    protected int getMainContainerId() {
        return R.id.main_container;
    }

    @NonNull
    @Override
    public HashMap<String, String> getPageExtra() {
        return getPageData();
    }

    @NonNull
    @Override
    public String getPageType() {
        return IPageType.RN_NORMAL.getName();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Base initialization runs before setContentView, so the layout is inflated only after it.
        super.initViews(savedInstanceState);
        setContentView(R.layout.mp_activity_react_native_fragment);
        StatusBarUtil.setTranslucentActivity(this);
    }

    @Override
    public void onErrorPageShown() {

    }

    @Override
    public void onErrorViewClicked() {

    }
}
