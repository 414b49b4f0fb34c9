/*
 * Debug screen for React Native bundles, reached through the /rn/debug route. It sets its own
 * layout, gives the base activity the main and sub container ids from that layout, and shows the
 * bundle list fragment in the main container.
 */
package com.torsavex.beetle.mp.brl.rn.biz.tools;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.beetle.mp.brl.rn.biz.R;
import com.torsavex.beetle.mp.cbl.common.base.GZBaseActivity;

/**
 * RN开发模式详情页
 *
 */
@Route(path = "/rn/debug")
public class NewRnDebugActivity extends GZBaseActivity {
    @Override
    protected int getMainContainerId() {
        return R.id.main_fragment_content;
    }

    @Override
    protected int getSubContainerId() {
        return R.id.sub_container;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A new RnMultiBundleFragment is created on every initData call and gets no arguments,
        // because it reads the bundle list from the manager itself.
        showMainFragment(new RnMultiBundleFragment());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.mp_developer_activity_rn_debug);
    }
}
