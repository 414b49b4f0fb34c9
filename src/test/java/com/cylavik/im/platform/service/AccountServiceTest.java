/*
 * Binds the account service in process, turns its binder into the service interface and calls it.
 * A token request naming a package other than the caller's, or an empty one, is answered with
 * signError instead of a token, while the test call still answers.
 */
package com.cylavik.im.platform.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cylavik.im.platform.IAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    @Test
    public void tokenIsRefusedToAPackageThatIsNotTheCaller() throws Exception {
        AccountService service = Robolectric.setupService(AccountService.class);
        // setupService runs onCreate first; onBind returns the binder that asInterface wraps.
        IAccountManager manager = IAccountManager.Stub.asInterface(service.onBind(new Intent()));

        assertEquals("aidlOk", manager.getTestData());
        assertEquals("signError", manager.getToken("old", "com.example.other"));
        assertEquals("signError", manager.getToken("old", ""));
    }
}
