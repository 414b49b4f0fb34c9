/*
 * Click handler that closes its dialog, parses the EditText text into an int with TypeConvert and
 * reports that count to the LoadMsgListener.
 */
package com.cylavik.im.main.ui.widget;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cylavik.im.main.model.msg.LoadMsgListener;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

class ParseCountClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final EditText editText;
    final LoadMsgListener listener;

    ParseCountClickListener(AlertDialog dialog, EditText input, LoadMsgListener listener) {
        this.dialog = dialog;
        editText = input;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismisses before parsing, so the dialog closes even when the input is invalid.
        dialog.dismiss();
        int count;
        try {
            count = TypeConvert.parseInt(editText.getText().toString());
        } catch (Exception e) {
            Log.printErrStackTrace(GGDialog.getTag(), e, "");
            count = 0;
        }
        // With a null listener the click only closes the dialog.
        if (listener != null) {
            listener.onMsgsLoaded(count);
        }
    }
}
