/*
 * Keeps two copies of the login data in step: the user data of the current system Account, held
 * through AccountHelper, and the per-user preference file named by
 * AccountCacheInfo.getCurrentUserFile. syncAccountData checks which copy is usable and copies it
 * into the other, or stamps a version on the account at first login. Two static flags record
 * checks that have passed, so once both have passed the sync returns at once for the rest of the
 * process. Because the sync is synchronized on the class, concurrent callers run it one at a time.
 */
package com.cylavik.im.baselib.account;

import android.accounts.Account;
import android.text.TextUtils;

import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class AccountAdapter {
    /**
     * Set only by isCacheAvailable and hasValidAccountVersion when they succeed, and never cleared
     * here, so each records that its check has passed at least once in this process.
     */
    private static boolean cacheValid = false;
    private static boolean versionValid = false;

    //synchronize the authconfig into preference
    private static void saveToPreferences() {
        // Each value is read from the current account's user data and written under the preference
        // keys that restoreFromPreferences reads back.
        String authToken = AccountHelper.getInstance().getUserData("UD_TOKEN_GUAGUA_KEY");
        String jwtToken = AccountHelper.getInstance().getUserData("UD_TOKEN_JWTTOKEN_KEY");
        String accountName = AccountHelper.getInstance().getUserData("UD_ACCOUNT_NAME_KEY");
        String authUin = AccountHelper.getInstance().getUserData("UD_UIN_KEY");
        String fullName = AccountHelper.getInstance().getUserData("UD_FULL_NAME_KEY");
        String personType = AccountHelper.getInstance().getUserData("UD_PERSION_TYPE_KEY");
        String tokenTime = AccountHelper.getInstance().getUserData("UD_AUTH_TIME_KEY");

        String key = AccountCacheInfo.getCurrentUserFile();

        Map<String, Object> values = new HashMap<>();
        values.put("login_account", accountName);
        values.put("login_name", fullName);
        values.put("auth_token", authToken);
        values.put("jwt_token", jwtToken);
        // The auth time is stored as a long through TypeConvert.parseLong, while the uin stays a
        // string.
        values.put("auth_token_time", TypeConvert.parseLong(tokenTime));
        // login_state is always written as true, so the cache is marked as holding a logged-in
        // user.
        values.put("login_state", true);
        values.put("person_type", personType);
        values.put("auth_uin", authUin);

        PreferenceManager.getInstance().putAll(key, values);
    }


    private static void restoreFromPreferences() {
        try {
            String key = AccountCacheInfo.getCurrentUserFile();
            // Missing keys fall back to empty strings, "0" for the uin and 0 for the auth time.
            String accoutName = PreferenceManager.getInstance().getStringOrDefault(key, "login_account", "");
            String fullName = PreferenceManager.getInstance().getStringOrDefault(key, "login_name", "");
            String authToken = PreferenceManager.getInstance().getStringOrDefault(key, "auth_token", "");
            String jwtToken = PreferenceManager.getInstance().getStringOrDefault(key, "jwt_token", "");
            String authUin = PreferenceManager.getInstance().getStringOrDefault(key, "auth_uin", "0");
            Long authTime = PreferenceManager.getInstance().getLongOrDefault(key, "auth_token_time", 0L);
            String personType = PreferenceManager.getInstance().getStringOrDefault(key, "person_type", "");

            Account account = AccountHelper.getInstance().getCurrentAccount();

            // With no current account, one is created from the stored name and token before any
            // user data is written to it.
            if (account == null) {
                account = AccountHelper.getInstance().addAccount(accoutName, authToken);
            }
            AccountHelper.getInstance().setUserData(account, "UD_TOKEN_GUAGUA_KEY", authToken);
            AccountHelper.getInstance().setUserData(account, "UD_TOKEN_JWTTOKEN_KEY", jwtToken);
            AccountHelper.getInstance().setUserData(account, "UD_ACCOUNT_NAME_KEY", accoutName);
            AccountHelper.getInstance().setUserData(account, "UD_UIN_KEY", authUin);
            AccountHelper.getInstance().setUserData(account, "UD_FULL_NAME_KEY", fullName);
            AccountHelper.getInstance().setUserData(account, "UD_PERSION_TYPE_KEY", personType);
            AccountHelper.getInstance().setUserData(account, "UD_AUTH_TIME_KEY", String.valueOf(authTime));
            // Writing version "1" lets hasValidAccountVersion pass on the next sync, as long as
            // the account is also logged in.
            AccountHelper.getInstance().setUserData(account, "UD_ACCOUNT_VERSION", "1");
        } catch (Exception e) {
            // Any failure is logged and swallowed, so user data written before the failure stays
            // in place.
            e.printStackTrace();
            Log.i("AccAdapter", e.getMessage());
        }


    }

    private static boolean hasValidAccountVersion() {
        // A version is considered only when an account exists and is logged in.
        if (AccountHelper.getInstance().getCurrentAccount() == null) {
            return false;
        } else if (!AccountHelper.getInstance().isLoggedIn()) {
            return false;
        }
        String version = AccountHelper.getInstance().getUserData("UD_ACCOUNT_VERSION");

        // The version must be a non-empty number of at least 1, and versionValid is set only when
        // it is.
        if (version != null && !TextUtils.isEmpty(version) && Integer.valueOf(version) >= 1) {
            versionValid = true;
            return true;
        } else {
            return false;
        }
    }

    private static boolean isCacheAvailable() {
        if (AccountCacheUtils.getInstance().isLoginState()) {
            cacheValid = true;
            return true;
        } else {
            return false;
        }
    }

    public synchronized static void syncAccountData() {

        // Both checks have passed before, so neither store is read again.
        if (cacheValid && versionValid) {
            return;
        }

        // Each condition calls both checks again, and each call may set its flag. There are four
        // cases: both present does nothing, a cache without an account version copies preferences
        // into the account, an account version without a cache copies the account into
        // preferences, and neither runs initAccountVersion.
        if (isCacheAvailable() && hasValidAccountVersion()) {
            // both sources are present, nothing to migrate
        } else if (isCacheAvailable() && !hasValidAccountVersion()) {
            restoreFromPreferences();

        } else if (!isCacheAvailable() && hasValidAccountVersion()) {
            // save account data, include current account, version
            saveToPreferences();

        } else {
            // login first time
            initAccountVersion();
        }

    }


    private static void initAccountVersion() {
        if (AccountHelper.getInstance().isLoggedIn()) {
            String version = AccountHelper.getInstance().getUserData("UD_ACCOUNT_VERSION");
            // Only a logged-in account with no version gets "1". An existing version is kept even
            // if it is below 1: for "0", isEmpty is false, so nothing is written.
            if (TextUtils.isEmpty(version)) {
                AccountHelper.getInstance().setCurrentUserData("UD_ACCOUNT_VERSION", "1");
            }
        }
    }


}
