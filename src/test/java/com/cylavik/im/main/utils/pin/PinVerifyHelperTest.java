/*
 * Checks where PinVerifyHelper sends the user. A required but unset PIN for the current account
 * leads to PinSettingsActivity. An account with its own PIN is sent to VerifyPinPasswordActivity.
 * Each test starts app data fresh, builds a plain Activity whose started intents are read back,
 * and clears the PIN afterwards.
 */
package com.cylavik.im.main.utils.pin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.ui.activity.PinSettingsActivity;
import com.cylavik.im.main.ui.activity.VerifyPinPasswordActivity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinVerifyHelperTest {

    private Activity activity;

    @Before
    public void started() {
        StartedData.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void noPin() {
        // Clears the PIN so that a value set in one test does not carry into the next.
        PinVerifyHelper.getInstance().setPinPassword("");
    }

    private String nextScreen() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void switchedOnPinWithoutOneAsksToSetIt() {
        // Switches the PIN requirement on in the current account's own preferences.
        PreferenceManager.getInstance().putString(AccountCacheInfo.getAccountId(), "SET_PIN_CODE", "1");
        PinVerifyHelper.getInstance().setPinPassword("");
        PinVerifyHelper.getInstance().checkPinRequired(activity);
        assertEquals(PinSettingsActivity.class.getName(), nextScreen());
    }

    @Test
    public void anotherAccountIsAskedToSetItsOwnPin() {
        AccountCacheInfo.getAccountInfo();
        AccountCacheInfo.setUin(1001);
        // The PIN is stored while uin 1001 is the current account.
        PinVerifyHelper.getInstance().setPinPassword("246810");
        AccountCacheInfo.setUin(1002);
        // Account 1002 has no PIN of its own, so it is asked to set one rather than verify 1001's.
        PinVerifyHelper.getInstance().startPinFlow(activity, null, null);
        assertEquals(PinSettingsActivity.class.getName(), nextScreen());
        AccountCacheInfo.setUin(1001);
        PinVerifyHelper.getInstance().startPinFlow(activity, null, null);
        // Back on 1001, its saved PIN is found, so the flow goes to verification.
        assertEquals(VerifyPinPasswordActivity.class.getName(), nextScreen());
    }
}
