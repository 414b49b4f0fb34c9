package com.cylavik.im.main.ui.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.main.ui.activity.AuthActivity;
import com.cylavik.im.main.ui.activity.LoginActivity;

/**
 * Authenticator of the account type com.cylavik.im.main (baselib AccountHelper adds the account on
 * login). Other apps of the suite ask it for the user's SSO token through the login SDK's
 * AccountHelper: addAccount when they find no account, getAuthToken when they do. The token is
 * never handed out here: the user confirms on AuthActivity, which has the server authorise the
 * calling app (authorizedLogin) and answers the AccountManager response. Without a signed-in user
 * the login screen opens first and continues to AuthActivity ("FROM_AUTH"). A non-blocking request
 * ("getOnly") without a signed-in user gets an empty token, as the SDK does without an account.
 * The calling app's auth key (authTokenType) travels as "authType"; the request's options
 * (app_id_key, ext_params, device_id, device_ext) travel unchanged.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    private final Context mContext;

    public Authenticator(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return askUser(response, authTokenType, options);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        if (options != null && options.getBoolean("getOnly") && !AccountHelper.getInstance().isLoggedIn()) {
            Bundle result = new Bundle();
            result.putString("AUTH_TOKEN_RESULT_KEY", "");
            return result;
        }
        return askUser(response, authTokenType, options);
    }

    private Bundle askUser(AccountAuthenticatorResponse response, String authTokenType, Bundle options) {
        Intent intent;
        if (AccountHelper.getInstance().isLoggedIn()) {
            intent = new Intent(mContext, AuthActivity.class);
        } else {
            intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("FROM_AUTH", "FROM_AUTH");
        }
        if (options != null) {
            intent.putExtra("app_id_key", options.getInt("app_id_key", -1));
            intent.putExtra("ext_params", options.getString("ext_params"));
            intent.putExtra("device_id", options.getString("device_id"));
            intent.putExtra("device_ext", options.getString("device_ext"));
        }
        intent.putExtra("authType", authTokenType);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
            throws NetworkErrorException {
        return null;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
            throws NetworkErrorException {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
