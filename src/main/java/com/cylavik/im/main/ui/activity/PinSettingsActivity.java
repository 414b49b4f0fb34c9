/*
 * Hosts PinSettingsFragment for setting a PIN and asks for confirmation before the user leaves.
 * The back key and finishPage both open a two-button dialog. Confirming reports a failure to the
 * PinVerifyHelper singleton and closes the activity; cancelling only closes the dialog.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.PinSettingsPresenter;
import com.cylavik.im.main.ui.fragment.PinSettingsFragment;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;

/**
 * 设置Pin码
 */
public class PinSettingsActivity extends SuperiorActivity<PinSettingsPresenter> {

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectPinSettingsActivity(this);
    }

    @Override
    protected void renderViewTree() {
        // All intent extras go unchanged into the fragment's arguments; when there are no extras,
        // the fragment gets no arguments.
        Fragment fragment = PinSettingsFragment.newInstance();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle data = intent.getExtras();
            if (data != null) {
                fragment.setArguments(data);
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add places a new fragment on top of anything already in the container, without looking
        // for an existing one.
        transaction.add(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    //显示返回dialog
    public void finishPage() {
        // Being public, it lets code outside the activity trigger the same confirmation that the
        // back key shows.
        showBackDialog();
    }

    private void showBackDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(getString(R.string.whether_to_give_up_setting_the_PIN_code));
        dialog.setOkText(getString(R.string.ok));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // notifyFail runs before finish, so whatever is listening on PinVerifyHelper
                // learns of the failure before the activity goes away.
                PinVerifyHelper.getInstance().notifyFail();
                finish();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
