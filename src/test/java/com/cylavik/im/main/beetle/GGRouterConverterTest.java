/*
 * Checks GGRouterConverter.convertUrl under Robolectric. The hybrid web route maps to the native
 * openWeb route, while the native route and React Native routes give null. The hybrid route and
 * React Native calls write the SSO token from AccountCacheInfo into the WebView CookieManager for
 * the SSO domains; the native openWeb route writes nothing.
 */
package com.cylavik.im.main.beetle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.cylavik.im.baselib.account.AccountCacheInfo;

import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GGRouterConverterTest {

    @Before
    public void preferencesAsTheAppStartsThem() {
        // Preferences are set up on the Robolectric application before each test, as the app does
        // at start.
        PreferenceManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hybridWebRouteBecomesTheNativeOneAndCarriesTheSsoCookie() {
        AccountCacheInfo.setSsoToken("tok1");
        CookieManager cookies = CookieManager.getInstance();
        // Cookies are cleared first so each assertion sees only what this call wrote; null means
        // no completion callback.
        cookies.removeAllCookies(null);
        assertEquals("/bls_router/openWeb", GGRouterConverter.getInstance().convertUrl("/app/openWebview"));
        assertTrue(cookies.getCookie(".sso.example").contains("GUAZISSO=tok1"));
        assertTrue(cookies.getCookie(".finance.sso.example").contains("QFSSO=tok1"));
    }

    @Test
    public void reactPagesSyncTheCookieButOtherRoutesAreLeftToTheRouter() {
        AccountCacheInfo.setSsoToken("tok2");
        CookieManager cookies = CookieManager.getInstance();
        cookies.removeAllCookies(null);
        // An already native route gives null and leaves the cookie store empty.
        assertNull(GGRouterConverter.getInstance().convertUrl("/bls_router/openWeb"));
        assertFalse(cookies.hasCookies());
        // A React Native route also gives null but still syncs the token cookie.
        assertNull(GGRouterConverter.getInstance().convertUrl("/reactNative/normalPage"));
        assertTrue(cookies.getCookie(".sso.example").contains("GUAZISSO=tok2"));
    }
}
