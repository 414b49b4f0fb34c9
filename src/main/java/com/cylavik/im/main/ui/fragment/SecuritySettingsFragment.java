/*
 * Provides a settings page with a PIN-change row and a fingerprint unlock toggle. renderViewTree
 * sets the title, then initViews reads the hardware state and the stored switch into the checkbox,
 * then initListener wires the clicks. Turning fingerprint on needs a successful fingerprint check,
 * and turning it off needs a confirmation dialog. Each change sets the checkbox, its background
 * drawable and the stored switch together.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.fragment.SecuritySettingsPresenter;
import com.cylavik.im.main.ui.activity.ModifyPinActivity;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.finger.FingerManger;
import com.cylavik.im.main.utils.pin.finger.OnBiometricIdentifyCallback;

public class SecuritySettingsFragment extends SuperiorFragment<SecuritySettingsPresenter> {
    @BindView(R.id.change_pin_layout)
    protected RelativeLayout mChangePINLayout;
    @BindView(R.id.cb_finger)
    protected CheckBox mFingerCheckBox; // 指纹开关
    @BindView(R.id.finger_layout)
    protected LinearLayout mSwitchFingerLayout;
    @BindView(R.id.tv_finger_tips)
    protected TextView mFingerTips;

    /**
     * Assigned in initViews before the listeners exist, so verifyFinger can use it.
     */
    private FingerManger mFingerManger;

    private void initListener() {
        mChangePINLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPinActivity.startActivity(mActivity);
            }
        });

        // The click is handled on the whole row, and the checkbox's current state decides which
        // way the toggle goes.
        mSwitchFingerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mFingerCheckBox.isChecked()) { // 如果是打开的话，
                    //是否要关闭指纹开关
                    showCloseFingerDialog();
                } else { // 验证指纹
                    verifyFinger();
                }
            }
        });


    }

    private void initViews() {
        mFingerManger = FingerManger.getInstance(mActivity);

        // On devices without support the toggle row and its tips are hidden, so the click path
        // that uses fingerprints cannot be reached.
        if (!mFingerManger.isSupported()) { // 判断设备是否支持指纹
            //隐藏布局
            mSwitchFingerLayout.setVisibility(View.GONE);
            mFingerTips.setVisibility(View.GONE);
        } else {
            mSwitchFingerLayout.setVisibility(View.VISIBLE);
            mFingerTips.setVisibility(View.VISIBLE);
            // The stored value is shown only while fingerprints are enrolled; otherwise the box is
            // unchecked and the stored switch is saved as false. So if the user removes every
            // fingerprint in system settings, the toggle is off the next time this page renders.
            boolean isFingerOpen = PinVerifyHelper.getInstance().isFingerEnabled();
            // 是否设置了指纹
            if (mFingerManger.hasEnrolledFingerprints()) {
                mFingerCheckBox.setChecked(isFingerOpen); // 设置指纹的打开带关闭
                setStateForCheckBox();
            } else {
                mFingerCheckBox.setChecked(false);
                PinVerifyHelper.getInstance().setFingerSwitch(false);
                setStateForCheckBox();
            }
        }
    }

    public static SecuritySettingsFragment newInstance() {
        return new SecuritySettingsFragment();
    }

    /**
     * The switch look comes from background drawables, so this must be called after every
     * setChecked or the picture and the state drift apart.
     */
    private void setStateForCheckBox() {
        if (mFingerCheckBox.isChecked()) {
            mFingerCheckBox.setBackgroundResource(R.drawable.switch_on);
        } else {
            mFingerCheckBox.setBackgroundResource(R.drawable.switch_off);
        }
    }

    /**
     * Confirming clears the checkbox, its background and the stored switch; cancelling only
     * dismisses the dialog and changes nothing.
     */
    private void showCloseFingerDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(getString(R.string.close_finger));
        dialog.setOkText(getString(R.string.ok));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mFingerCheckBox.setChecked(false);
                setStateForCheckBox();
                PinVerifyHelper.getInstance().setFingerSwitch(false);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 引导用户去系统设置页面设置指纹
     */

    private void showSetFingerDialog() {
        // The confirm button opens the general system settings screen (Settings.ACTION_SETTINGS),
        // not a fingerprint-specific page.
        CustomAlertDialog dialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(getString(R.string.add_finger));
        dialog.setOkText(getString(R.string.go_to_settings));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 跳转到设置页面
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only onSucceeded changes state; cancel, error and failed callbacks leave the toggle off and
     * the stored switch unchanged.
     */
    private void verifyFinger() {

        if(!mFingerManger.hasEnrolledFingerprints()) {
            showSetFingerDialog();
        }else {
            mFingerManger.authenticate(new OnBiometricIdentifyCallback() {
                @Override
                public void onSucceeded() {
                    mFingerCheckBox.setChecked(true);
                    setStateForCheckBox();
                    PinVerifyHelper.getInstance().setFingerSwitch(true);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(int code, String message) {

                }

                @Override
                public void onFailed() {

                }
            });

        }
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_security_settings;
    }

    @Override
    protected void executeBtnLeftEvent() {
        // The null check skips the back action once the fragment is no longer attached to an
        // activity.
        if(getActivity() != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        // The title is a fixed string rather than a string resource, and the back icon's click
        // reaches executeBtnLeftEvent.
        showTitleBar("安全设置", "", "", R.drawable.icon_back_new, 0);
        initViews();
        initListener();
    }
}
