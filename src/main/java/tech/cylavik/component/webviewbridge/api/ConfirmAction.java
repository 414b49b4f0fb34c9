/*
 * Shows a modal dialog with two buttons for the page and reports which button was tapped.
 * checkParams reads the title, the message and both button texts, and requires all four to be
 * non-empty. Only then does request call asyncExecute, which builds the dialog on the UI thread
 * from the shared simple layout. The left button sends {"value":0} and the right button sends
 * {"value":1}, and each then dismisses the dialog. The dialog is kept in a field so
 * setTitleBackGroundColor can recolor its title panel.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.R;
import tech.cylavik.component.webviewbridge.WVJBWebViewClient;

public class ConfirmAction extends AsyncBaseJsAction {

    /**
     * Reply for the right button. NO (0) is the reply for the left button.
     */
    private final int YES = 1;
    private final int NO = 0;
    private final int CLOSE = 2;

    /**
     * The click handlers dismiss whatever this field holds at the moment of the tap, so they
     * assume only one confirm dialog is open at a time.
     */
    private DialogPlus dialog;

    private String title;
    private String message;
    private String okBtnText;
    private String noBtnText;

    @Override
    public void asyncExecute(final Activity activity, final WVJBWebViewClient.WVJBResponseCallback callback) {
        if (activity != null) {
            // Views and dialogs must be created on the main thread, and the request may arrive on
            // another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup viewGroup = (ViewGroup) activity.getLayoutInflater().inflate(
                            R.layout.wb_dialog_simple, null);

                    dialog = DialogPlus.newDialog(activity)
                            .setContentHolder(new ViewHolder(viewGroup))
                            .setGravity(Gravity.CENTER)
                            .setCancelable(false)
                            .create();

                    ((TextView) dialog.getHolderView().findViewById(R.id.title)).setText(title);
                    ((TextView) dialog.getHolderView().findViewById(R.id.message)).setText(message);

                    // The reverse of the alert layout: the two-button panel is shown and the
                    // single-button panel is hidden.
                    dialog.getHolderView().findViewById(R.id.two_btn_panel).setVisibility(View.VISIBLE);
                    dialog.getHolderView().findViewById(R.id.one_btn_panel).setVisibility(View.GONE);

                    ((Button) dialog.getHolderView().findViewById(R.id.left_btn)).setText(noBtnText);

                    dialog.getHolderView().findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The reply is sent before dismissal. The left button carries
                            // no_btn_text and maps to value 0.
                            callback.callback(getClickObject(NO));
                            dialog.dismiss();
                        }
                    });

                    ((Button) dialog.getHolderView().findViewById(R.id.right_btn)).setText(okBtnText);

                    dialog.getHolderView().findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.callback(getClickObject(YES));
                            dialog.dismiss();
                        }
                    });

                    dialog.show();


                }
            });
        } else {
            // With no activity the callback is never invoked, so the page gets no reply.
            Log.d("ConfirmAction", "activity is null");
        }
    }

    /**
     * put only throws for a null key, so with this constant key the catch does not run.
     */
    private JSONObject getClickObject(int value) {
        JSONObject result = new JSONObject();

        try {
            result.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean checkParams(Object params) {
        JSONObject paramsObject = (JSONObject) params;
        this.title = paramsObject.optString("title");
        this.message = paramsObject.optString("message");
        this.okBtnText = paramsObject.optString("yes_btn_text");
        this.noBtnText = paramsObject.optString("no_btn_text");

        // All four values must be present. For example,
        // {"title":"T","message":"M","yes_btn_text":"OK"} fails because no_btn_text is missing,
        // and request answers with the params-error object instead of showing a dialog.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(okBtnText) && !TextUtils.isEmpty(noBtnText);
    }

    @Override
    public String getActionName() {
        return "confirm";
    }

    /**
     * 对外提供能设置dialogTitle背景颜色的方法
     *
     * @param color 颜色
     */
    public void setTitleBackGroundColor(int color) {
        // Before the first dialog has been created the call is ignored. After show, it recolors
        // the visible title panel.
        if (dialog != null) {
            dialog.getHolderView().findViewById(R.id.title_panel).setBackgroundColor(color);
        }
    }
}
