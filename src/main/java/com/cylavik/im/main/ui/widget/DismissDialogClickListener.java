/*
 * Click listener that closes the AlertDialog passed to its constructor; GGDialog attaches it to
 * cancel buttons that should only dismiss.
 */
package com.cylavik.im.main.ui.widget;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
