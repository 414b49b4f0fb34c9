/*
 * Checks the account security rows and the fingerprint switch through PinVerifyHelper's shared
 * state. The PIN row must lead to PinSettingsActivity while no PIN is set and to
 * SecuritySettingsActivity once one is. The fingerprint test fakes hardware with one enrolled
 * finger. It expects a successful match to turn the switch on, and a confirmed dialog to turn it
 * off again. noPin clears the PIN and the finger switch after each test, since the helper keeps
 * them between tests.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 31-32 (account security): the PIN row sets a first PIN or opens its settings; the fingerprint switch. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest {

    /**
     * The application returned by UiRun.started(), used to build intents and reach system
     * services.
     */
    private Application app;

    @Before
    public void setUp() {
        app = UiRun.started();
    }

    @After
    public void noPin() {
        PinVerifyHelper.getInstance().setPinPassword("");
        PinVerifyHelper.getInstance().setFingerSwitch(false);
    }

    /**
     * Clicks the given row and returns the class name of the activity that the click started. It
     * throws if the click started nothing.
     */
    private String nextAfterTapping(AccountSecurityActivity security, int row) {
        UiRun.click(security.findViewById(row));
        return shadowOf(security).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void thePinRowSetsAFirstPinOrOpensThePinSettings() {
        AccountSecurityActivity security = UiRun.start(AccountSecurityActivity.class, new Intent(app, AccountSecurityActivity.class));
        // The PIN is changed after the page is built, so the row's choice is made at tap time.
        PinVerifyHelper.getInstance().setPinPassword("");
        assertEquals(PinSettingsActivity.class.getName(), nextAfterTapping(security, R.id.security_settings_layout));
        PinVerifyHelper.getInstance().setPinPassword("123456");
        assertEquals(SecuritySettingsActivity.class.getName(), nextAfterTapping(security, R.id.security_settings_layout));
        assertEquals(WebviewActivity.class.getName(), nextAfterTapping(security, R.id.change_password_layout));
    }

    @Test
    public void theFingerprintSwitchNeedsAMatchToTurnOnAndAConfirmationToTurnOff() {
        // Reporting the feature, detected hardware and one enrolled fingerprint makes the device
        // look able to use a fingerprint.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingers = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        fingers.setIsHardwareDetected(true);
        fingers.setDefaultFingerprints(1);
        PinVerifyHelper.getInstance().setPinPassword("123456");
        SecuritySettingsActivity settings = UiRun.start(SecuritySettingsActivity.class, new Intent(app, SecuritySettingsActivity.class));
        CheckBox finger = settings.findViewById(R.id.cb_finger);
        assertFalse(finger.isChecked());

        UiRun.click(settings.findViewById(R.id.finger_layout));
        // Delivers a successful match to the pending authentication; the idle lets its callback
        // update the switch.
        fingers.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertTrue(finger.isChecked());
        assertTrue(PinVerifyHelper.getInstance().isFingerEnabled());

        UiRun.click(settings.findViewById(R.id.finger_layout));
        // Turning the switch off first shows a confirmation dialog; the switch stays on until its
        // OK button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(finger.isChecked());
        UiRun.click(confirm.findViewById(R.id.dialog_ok_tv));
        assertFalse(finger.isChecked());
        assertFalse(PinVerifyHelper.getInstance().isFingerEnabled());
    }
}
