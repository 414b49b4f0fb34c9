/*
 * Checks that a logout presenter clears the stored login type on its first clearDataOnLogout call
 * and leaves any later value alone on a second call from the same instance. Setup dismisses the
 * privacy agreement and then initializes the application before any cached value is read or
 * written.
 */
package com.cylavik.im.main.presenter.activity;

import static org.junit.Assert.assertEquals;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forced logout: the account's login type and vendor login are cleared, once per logout screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutPresenterTest {

    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    @Test
    public void clearsTheLoginTypeOnlyOnce() {
        BusinessCacheUtils.getInstance().setCurrentLoginType(2);
        LogoutPresenter presenter = new LogoutPresenter();
        presenter.clearDataOnLogout();
        // After the first clear, the login type reads as -1.
        assertEquals(-1, BusinessCacheUtils.getInstance().getCurrentLoginType());

        BusinessCacheUtils.getInstance().setCurrentLoginType(4); // signed in again meanwhile
        // This uses the same instance, so the newly stored 4 must survive. The clearing is tied to
        // the presenter's first call, not to whatever value is stored.
        presenter.clearDataOnLogout();
        assertEquals(4, BusinessCacheUtils.getInstance().getCurrentLoginType());
    }
}
