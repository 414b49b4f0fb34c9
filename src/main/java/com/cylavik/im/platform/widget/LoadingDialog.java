/*
 * Dialog that offers a plugin update, with the download size in megabytes in its title. onCreate
 * inflates the layout, stretches the window to full width and binds the four text views.
 * showByType shows the dialog first and then fills the title and body according to the status's
 * force type. Both buttons simply dismiss the dialog.
 */
package com.cylavik.im.platform.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylavik.im.platform.R;
import com.cylavik.im.platform.remote.bean.PluginStatus;

import java.text.DecimalFormat;

public class LoadingDialog extends Dialog {


    private PluginStatus pluginStatus;
    private TextView tvTitle, tvContent, tvOk, tvNo;
    private OnDialogClick onDialogClick;
    /**
     * Context used to resolve the formatted string resources in showByType.
     */
    private Context mContext;

    public LoadingDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvContent = (TextView) findViewById(R.id.dialog_content);
        tvOk = (TextView) findViewById(R.id.click_ok);
        tvNo = (TextView) findViewById(R.id.click_no);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no click handler is ever stored, so a click only closes the prompt
                dismiss();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no click handler is ever stored, so a click only closes the prompt
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);

        Window window = getWindow();
        // Copies the current window attributes first, so only width and height change and the rest
        // stay as they were.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(window.getAttributes());
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        // Back press and outside taps may close the dialog, even for force type 1.
        setCancelable(true);
        initView();
    }


    public void setOnDialogClick(OnDialogClick onDialogClick) {
    }

    public void showByType(PluginStatus pluginStatus) {
        // show() must come first: Dialog runs onCreate, and so initView, on the first show, and
        // the text views are null before that.
        super.show();
        this.pluginStatus = pluginStatus;
        StringBuilder builder = new StringBuilder();


        // Divides the total by 1024 twice. For example, 5,242,880 becomes 5.0, and the builder
        // then yields "(5.0M)". That text is inserted into the title string.
        float size = (float) (pluginStatus.getTotalProgress() / 1024.0 / 1024.0);
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String sizaStr = decimalFormat.format(size);


        builder.append("(");
        builder.append(sizaStr);
        builder.append("M)");

        // Type 1 uses the forced-update strings and type 2 the optional ones. Any other value
        // leaves the layout's default text.
        if (pluginStatus.getForceType() == 1) {
            String title = mContext.getString(R.string.dialog_force_title, builder.toString());
            tvTitle.setText(title);
            tvContent.setText(mContext.getString(R.string.dialog_force_content));


        }
        if (pluginStatus.getForceType() == 2) {
            String title = mContext.getString(R.string.dialog_select_title, builder.toString());

            tvTitle.setText(title);
            tvContent.setText(mContext.getString(R.string.dialog_select_content));

        }

    }

    public interface OnDialogClick {
    }
}
