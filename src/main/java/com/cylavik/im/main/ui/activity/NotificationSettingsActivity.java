/*
 * Lets the user switch the ring and vibration alerts on or off. renderViewTree shows the stored
 * state from RingAndVibrationUtils on two checkboxes, then sends each later change to the
 * presenter. The views are assigned by the ButterKnife binding class, which is why these fields
 * are package-visible rather than private.
 */
package com.cylavik.im.main.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.NotificationSettingsPresenter;
import com.cylavik.im.main.utils.RingAndVibrationUtils;
import com.cylavik.im.ui.base.NavigationBar;

public class NotificationSettingsActivity extends SuperiorActivity<NotificationSettingsPresenter> {

    @BindView(R.id.ring)
    CheckBox mRing;

    @BindView(R.id.vibration)
    CheckBox mVibration;

    @BindView(R.id.btn_left)
    View mBack;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_notification_settings;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectNotificationSettingsActivity(this);
    }

    @Override
    protected void renderViewTree() {
        ((NavigationBar) findViewById(R.id.nav_bar)).showTitleBar(getString(R.string.notification_settings), "", "",
                R.drawable.icon_back_new, 0);

        // The boxes are set before their listeners are attached, so showing the stored values does
        // not send them back to the presenter as changes.
        if (RingAndVibrationUtils.getInstance().getRingEnabled()) {
            mRing.setChecked(true);
        } else {
            mRing.setChecked(false);
        }

        if (RingAndVibrationUtils.getInstance().getVibrationEnabled()) {
            mVibration.setChecked(true);
        } else {
            mVibration.setChecked(false);
        }

        // Each toggle goes to the presenter as soon as it happens, carrying the new checked state.
        mRing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setRingEnabled(isChecked);
            }
        });

        mVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.setVibrationEnabled(isChecked);
            }
        });

        // The back view only finishes the activity; by then every checkbox change has already been
        // passed to the presenter.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
