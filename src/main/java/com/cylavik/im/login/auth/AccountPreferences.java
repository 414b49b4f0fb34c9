/*
 * Clears the saved account key by writing an empty string into the private "account" preferences,
 * applied asynchronously.
 */
package com.cylavik.im.login.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPreferences {

    public static void clearAccountKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("key_account", "").apply();
    }
}
