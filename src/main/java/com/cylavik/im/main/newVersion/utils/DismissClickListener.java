/*
 * Dismisses the dialog when any of its buttons is pressed, whichever button it was.
 */
package com.cylavik.im.main.newVersion.utils;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
