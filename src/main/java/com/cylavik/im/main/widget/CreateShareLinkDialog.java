package com.cylavik.im.main.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.main.R;

/**
 * Asks for the validity of a new share link before it is created: a close button, the chosen
 * validity (tapping it opens the choices through the overdue listener) and a create button. The
 * create tap runs the create listener and closes the dialog; the link itself is then shown by
 * ShareLinkDialog.
 */
public class CreateShareLinkDialog {
    private final Activity activity;
    private final View dialogView;
    private final TextView overdueTv;
    private View.OnClickListener createListener;
    private View.OnClickListener overdueListener;
    private AlertDialog dialog;

    public CreateShareLinkDialog(Activity activity, String overdueText) {
        this.activity = activity;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_create_share_link, null);
        overdueTv = dialogView.findViewById(R.id.overdue_tv);
        TextView createLinkTv = dialogView.findViewById(R.id.create_link_tv);
        ImageView closeImg = dialogView.findViewById(R.id.close_img);
        overdueTv.setText(overdueText);
        overdueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overdueListener != null) {
                    overdueListener.onClick(v);
                }
            }
        });
        createLinkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createListener != null) {
                    createListener.onClick(v);
                }
                dismiss();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOverdueText(String overdueText) {
        overdueTv.setText(overdueText);
    }

    public void setCreateListener(View.OnClickListener listener) {
        createListener = listener;
    }

    public void setOverdueListener(View.OnClickListener listener) {
        overdueListener = listener;
    }

    public void showDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity, R.style.MyDialog).create();
        dialog.setCancelable(true);
        // As in ShareLinkDialog, the size and content view are applied after show().
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        if (dialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        dialog.setContentView(dialogView);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
