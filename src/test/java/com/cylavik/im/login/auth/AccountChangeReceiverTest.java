/*
 * Seeds a stored account value, installs one package with a made-up signature in Robolectric's
 * package manager, sends onReceive two change intents naming that package and a package never
 * installed, and reads the value back.
 */
package com.cylavik.im.login.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cross-app account change: only an app signed with the pinned certificate may clear the stored
 * account key; another signer or an unknown package leaves it in place.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountChangeReceiverTest {

    @Test
    public void foreignSignerCannotClearTheAccountKey() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("account", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is in place before the receiver runs.
        prefs.edit().putString("key_account", "k1").commit();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.app";
        other.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // From here on, a lookup of com.other.app finds this package and its signature.
        shadowOf(app.getPackageManager()).installPackage(other);

        AccountChangeReceiver receiver = new AccountChangeReceiver();
        receiver.onReceive(app, new Intent("com.guagua.account.ACCOUNTCHANGE").putExtra("pkg", "com.other.app"));
        // No package with this name is installed, so its lookup finds nothing.
        receiver.onReceive(app, new Intent("com.guagua.account.ACCOUNTCHANGE").putExtra("pkg", "com.missing.app"));

        // A clear by either intent would make this read return null.
        assertEquals("k1", prefs.getString("key_account", null));
    }
}
