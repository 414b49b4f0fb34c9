/*
 * Shows a two-button alert about failed tasks and nothing else, since onCreate sets no content
 * view. Every choice closes the activity, and the OK button also opens UploadStateActivity.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.tencent.mars.xlog.Log;

public class UploadResultActivity extends Activity {

    private static final String TAG = "UploadResultActivity";

    /**
     * Starting from the application context requires FLAG_ACTIVITY_NEW_TASK, so this can be called
     * without an activity at hand.
     */
    public static void start() {
        Intent intent = new Intent(MainApplication.getInstance(), UploadResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here is logged and swallowed, so the dialog still appears.
        try {
            SystemBarStyleCompat.resetStatusBarColor(this);
        } catch (Exception e) {
            Log.e(getClass().getName(), "set systemBar style error");
            Log.printErrStackTrace(TAG, e, "");
        }
        alertFailDialog();
    }

    public void alertFailDialog() {
        // The constructor listener finishes the activity when the dialog is cancelled, so the
        // empty screen does not stay behind without its dialog.
        CustomAlertDialog dialog = new CustomAlertDialog(this, CustomAlertDialog.Style.TWO_BUTTON, new CustomAlertDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.setOkResId(R.string.go_look);
        dialog.setContentResId(R.string.you_have_fail_task);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs first, but this activity still serves as the context for the next
                // start, because finish only schedules the close.
                finish();
                UploadStateActivity.startActivity(UploadResultActivity.this);
            }
        });
        dialog.show();
    }
}
