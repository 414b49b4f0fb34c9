package com.cylavik.im.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cylavik.im.model.remote.bean.ChatFile;
import com.cylavik.im.model.remote.bean.UserFile;

/**
 * Long-press menu of one chat file, in the file list or its preview. The rows, whose index the
 * listener gets, are: 0 locate the message in the chat, 1 forward, 2 save to the cloud disk,
 * 3 save to the phone. Every file gets the same four rows.
 */
public class ChatFileChoiceDialog {

    private static final String[] ITEMS = new String[]{"定位到聊天位置", "转发", "转存", "保存至手机"};

    private final AlertDialog mDialog;
    private ItemClickListener mListener;

    public ChatFileChoiceDialog(Context context, ChatFile chatFile) {
        mDialog = build(context);
    }

    public ChatFileChoiceDialog(Context context, UserFile userFile) {
        mDialog = build(context);
    }

    private AlertDialog build(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(ITEMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onItemClick(which);
                        }
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public interface ItemClickListener {
        void onItemClick(int type);
    }
}
