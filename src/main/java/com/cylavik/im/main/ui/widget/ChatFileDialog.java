package com.cylavik.im.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cylavik.im.main.R;

/**
 * Filter menu under the chat-files title: row 0 shows every chat file, row 1 only the files the
 * user sent. The row of the filter in force is checked.
 */
public class ChatFileDialog {

    private final AlertDialog mDialog;
    private ItemClickListener mListener;

    public ChatFileDialog(Context context, boolean fromMe) {
        String[] items = new String[]{context.getString(R.string.chat_file), context.getString(R.string.my_send)};
        mDialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, fromMe ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onItemClick(which);
                        }
                    }
                })
                .create();
        mDialog.setCanceledOnTouchOutside(true);
        // A cancel (back or outside touch) reports -1, which selects no filter.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onItemClick(-1);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
