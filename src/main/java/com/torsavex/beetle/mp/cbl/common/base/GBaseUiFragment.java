/*
 * Base fragment that installs two pieces in generateInject. The first is a UI component giving the
 * module's own empty and loading views and no title bar. The second is a lifecycle callback that
 * sends tracking events when a fragment's visibility changes. Both fields are assigned after
 * super.generateInject(), so these objects are the ones left in place. Page-load events need a
 * page type and a visible fragment whose custom visible flag is set. Time-on-page events need only
 * a page type and the fragment's own upload flag.
 */
package com.torsavex.beetle.mp.cbl.common.base;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.torsavex.awesome.utils.log.LogHelper;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.cbl.common.base.view.CustomEmptyView;
import com.torsavex.beetle.mp.cbl.common.base.view.GzLoadingView;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.mvvm.view.BaseUiComponent;
import com.torsavex.galaxy.common.mvvm.view.BaseUiFragment;
import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;
import com.torsavex.galaxy.common.mvvm.view.FragmentLifecycleCallbacks;
import com.torsavex.galaxy.common.mvvm.view.widget.EmptyView;
import com.torsavex.galaxy.common.mvvm.view.widget.LoadingView;
import com.torsavex.galaxy.common.mvvm.view.widget.TitleBar;

/**
 * <p><b>GBaseUiFragment</b></p>
 * The Gz Base Fragment
 */
public class GBaseUiFragment extends BaseUiFragment {

    @Override
    public void generateInject() {
        super.generateInject();
        // Each getter builds a new view on the application context rather than the fragment's
        // context.
        mUiComponent = new BaseUiComponent() {
            @Override
            public EmptyView getEmptyView() {
                return new CustomEmptyView(Common.getInstance().getApplicationContext());
            }

            @Override
            public TitleBar getTitleBar() {
                // No title bar is supplied for fragments built on this base.
                return null;
            }

            @Override
            public LoadingView getLoadingView() {
                return new GzLoadingView(Common.getInstance().getApplicationContext());
            }
        };

        mLifecycleCallbacks = new FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentVisibility(Fragment fragment, int visibility) {
                // Logs the class name at error level on every visibility callback, before any
                // filtering.
                LogHelper.error("fragment" + fragment.getClass().getName());
                // Fragments that are not BaseUiFragment are ignored entirely.
                if (fragment instanceof BaseUiFragment) {
                    BaseUiFragment baseFragment = (BaseUiFragment) fragment;
                    // Without a page type nothing is reported, neither page load nor time on page.
                    if (TextUtils.isEmpty(baseFragment.getPageType())) {
                        return;
                    }
                    // The same fragment is read as an ExpandFragment to get its visibility and the
                    // two reporting flags.
                    ExpandFragment tmp = (ExpandFragment) fragment;
                    // Page load is reported only when both conditions hold, so a fragment shown
                    // but flagged not custom-visible sends nothing.
                    if (tmp.getVisibility() == View.VISIBLE && tmp.getCustomVisibleStatus()) {
                        ITrackingService trackingService = Common.getService(ITrackingService.class);
                        trackingService.reportPageLoad(new ITrackingService.ParamsBuilder()
                                .withPageType(baseFragment.getPageType())
                                .withPageKey(baseFragment.getPageKey())
                                .withMti(baseFragment.getPageMti())
                                .withPMti(baseFragment.getPagePmti())
                                .withPage(baseFragment.getClass().getSimpleName())
                                .withParams(baseFragment.getPageExtra())
                                .getParams());
                    }
                    // Runs apart from the visibility check above. It reports on both visible and
                    // hidden changes, passes whether the fragment is now VISIBLE, and sends the
                    // same params as the page-load event.
                    if (tmp.uploadTimeOnPage()) {
                        ITrackingService trackingService = Common.getService(ITrackingService.class);
                        trackingService.reportTimeOnPage(
                                fragment.getClass(), baseFragment.getVisibility() == View.VISIBLE,
                                new ITrackingService.ParamsBuilder()
                                        .withPageType(baseFragment.getPageType())
                                        .withPageKey(baseFragment.getPageKey())
                                        .withMti(baseFragment.getPageMti())
                                        .withPMti(baseFragment.getPagePmti())
                                        .withPage(baseFragment.getClass().getSimpleName())
                                        .withParams(baseFragment.getPageExtra())
                                        .getParams());
                    }
                }
            }
        };
    }
}
