/*
 * Stores login info through AccountCacheUtils and reads it back through the static
 * AccountCacheInfo and the preference store.
 */
package com.cylavik.im.baselib.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountCacheUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both stores are set up on the Robolectric application before each test.
        PreferenceManager.init(app);
        AccountHelper.init(app);
    }

    @Test
    public void loginInfoIsStoredAndLoadedIntoTheCache() {
        AccountCacheUtils utils = AccountCacheUtils.getInstance();
        assertTrue(utils.editLoginInfo("alice", 42L, "Alice", "sso-1", "jwt-1", "5"));

        // loadAccountInfo copies the stored values into the static cache read below.
        utils.loadAccountInfo(app);

        assertEquals(42L, AccountCacheInfo.getUin());
        assertEquals("alice", AccountCacheInfo.getUserName());
        assertEquals("sso-1", AccountCacheInfo.getSsoToken());
        assertEquals("jwt-1", AccountCacheInfo.getJwtToken());
        // The last login argument "5" is what makes the person type special here.
        assertTrue(utils.isSpecialPersonType());
        assertFalse(AccountCacheInfo.getDeviceId(app).isEmpty());
    }

    @Test
    public void invalidAccountIsNotStoredAndClearKeepsTheAccountName() {
        AccountCacheUtils utils = AccountCacheUtils.getInstance();
        // An empty account name is refused and stores nothing.
        assertFalse(utils.editLoginInfo("", 7L, "X", "t", "j", "1"));

        utils.editLoginInfo("bob", 9L, "Bob", "sso-2", "", "1");
        utils.clearAccountInfo();
        assertEquals("0", utils.getPersonType());
        // Clearing resets the person type to "0" but keeps login_name, which holds the third
        // argument given at login.
        assertEquals("Bob", PreferenceManager.getInstance().getString(AccountCacheInfo.getCurrentUserFile(), "login_name"));
    }
}
