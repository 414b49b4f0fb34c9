/*
 * Turns the checked state of two settings switches into calls on the shared ring and vibration
 * utility.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.utils.RingAndVibrationUtils;

import javax.inject.Inject;

public class NotificationSettingsPresenter extends SuperiorPresenter<Object> {
    @Inject
    public NotificationSettingsPresenter() {
    }


    /**
     * true enables ringing and false disables it; nothing is stored in this presenter.
     */
    public void setRingEnabled(boolean isChecked) {
        if (isChecked) {
            RingAndVibrationUtils.getInstance().enableRing();
        } else {
            RingAndVibrationUtils.getInstance().disableRing();
        }
    }

    /**
     * true enables vibration and false disables it, in the same way as the ring setting.
     */
    public void setVibrationEnabled(boolean isChecked) {
        if (isChecked) {
            RingAndVibrationUtils.getInstance().enableVibration();
        } else {
            RingAndVibrationUtils.getInstance().disableVibration();
        }
    }

}
