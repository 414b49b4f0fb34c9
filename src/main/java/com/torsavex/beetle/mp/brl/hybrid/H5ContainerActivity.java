/*
 * Hosts the web page: routed as "/hybrid/index", it sets its layout with a translucent status bar,
 * opens the "/hybrid/index/webkit" page through the router with the launching intent's extras, and
 * shows that page in the main_fragment container. It also forwards permission results to its
 * fragments.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.utils.android.StatusBarUtil;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.cbl.common.base.GZBaseActivity;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;

@Route(path = "/hybrid/index")
public class H5ContainerActivity extends GZBaseActivity {

    @Override
    protected int getMainContainerId() {
        return R.id.main_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showH5Fragment();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.mp_activity_h5_container);
        StatusBarUtil.setTranslucentActivity(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment gets the result, so fragments see the outcome of permission
        // requests made through this activity; null entries are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    public void showH5Fragment() {
        // The router's result is cast to ExpandFragment, so a page of any other type throws
        // ClassCastException.
        ExpandFragment pageModel = (ExpandFragment) Common.getService(IRouterService.class).openPage(
                "/hybrid/index/webkit",
                getIntent().getExtras());
        // The "action_default" action closes this activity.
        pageModel.setAction("action_default", () -> {
            finish();
        });
        showMainFragment(pageModel);
    }
}
