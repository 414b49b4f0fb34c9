/*
 * Runs the splash presenter for a user stored with login type 1, using a hand-written view that
 * logs each callback as a short token. The main looper is then advanced by three seconds. The
 * countdown reports 2 and then 1 through timer, and afterwards goes to main. If
 * applyStartFlag(false) was called before autoLogin, nothing follows the last tick.
 */
package com.cylavik.im.main.presenter.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.presenter.contract.activity.SplashContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Splash: a signed-in user gets the data preload and a 2-second countdown to the main screen; a start flag of "no main" keeps the splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashPresenterTest {

    private final List<String> calls = new ArrayList<>();

    private final SplashContract.View view = new SplashContract.View() {
        public void finishView() { calls.add("finish"); }
        public void goToLocalUri() { calls.add("uri"); }
        public void goToLogin() { calls.add("login"); }
        public void goToMain() { calls.add("main"); }
        public void goToShortCutTarget() { calls.add("shortcut"); }
        public void showToast(Object message) { calls.add("toast"); }
        public void timer(int t) { calls.add("timer " + t); }
        public void timerForce(int t) { calls.add("force " + t); }
        public View getContentView() { return null; }
    };

    @Before
    public void agreedAndSignedIn() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
        // Login type 1 is what counts as signed in for both tests.
        BusinessCacheUtils.getInstance().setCurrentLoginType(1);
    }

    @Test
    public void signedInUserCountsDownToTheMainScreen() {
        SplashPresenter presenter = new SplashPresenter();
        presenter.attachView(view);
        presenter.autoLogin("");
        // Three seconds of looper time cover both one-second ticks and the step after them. The
        // looper runs only when idled, so without this the list would stay empty.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("timer 2", "timer 1", "main"), calls);
        presenter.detachView();
    }

    @Test
    public void noMainFlagKeepsTheSplashAfterTheCountdown() {
        SplashPresenter presenter = new SplashPresenter();
        presenter.attachView(view);
        // Set before autoLogin, this flag still lets both ticks run but drops the goToMain step
        // that would otherwise follow them.
        presenter.applyStartFlag(false);
        presenter.autoLogin("");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The expected list is the first test's list minus main.
        assertEquals(Arrays.asList("timer 2", "timer 1"), calls);
        presenter.detachView();
    }
}
