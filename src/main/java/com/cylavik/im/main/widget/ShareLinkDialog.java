/*
 * Shows a full-screen dialog with a shared file's link, extraction code and expiry date. The
 * constructor inflates and fills the views, copies the link and code to the clipboard, and shows
 * the dialog at once. The copy and undo buttons run an optional external listener first and then
 * dismiss the dialog, and the close icon only dismisses it. show() redisplays the same dialog
 * after it has been dismissed.
 */
package com.cylavik.im.main.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;

public class ShareLinkDialog {
    private Context context;
    private String overdueDate;
    private String extractCode;
    private String linkUrl;    //分享的链接

    private View dialogView;

    private TextView linkTv;   //分享的链接
    private TextView extractCodeTv;   //提取码
    private TextView overdueDateTv;   //有效期
    private TextView undoShareTv;     //取消共享
    private TextView copyLinkTv;      //复制链接
    private ImageView closeImg;

    private View.OnClickListener copyLinkListener;
    private View.OnClickListener undoShareListener;
    private AlertDialog dialog;

    //设置是否可以点击消失
    private boolean cancelable = true;

    public ShareLinkDialog(Context context, String overdueDate, String extractCode, String linkUrl){
        this.context = context;
        this.overdueDate = overdueDate;
        this.extractCode = extractCode;
        this.linkUrl = linkUrl;
        // Views must exist before showDialog, because the dialog's content is set to dialogView.
        initViews(context);
        showDialog(context);
    }

    public void setUndoShareListener(View.OnClickListener listener){
        undoShareListener = listener;
    }

    private void showDialog(Context context){
        dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        dialog.setCancelable(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        // The window is sized after show(), once it exists, and stretched to fill the screen
        // before the content view is attached.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.setContentView(dialogView);
    }

    /**
     * Builds two lines, for example link "u" and code "c" give "文件url：u" then "提取码：c", used for
     * both clipboard copies.
     */
    private String buildShareText(){
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("文件url：");
        stringBuilder.append(linkUrl);
        stringBuilder.append("\n");
        stringBuilder.append("提取码：");
        stringBuilder.append(extractCode);
        return stringBuilder.toString();
    }

    private void initViews(Context context){
        dialogView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_share_link, null);
        linkTv = dialogView.findViewById(R.id.link_tv);
        extractCodeTv = dialogView.findViewById(R.id.extract_code_tv);
        overdueDateTv = dialogView.findViewById(R.id.overdue_date_tv);
        undoShareTv = dialogView.findViewById(R.id.undo_share_tv);
        copyLinkTv = dialogView.findViewById(R.id.copy_link_tv);
        closeImg = dialogView.findViewById(R.id.close_img);
        linkTv.setText(linkUrl);
        extractCodeTv.setText(extractCode);
        overdueDateTv.setText(overdueDate);
        // The share text is copied as soon as the dialog is built, before the user taps the copy
        // button.
        CommonUtils.getInstance().copyToClipboard(this.context, buildShareText());
        bindListeners();
    }

    private void bindListeners(){
        if(copyLinkTv != null){
            copyLinkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (copyLinkListener != null) {
                        copyLinkListener.onClick(v);
                    }
                    // Copies the text again on an explicit tap, confirms with a toast, then closes
                    // the dialog.
                    CommonUtils.getInstance().copyToClipboard(context, buildShareText());
                    ToastUtils.showResId(context, R.string.link_extract_code_has_copied);
                    dialog.dismiss();
                }
            });
        }
        if(undoShareTv != null){
            undoShareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The external undo handler, if set, runs before the dialog closes, so it can
                    // still use the dialog's views.
                    if (undoShareListener != null) {
                        undoShareListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show(){
        // The constructor always creates the dialog, so normally only the else branch runs and
        // shows the same dialog again if it is hidden.
        if(dialog == null){
            showDialog(context);
        }else{
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    public interface OnCancelListener {
    }
}
