/*
 * Opens the dialer prefilled with a number sent from js; checkParams stores the number in a field
 * that execute then reads.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 拨打电话：打开拨号界面，参数 number
 */
public class MakePhoneCallAction extends BaseJsAction {

    private String number;

    @Override
    public boolean checkParams(Object data) {
        if (!(data instanceof JSONObject)) {
            return false;
        }
        // optString returns "" for a missing key, so a request without a number fails the check.
        number = ((JSONObject) data).optString("number");
        return !TextUtils.isEmpty(number);
    }

    @Override
    public Object execute(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        // No result is returned, so the reply to js carries no value.
        return null;
    }

    @Override
    public String getActionName() {
        return "makePhoneCall";
    }
}
