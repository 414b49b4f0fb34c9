/*
 * Shows a one-button alert dialog for the "alert" bridge action. The base class's handle calls
 * checkParams first, which reads title, message and button text from the JSON params into fields.
 * It then calls runAsync, which builds the dialog on the UI thread from those fields. The params
 * live in instance fields, so each request overwrites the previous one's values.
 */
package tech.eldanex.component.webviewbridge.api;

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

import tech.eldanex.component.webviewbridge.R;
import tech.eldanex.component.webviewbridge.WVJBWebViewClient;

public class AlertAction extends AsyncBaseJsAction {

    @Override
    public String getActionName() {
        return "alert";
    }

    private String title;
    private String message;
    private String buttonText;

    private final int resultCancel = 0;
    private final int resultConfirm = 1;

    /**
     * Wraps a result code as {"value": n} so that the callback gets a JSON object rather than a
     * bare int.
     */
    private JSONObject buildValueJson(int value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void runAsync(final Activity activity, final WVJBWebViewClient.WVJBResponseCallback callback) {
        // With no activity, no dialog appears and the callback is never answered.
        if (activity == null) {
            Log.d("AlertAction", "activity is null");
            return;
        }
        // Dialog views must be created and touched on the UI thread, so the whole build is posted
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup view = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.wb_dialog_simple, null);
                // setCancelable(false) stops back presses and outside touches from closing it, so
                // the button is the only way out.
                final DialogPlus dialog = DialogPlus.newDialog(activity).setContentHolder(new ViewHolder(view)).setGravity(Gravity.CENTER).setCancelable(false).create();
                ((TextView) dialog.getHolderView().findViewById(R.id.title)).setText(title);
                ((TextView) dialog.getHolderView().findViewById(R.id.message)).setText(message);
                // The shared layout holds both a two-button and a one-button panel, and only the
                // one-button panel is shown here.
                dialog.getHolderView().findViewById(R.id.two_btn_panel).setVisibility(View.GONE);
                dialog.getHolderView().findViewById(R.id.one_btn_panel).setVisibility(View.VISIBLE);
                ((Button) dialog.getHolderView().findViewById(R.id.one_btn)).setText(buttonText);
                dialog.getHolderView().findViewById(R.id.one_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replies with code 0 (resultCancel) and then closes the dialog.
                        callback.callback(buildValueJson(resultCancel));
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public boolean checkParams(Object param) {
        // param that is not a JSONObject fails the check.
        if (!(param instanceof JSONObject)) {
            return false;
        }
        JSONObject jsonObject = (JSONObject) param;
        title = jsonObject.optString("title");
        message = jsonObject.optString("message");
        // btn_text falls back to a default label only when the key is missing, so an explicitly
        // empty btn_text still fails the check below.
        buttonText = jsonObject.optString("btn_text","确定");
        if (!TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(message)
                && !TextUtils.isEmpty(buttonText)) {
            return true;
        }
        return false;
    }
}
