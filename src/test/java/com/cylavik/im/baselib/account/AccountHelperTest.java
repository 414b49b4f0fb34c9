/*
 * Logs in through AccountCacheUtils, copies the login to the system account with syncAccountData,
 * and reads it back through AccountHelper, while a receiver records each account-change
 * broadcast's status in arrival order.
 */
package com.cylavik.im.baselib.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The system-account copy of the login: after a login and the Splash sync the account's encrypted
 * data reads back, and logout removes that account and tells listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHelperTest {

    @Test
    public void loginIsReadableAfterSyncAndLogoutRemovesTheAccount() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.init(app);
        AccountHelper.init(app);
        final List<String> statuses = new ArrayList<>();
        // Listens for the account-change action and keeps the status extra of each broadcast.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("account_change_status"));
            }
        }, new IntentFilter("com.guagua.account.ACCOUNTCHANGE"));

        AccountCacheUtils.getInstance().editLoginInfo("ann@corp.example", 42L, "Ann Lee", "sso-1", "jwt-1", "1");
        AccountAdapter.syncAccountData();
        AccountHelper helper = AccountHelper.getInstance();
        assertTrue(helper.isLoggedIn());
        // The value under this key is the sso token, and the uin comes back as text.
        assertEquals("sso-1", helper.getUserData("UD_TOKEN_GUAGUA_KEY"));
        assertEquals("42", helper.getUserData("UD_UIN_KEY"));

        final boolean[] loggedOut = {false};
        helper.logout(() -> loggedOut[0] = true);
        // Draining the main looper lets the posted logout work and its callback finish before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertTrue(loggedOut[0]);
        assertNull(helper.getCurrentAccount());
        // Exactly two broadcasts arrived, login then logout.
        assertEquals("[login, logout]", statuses.toString());
    }

    @Test
    public void loginAgainWhileTheAccountExistsStoresTheNewToken() {
        Application app = RuntimeEnvironment.getApplication();
        // The helpers are set up again here since each test runs on a fresh application.
        PreferenceManager.init(app);
        AccountHelper.init(app);
        AccountCacheUtils.getInstance().editLoginInfo("ann@corp.example", 42L, "Ann Lee", "sso-1", "jwt-1", "1");
        AccountAdapter.syncAccountData();

        // A second login under the same account name, with no sync after it.
        AccountCacheUtils.getInstance().editLoginInfo("ann@corp.example", 42L, "Ann Lee", "sso-2", "jwt-2", "1");

        AccountHelper helper = AccountHelper.getInstance();
        // The new tokens read back at once, so editing login info updates the existing system
        // account directly.
        assertEquals("sso-2", helper.getUserData("UD_TOKEN_GUAGUA_KEY"));
        assertEquals("jwt-2", helper.getUserData("UD_TOKEN_JWTTOKEN_KEY"));
    }
}
