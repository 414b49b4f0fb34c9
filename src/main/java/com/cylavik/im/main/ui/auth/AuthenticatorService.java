package com.cylavik.im.main.ui.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds the system's AccountManager to the Authenticator of account type com.cylavik.im.main
 * (manifest: action android.accounts.AccountAuthenticator, meta-data
 * android.accounts.AccountAuthenticator -> @xml/authenticator).
 */
public class AuthenticatorService extends Service {

    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
