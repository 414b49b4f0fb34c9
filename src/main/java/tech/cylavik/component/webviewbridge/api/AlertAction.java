/*
 * Shows a modal dialog with one button on behalf of the page and reports the tap back through the
 * bridge callback. checkParams reads the title, the message and the button text into fields. The
 * base class's request calls asyncExecute only after that check passes, so asyncExecute relies on
 * those fields being set. The dialog is built on the UI thread from the shared simple dialog
 * layout and kept in a field, so setTitleBackGroundColor can recolor its title panel once it
 * exists.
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

public class AlertAction extends AsyncBaseJsAction {

    /**
     * Value sent to the page as {"value": 0} when the single button is tapped.
     */
    private final int YES = 0;
    private final int CLOSE = 1;

    /**
     * The most recently created dialog. It is null until the runnable in asyncExecute has run,
     * which is why setTitleBackGroundColor checks it.
     */
    private DialogPlus dialog;

    private String title;
    private String message;
    private String btnText;

    @Override
    public void asyncExecute(final Activity activity, final WVJBWebViewClient.WVJBResponseCallback callback) {
        if (activity != null) {
            // Views and dialogs must be created on the main thread, and the bridge request may
            // arrive on another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup viewGroup = (ViewGroup) activity.getLayoutInflater().inflate(
                            R.layout.wb_dialog_simple, null);

                    // shownDialog captures this particular dialog, so the click handler dismisses
                    // the dialog it belongs to even if a later call replaces the dialog field.
                    final DialogPlus shownDialog = dialog = DialogPlus.newDialog(activity)
                            .setContentHolder(new ViewHolder(viewGroup))
                            .setGravity(Gravity.CENTER)
                            .setCancelable(false)
                            .create();

                    ((TextView) dialog.getHolderView().findViewById(R.id.title)).setText(title);
                    ((TextView) dialog.getHolderView().findViewById(R.id.message)).setText(message);

                    // The shared layout carries both button panels. Hiding the two-button panel
                    // and showing the one-button panel turns it into an alert.
                    dialog.getHolderView().findViewById(R.id.two_btn_panel).setVisibility(View.GONE);
                    dialog.getHolderView().findViewById(R.id.one_btn_panel).setVisibility(View.VISIBLE);

                    ((Button) dialog.getHolderView().findViewById(R.id.one_btn)).setText(btnText);

                    dialog.getHolderView().findViewById(R.id.one_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The reply is sent before the dialog is dismissed, so the page
                            // receives {"value":0} even if dismissal has side effects.
                            callback.callback(getClickObject(YES));
                            shownDialog.dismiss();
                        }
                    });

                    dialog.show();

                }
            });
        } else {
            // With no activity the callback is never invoked, so the page gets no reply at all.
            Log.d("AlertAction", "activity is null");
        }

    }

    /**
     * Wraps the button value in a JSON object. put only throws for a null key, so with this
     * constant key the catch does not run.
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
        // Params that are not a JSONObject fail the check. optString returns "" for missing keys,
        // so a missing title or message fails the check. A missing btn_text falls back to "确定".
        if (!(params instanceof JSONObject)) {
            return false;
        }
        JSONObject paramsObject = (JSONObject) params;
        this.title = paramsObject.optString("title");
        this.message = paramsObject.optString("message");
        this.btnText = paramsObject.optString("btn_text", "确定");

        // An explicitly empty btn_text is returned as it is rather than replaced by the default,
        // so it fails the check. For example, {"title":"T","message":"M"} passes, while
        // {"title":"T"} fails and request answers with the params-error object.
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(message) && !TextUtils.isEmpty(btnText);
    }

    @Override
    public String getActionName() {
        return "alert";
    }

    /**
     * 对外提供能设置dialogTitle背景颜色的方法
     *
     * @param color 颜色
     */
    public void setTitleBackGroundColor(int color) {
        // Before the first asyncExecute has run on the UI thread there is no dialog, so the call
        // is ignored. After show, it recolors the visible title panel.
        if (dialog != null) {
            dialog.getHolderView().findViewById(R.id.title_panel).setBackgroundColor(color);
        }
    }
}
