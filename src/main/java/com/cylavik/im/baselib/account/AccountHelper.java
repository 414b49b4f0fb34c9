/*
 * Stores the signed-in user in Android's AccountManager under one account type, encrypting
 * user-data keys and values with AES. The encryption key is the current account's name plus "v",
 * or the cached login account from AccountCacheUtils when no account of this type exists, so every
 * read and write depends on which name resolves at that moment. addUserInfo creates or updates the
 * account and broadcasts "login", and logout removes it and broadcasts "logout". Both go through
 * sendAccountChangeBroadcast, which also records the last status. init must be given a Context
 * before any method that uses AccountManager or sends a broadcast.
 */
package com.cylavik.im.baselib.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylavik.im.model.local.util.aes.AesUtils;
import com.tencent.mars.xlog.Log;

public class AccountHelper {

    /**
     * Holds the last status passed to sendAccountChangeBroadcast, which the calls in this class
     * set to "login" or "logout"; it starts empty.
     */
    public String accountChangeStatus = "";
    public interface LogoutCallback {
        void onLogoutSuccess();
    }

    private static class SingletonHolder {

        private static final AccountHelper instance = new AccountHelper();

    }
    /**
     * Resolves the key the same way encryptValue does, so a value decrypts correctly only while
     * getEncryptKey returns the name it was written under.
     */
    private String decryptValue(String value) {
        String key = getEncryptKey();
        return AesUtils.getInstance().decrypt(key, value);
    }

    private String encryptValue(String value) {
        String key = getEncryptKey();
        return AesUtils.getInstance().encrypt(key, value);
    }

    public static String getAccountType() {
        return "com.cylavik.im.main";
    }

    public static final AccountHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Prefers the first account of this type and falls back to the login account in preferences.
     * Either way "v" is appended; for example, account "u1" yields the key "u1v".
     */
    private String getEncryptKey() {
        if (getCurrentAccount() != null) {
            return getCurrentAccount().name + "v";
        } else {
            return AccountCacheUtils.getInstance().getLoginAccount() + "v";
        }
    }

    /**
     * Stored statically and shared by all instances; AccountManager.get and sendBroadcast below
     * depend on it.
     */
    public static void init(Context context) {
        AccountHelper.context = context;
    }


    /**
     * Both the token type and the token are encrypted, so addUserInfo and updateAuthToken must
     * encrypt "authType" the same way to reach the same slot.
     */
    public Account addAccount(String userAccount, String authKey) {
        AccountManager manager = AccountManager.get(context);
        Account acc = new Account(userAccount, getAccountType());
        manager.addAccountExplicitly(acc, "", new Bundle());
        manager.setAuthToken(acc, encryptValue("authType"), encryptValue(authKey));
        return acc;
    }

    /**
     * Every bundle key and value is encrypted with the key resolved now. If any account of this
     * type already exists, that key comes from the first such account, not necessarily from
     * userName.
     */
    public void addUserInfo(String guaToken, String jwtToken, String userName, long userId, String nickname, String integral, String blog) {
        AccountManager manager = AccountManager.get(context);
        Account acc = new Account(userName, getAccountType());
        Bundle bundle = new Bundle();
        bundle.putString(encryptValue("UD_TOKEN_GUAGUA_KEY"), encryptValue(guaToken));
        if(!TextUtils.isEmpty(jwtToken)) {
            bundle.putString(encryptValue("UD_TOKEN_JWTTOKEN_KEY"), encryptValue(jwtToken));
        }
        bundle.putString(encryptValue("UD_ACCOUNT_NAME_KEY"), encryptValue(userName));
        bundle.putString(encryptValue("UD_UIN_KEY"), encryptValue(String.valueOf(userId)));
        bundle.putString(encryptValue("UD_FULL_NAME_KEY"), encryptValue(nickname));
        bundle.putString(encryptValue("UD_PERSION_TYPE_KEY"), encryptValue(integral));
        bundle.putString(encryptValue("UD_AUTH_TIME_KEY"), encryptValue(blog));
        bundle.putString(encryptValue("UD_ACCOUNT_VERSION"), encryptValue("1"));
        // This returns false if the account already exists, and then the bundle is written as user data.
        // The login broadcast is sent either way.
        boolean result = manager.addAccountExplicitly(acc, "", bundle);
        Log.d("AccountHelper", "addUserInfo result = " + result);
        // Copies each encrypted pair onto the existing account, so matching keys are overwritten,
        // while keys missing from this bundle, such as a skipped JWT, keep their old values.
        if (!result) {
            for (String key : bundle.keySet()) {
                manager.setUserData(acc, key, bundle.getString(key));
            }
        }
        // Runs on both paths, so a repeat login replaces the token even when the account already
        // existed.
        manager.setAuthToken(acc, encryptValue("authType"), encryptValue(guaToken));
        getInstance().sendAccountChangeBroadcast("login");
    }

