/*
 * Click handler for a CustomAlertDialog button. It always dismisses the dialog. When it was built
 * with finish true and a non-null activity, it also closes every activity in that activity's task
 * that shares its affinity.
 */
package com.cylavik.im.baselib.permission;

import android.app.Activity;
import android.view.View;

import com.cylavik.im.baselib.widget.CustomAlertDialog;

class FinishClickListener implements View.OnClickListener {

    final RxPermissionUtils rxPermissionUtils;

    final CustomAlertDialog dialog;

    final boolean finish;

    final Activity context;

    FinishClickListener(RxPermissionUtils rxPermissionUtils, CustomAlertDialog dialog, Activity context, boolean finish) {
        this.rxPermissionUtils = rxPermissionUtils;

        this.dialog = dialog;

        this.context = context;

        this.finish = finish;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (context != null && finish) {
            context.finishAffinity();
        }
    }

}
