package com.cylavik.im.baselib.account;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

/**
 * Logout completion handler for an AccountManager future: it broadcasts "logout" and notifies the
 * callback only once the future reports done.
 */
class AccountHelper$1 implements AccountManagerCallback<Boolean> {
    /* synthetic */ final AccountHelper this$0;
    /* synthetic */ final AccountHelper.LogoutCallback val$callback;

    AccountHelper$1(AccountHelper accountHelper, AccountHelper.LogoutCallback logoutCallback) {
        this.this$0 = accountHelper;
        this.val$callback = logoutCallback;
    }

    @Override
    public void run(AccountManagerFuture<Boolean> accountManagerFuture) {
        if (accountManagerFuture.isDone()) {
            AccountHelper.getInstance().sendAccountChangeBroadcast("logout");
            if (this.val$callback != null) {
                this.val$callback.onLogoutSuccess();
            }
        }
    }
}