    /**
     * Returns the first account of this type. It returns null when none exists or when the lookup
     * throws; any exception is printed and swallowed.
     */
    public Account getCurrentAccount() {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = null;
        try {
            accounts = manager.getAccountsByType(getAccountType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(accounts != null && accounts.length > 0) {
            return accounts[0];
        } else
            return null;
    }

    /**
     * The lookup finds a value only if encryptValue turns the same key into the same text each
     * time. It returns "" when no account exists.
     */
    public String getUserData(String key) {
        AccountManager manager = AccountManager.get(context);
        Account account = getCurrentAccount();
        if (account != null) {
            String value = manager.getUserData(account, encryptValue(key));
            return decryptValue(value);
        }
        return "";
    }

    //用于判断是否已经登陆
    public boolean isLoggedIn() {
        // Logged in means an account of this type exists and its decrypted "UD_TOKEN_GUAGUA_KEY"
        // value is non-empty.
        if (getCurrentAccount() == null) {
            return false;
        } else {
            return !TextUtils.isEmpty(getUserData("UD_TOKEN_GUAGUA_KEY"));
        }
    }

    //logout
    public void logout(final LogoutCallback callback) {
        // With no cached account name, logout reports success without touching AccountManager.
        // The account was added under the login account (editLoginInfo, AccountAdapter), not the display name.
        String loginAccount = AccountCacheUtils.getInstance().getLoginAccount();
        if(TextUtils.isEmpty(loginAccount)){
            getInstance().sendAccountChangeBroadcast("logout");
            if (callback != null) {
                callback.onLogoutSuccess();
            }
            return;
        }
        AccountManager manager = AccountManager.get(context);
        Account acc = new Account(loginAccount, getAccountType());
        try{
            // removeAccountExplicitly runs synchronously. When it returns false, no broadcast is
            // sent and the callback is not called.
            final boolean result = manager.removeAccountExplicitly(acc);
            if (result) {
                //手动调用退出登录
                getInstance().sendAccountChangeBroadcast("logout");
                if (callback != null) {
                    callback.onLogoutSuccess();
                }
            }
        }catch (SecurityException e){
            // The exception is only logged; the callback is not invoked, so a caller waiting on it
            // gets no signal.
            Log.printErrStackTrace("AccountHelper",e,"");
        }

    }

    //广播通知登录状态改变
    public void sendAccountChangeBroadcast(String status) {
        //发送广播
        Intent intent = new Intent();
        intent.putExtra("account_change_status", status);
        // The status is recorded before the broadcast is sent, so the field already holds it when
        // receivers run.
        accountChangeStatus = status;
        intent.setAction("com.guagua.account.ACCOUNTCHANGE");
        context.sendBroadcast(intent);
    }

    /**
     * Does nothing when no account of this type exists.
     */
    public void updateAuthToken(String token) {
        AccountManager manager = AccountManager.get(context);
        Account acc = getCurrentAccount();
        if (acc != null) {
            manager.setAuthToken(acc, encryptValue("authType"), encryptValue(token));
        }
    }

    public void setCurrentUserData(String key, String value) {
        AccountManager manager = AccountManager.get(context);
        Account acc = getCurrentAccount();
        if (acc != null) {
            manager.setUserData(acc, encryptValue(key), encryptValue(value));
        }
    }

    /**
     * Writes to the given account, but the encryption key still comes from getEncryptKey, based on
     * the first account of this type, not from acc.
     */
    public void setUserData(Account acc, String key, String value) {
        AccountManager manager = AccountManager.get(context);
        manager.setUserData(acc, encryptValue(key), encryptValue(value));
    }

    private AccountHelper() {

    }

    private static Context context;

    /**
     * Callback for asynchronous account removal. Once the future is done, it broadcasts "logout"
     * and calls the callback without reading the future's Boolean result.
     */
    static class LogoutFutureCallback implements AccountManagerCallback<Boolean> {
        final AccountHelper helper;
        final AccountHelper.LogoutCallback callback;

        LogoutFutureCallback(AccountHelper accountHelper, AccountHelper.LogoutCallback logoutCallback) {
            this.helper = accountHelper;
            this.callback = logoutCallback;
        }

        @Override
        public void run(AccountManagerFuture<Boolean> accountManagerFuture) {
            if (accountManagerFuture.isDone()) {
                AccountHelper.getInstance().sendAccountChangeBroadcast("logout");
                if (this.callback != null) {
                    this.callback.onLogoutSuccess();
                }
            }
        }
    }

}
