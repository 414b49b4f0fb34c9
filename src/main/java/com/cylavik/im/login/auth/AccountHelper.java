/*
 * Obtains an auth token through Android's AccountManager, working on the first account of an
 * authenticator type chosen by the test flag. The callback-based paths each answer with a single
 * onResult bundle: the AccountManager result, or one whose AUTH_TOKEN_RESULT_KEY is empty when a
 * request fails or, for the token-only query, when no account exists. getToken is the entry point:
 * non-blocking mode queries quietly, while blocking mode first shows an AuthDialog that either
 * confirms authorization, when the client app is installed, or offers a download. The helper is a
 * process-wide singleton, so its dialog reference outlives one call until releaseData or the next
 * getToken replaces it.
 */
package com.cylavik.im.login.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylavik.im.login.util.AppInstallUtil;
import com.cylavik.im.login.view.AuthDialog;

import java.io.IOException;

public class AccountHelper {
    /**
     * Selects the debug authenticator type; only setTest turns it on and nothing here turns it
     * back off.
     */
    private boolean isTest = false;
    /**
     * Last dialog built by getToken; it keeps the activity it was created with until releaseData
     * drops it.
     */
    private AuthDialog authDialog;

    private AccountHelper() {

    }

    /**
     * Asks the authenticator to create an account of the current type, passing app id, extra
     * params and device details as options, and forwards the resulting bundle to authCallback.
     */
    private void addAuth(final Activity context, final AuthCallback authCallback, AccountManager accountManager, int appId, String extParam, String deviceId, String deviceExt) {
        final Bundle options = new Bundle();
        options.putInt("app_id_key", appId);
        options.putString("ext_params", extParam);
        options.putString("device_id", deviceId);
        options.putString("device_ext", deviceExt);
        // The token type is the auth key from AppInstallUtil, the same key that changeToken and
        // getBlockingToken read back as account user data.
        accountManager.addAccount(getAccountAuthType(), AppInstallUtil.getAuthKey(context), null,
                options, context,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            authCallback.onResult(future.getResult());
                        } catch (OperationCanceledException e) {
                            e.printStackTrace();
                            // Each of these checked failures becomes an empty token, so the caller
                            // still receives one result instead of none.
                            deliverEmptyToken(authCallback);
                        } catch (IOException e) {
                            e.printStackTrace();
                            deliverEmptyToken(authCallback);
                        } catch (AuthenticatorException e) {
                            e.printStackTrace();
                            deliverEmptyToken(authCallback);
                        }
                    }
                }, null);
    }

    /**
     * Builds the failure reply: a bundle holding only an empty AUTH_TOKEN_RESULT_KEY, the same
     * shape getAuthTokenOnly sends when there is no account.
     */
    private static void deliverEmptyToken(AuthCallback authCallback) {
        Bundle b = new Bundle();
        b.putString("AUTH_TOKEN_RESULT_KEY", "");
        authCallback.onResult(b);
    }

    private String getAccountAuthType() {
        return isTest ? "com.cylavik.im.main.debug" : "com.cylavik.im.main";
    }

    /**
     * Requests a token for an existing account with the same options as addAuth; the handler is
     * null, so AccountManager runs the callback on the main thread.
     */
    private void getAuth(final Activity context, final AuthCallback authCallback, Account account, AccountManager accountManager, int appId, String extParam, String deviceId, String deviceExt) {
        final String authKey = AppInstallUtil.getAuthKey(context);
        final Bundle options = new Bundle();
        options.putInt("app_id_key", appId);
        options.putString("ext_params", extParam);
        options.putString("device_id", deviceId);
        options.putString("device_ext", deviceExt);
        accountManager.getAuthToken(account, authKey, options, context,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            authCallback.onResult(future.getResult());
                        } catch (OperationCanceledException e) {
                            e.printStackTrace();
                            deliverEmptyToken(authCallback);
                        } catch (IOException e) {
                            e.printStackTrace();
                            deliverEmptyToken(authCallback);
                        } catch (AuthenticatorException e) {
                            e.printStackTrace();
                            deliverEmptyToken(authCallback);
                        }
                    }
                }, null /* handler */);
    }

    /**
     * Holder idiom: INSTANCE is created on the first call, and JVM class initialization makes that
     * creation thread-safe.
     */
    public static final AccountHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Decides from the first account's user data whether loginToken is handed straight back, a
     * token is requested again, or a new account is added; with no account it always adds one.
     */
    public void changeToken(String loginToken, Activity context, AuthCallback authCallback, AccountManager accountManager, int appId, String extParam, String deviceId, String deviceExt) {
        Account[] accounts1 = accountManager.getAccountsByType(getAccountAuthType());
        if (accounts1.length > 0) {
            Account account1 = accounts1[0];
            String ud_token = accountManager.getUserData(account1, "UD_TOKEN_GUAGUA_KEY");
            final String authKey = AppInstallUtil.getAuthKey(context);
            String i_ud_token = accountManager.getUserData(account1, authKey);
            // Order matters: a value under the auth key that differs from loginToken
            // (TextUtils.equals treats two nulls as equal) short-circuits. Example: stored "a",
            // loginToken "b" calls onResult synchronously with "b" and never contacts the
            // authenticator.
            if (!TextUtils.equals(i_ud_token, loginToken)) {
                Bundle b = new Bundle();
                b.putString("AUTH_TOKEN_RESULT_KEY", loginToken);
                authCallback.onResult(b);
            } else if (!TextUtils.equals(ud_token, loginToken)) {
                getAuthToken(context, authCallback, appId, extParam, deviceId, deviceExt);
            } else {
                //插入新的用户信息
                addAuth(context, authCallback, accountManager, appId, extParam, deviceId, deviceExt);
            }
        } else {
            //插入新的用户信息
            addAuth(context, authCallback, accountManager, appId, extParam, deviceId, deviceExt);
        }
    }

    /**
     * 走阻塞模式拿取token，没有账户时先添加账户
     */
    public void getAuthToken(final Activity context, final AuthCallback authCallback, int appId, String extParam, String deviceId, String deviceExt) {
        // Returns at once; the result arrives later through authCallback, from getAuth when an
        // account exists or from addAuth otherwise.
        AccountManager am = AccountManager.get(context);
        Account[] accounts1 = am.getAccountsByType(getAccountAuthType());
        if (accounts1.length > 0) {
            Account account1 = accounts1[0];
            getAuth(context, authCallback, account1, am, appId, extParam, deviceId, deviceExt);
        } else {
            //没有找到账户，先去添加账户
            addAuth(context, authCallback, am, appId, extParam, deviceId, deviceExt);
        }

    }

    /**
     * 走非阻塞模式拿取token，没有账户时直接返回空token
     */
    public void getAuthTokenOnly(final Activity context, final AuthCallback authCallback, int actionType) {
        AccountManager am = AccountManager.get(context);
        Account[] accounts1 = am.getAccountsByType(getAccountAuthType());
        final String authKey = AppInstallUtil.getAuthKey(context);
        Bundle options = new Bundle();
        // getOnly=true is passed to the authenticator, and actionType travels under the same
        // app_id_key the other requests use; no extra params or device details are sent.
        options.putBoolean("getOnly", true);
        options.putInt("app_id_key", actionType);
        // With no account the empty token is delivered synchronously, before this method returns,
        // and no AccountManager request is made.
        if (accounts1.length == 0) {
            Bundle b = new Bundle();
            b.putString("AUTH_TOKEN_RESULT_KEY", "");
            authCallback.onResult(b);
            return;
        }
        am.getAuthToken(accounts1[0], authKey, options, context,
                new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            authCallback.onResult(future.getResult());
                        } catch (OperationCanceledException e) {
                            e.printStackTrace();
                            deliverEmptyToken(authCallback);
                        } catch (IOException e) {
                            e.printStackTrace();
                            deliverEmptyToken(authCallback);
                        } catch (AuthenticatorException e) {
                            e.printStackTrace();
                            deliverEmptyToken(authCallback);
                        }
                    }
                }, null /* handler */);
    }

    /**
     * Reads the token synchronously from the first account's user data under the auth key without
     * asking the authenticator; returns null when there is no account or nothing is stored.
     */
    public String getBlockingToken(Activity activity) {
        AccountManager manager = AccountManager.get(activity);
        Account[] accounts1 = manager.getAccountsByType(getAccountAuthType());
        if (accounts1.length > 0) {
            Account account1 = accounts1[0];
            String authKey = AppInstallUtil.getAuthKey(activity);
            return manager.getUserData(account1, authKey);
        }
        return null;
    }

    public void getToken(final Activity activity, final AuthCallback callback, final int appId, boolean isBlocking, String extParam, String deviceId, String deviceExt) {
        // Non-blocking mode skips every dialog and goes straight to the token-only query, passing
        // appId as its action type.
        if (!isBlocking) {
            getAuthTokenOnly(activity, callback, appId);
            return;
        }
        if (AppInstallUtil.isAppInstalled(activity)) {//已安装客户端时弹授权框，否则弹下载框
            // Any earlier dialog is dismissed and replaced, so only the newest confirm listener
            // can start a request.
            if (authDialog != null) {
                authDialog.dismiss();
            }
            authDialog = new AuthDialog(activity);
            authDialog.setOnDialogClick(new AuthDialog.OnDialogClickListener() {
                @Override
                public void onDialogConfirm() {
                    if (authDialog != null && authDialog.isShowing()) {
                        authDialog.dismiss();
                    }
                    // Confirm closes the dialog first, then starts the token request, which adds
                    // an account when none exists.
                    getAuthToken(activity, callback, appId, extParam, deviceId, deviceExt);
                }
            });
            authDialog.showByType("TYPE_AUTH", "client");
        } else {
            // Without the client app, an existing dialog is reused and only its listener is
            // replaced.
            if (authDialog == null) {
                authDialog = new AuthDialog(activity);
            }
            authDialog.setOnDialogClick(new AuthDialog.OnDialogClickListener() {
                @Override
                public void onDialogConfirm() {
                    Uri uri = Uri.parse("https://download.example/download.html?app=im");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    // Dismissed after the view intent is sent; the dialog object stays referenced
                    // for the next getToken.
                    authDialog.dismiss();
                }
            });
            authDialog.showByType("TYPE_DOWN", "client");
        }
    }

    public boolean isTest() {
        return isTest;
    }

    /**
     * Dismisses a dialog that is still showing and drops the reference in both branches, so the
     * next getToken builds a fresh one.
     */
    public void releaseData() {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
            authDialog = null;

        }
        if (null != authDialog) {
            authDialog = null;
        }
    }

    /**
     * One-way switch; each method reads the account type per call, so it affects only requests
     * made after it.
     */
    public void setTest() {
        isTest = true;
    }

    private static class InstanceHolder {
        private static final AccountHelper INSTANCE = new AccountHelper();
    }
}
