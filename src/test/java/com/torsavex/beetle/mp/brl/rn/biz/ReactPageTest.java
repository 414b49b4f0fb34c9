/*
 * Follows a React Native router link from openPageByUrl to the started intent, then builds that
 * intent into the real screen and reads the fragment in main_container. Bundle, component and view
 * names arrive there as fragment arguments. The main looper is idled after the open and after the
 * screen's setup, so queued work has run before anything is read. openPageOf registers the bundle
 * with the process-wide GRNBundleManager first, so its pages get past the missing-bundle error
 * view. The JS-error tests then drive that error view through JSExceptionHandlerManager.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.ui.UiRun;
import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.manager.GRNErrorView;
import com.torsavex.beetle.mp.brl.rn.base.manager.JSExceptionHandlerManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A React Native page opened by a router link (the app's start sets GGRouterConverter, which hands
 * the SSO token to the web cookies first): the page screen hosts the React fragment for the link's
 * bundle, component and view, and the React error view when the device has no such bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactPageTest {

    @Test
    public void aRouterLinkOpensTheReactPageOfItsBundleAndComponent() {
        Application app = BeetleRun.routed();
        Common.getService(IRouterService.class).openPageByUrl(app, IRouterService.SCHEME_ROUTER_SERVICE_HOST
                + "/reactNative/normalPage?bundleName=crm&componentName=orders&viewName=list", "");
        // Runs whatever the open queued on the main thread, so the started intent can be read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReactNativeFragmentActivity.class.getName(), intent.getComponent().getClassName());
        // The SSO cookie is already set when the intent is read, before any screen is built, so
        // the token hand-off happens during the open itself.
        assertTrue(CookieManager.getInstance().getCookie(".sso.example").contains("GUAZISSO=" + AccountCacheInfo.getSsoToken()));

        // setup() drives the screen through create, start and resume. The next idle lets its
        // fragment transaction run.
        ReactNativeFragmentActivity screen = Robolectric.buildActivity(ReactNativeFragmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The cast holds only while the link's page kind puts a NormalReactFragment in
        // main_container.
        NormalReactFragment page = (NormalReactFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_container);
        Bundle args = page.getArguments();
        // The bundle name is stored under a literal key. Component and view use the generator's
        // constants.
        assertEquals("crm", args.getString("arg_bundle_name"));
        assertEquals("orders", args.getString(ReactNativeFragmentGenerator.ARG_COMPONENT_NAME));
        assertEquals("list", args.getString(ReactNativeFragmentGenerator.ARG_VIEW_NAME));

        // this device has no bundle "crm" (none offline, none configured): the page shows the error view
        ViewGroup content = page.getView().findViewById(R.id.grn_base_base_fragment_rfl);
        // Exactly one child: the error view replaces the content rather than sitting beside it.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof GRNErrorView);
    }

    /** Opens the React page of a bundle this device has and gives its fragment. */
    private static NormalReactFragment openPageOf(String bundle) {
        Application app = BeetleRun.routed();
        // Registering the bundle under the link's name is what keeps the page off the
        // missing-bundle error view. No viewName is passed here.
        GRNBundleManager.getInstance().addOrUpdate(bundle, new GRNBundleInfo(bundle));
        Common.getService(IRouterService.class).openPageByUrl(app, IRouterService.SCHEME_ROUTER_SERVICE_HOST
                + "/reactNative/normalPage?bundleName=" + bundle + "&componentName=orders", "");
        ShadowLooper.idleMainLooper();
        ReactNativeFragmentActivity screen = Robolectric.buildActivity(ReactNativeFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return (NormalReactFragment) screen.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void retryOnTheErrorPageGivesTheNewReactHostTheResumedScreen() {
        NormalReactFragment page = openPageOf("shop");
        // The error is raised by bundle name. The idle lets the page swap its content for the
        // error view.
        JSExceptionHandlerManager.notifyCustomError("shop", "boom");
        ShadowLooper.idleMainLooper();
        ViewGroup content = page.getView().findViewById(R.id.grn_base_base_fragment_rfl);

        // Child 0 is the error view. Its refresh button rebuilds the React host, and the new
        // host's context must report the page's own resumed activity as current.
        UiRun.tap(content.getChildAt(0).findViewById(R.id.refresh_button));
        assertSame(page.getActivity(), page.getInstanceManager().getCurrentReactContext().getCurrentActivity());
    }

    @Test
    public void aPageBackFromTheBackStackStillShowsItsBundlesErrors() {
        NormalReactFragment page = openPageOf("cart");
        FragmentManager fm = page.getParentFragmentManager();
        // Replacing the page behind a back-stack entry tears down its view. Popping brings the
        // same fragment object back with a new view.
        fm.beginTransaction().replace(R.id.main_container, new Fragment()).addToBackStack(null).commit();
        ShadowLooper.idleMainLooper();
        fm.popBackStack();
        ShadowLooper.idleMainLooper();

        // The error is sent after the pop, so the page's tie to its bundle's errors has to survive
        // the view teardown and re-creation.
        JSExceptionHandlerManager.notifyCustomError("cart", "boom");
        // getView() here is the view re-created by the pop.
        ViewGroup content = page.getView().findViewById(R.id.grn_base_base_fragment_rfl);
        assertTrue(content.getChildAt(0) instanceof GRNErrorView);
    }
}
