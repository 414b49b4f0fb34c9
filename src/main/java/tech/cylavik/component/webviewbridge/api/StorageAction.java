/*
 * Serves js key-value storage requests backed by LocalStorage: checkParams parses action, key and
 * value into fields, and execute runs the matching operation and wraps the outcome under a value
 * field. A fresh LocalStorage is created on each execute call.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.sqlite.LocalStorage;

/**
 * 存储：action 为 set/get/remove/clear，按 key 存取 value，结果 {"value": ...}
 */
public class StorageAction extends BaseJsAction {

    public static final String SET = "set";
    public static final String GET = "get";
    public static final String REMOVE = "remove";
    public static final String CLEAR = "clear";

    private String action;
    private String key;
    private String value;

    @Override
    public boolean checkParams(Object data) {
        if (!(data instanceof JSONObject)) {
            return false;
        }
        JSONObject params = (JSONObject) data;
        action = params.optString("action");
        key = params.optString("key");
        // A missing value becomes "", so a set without a value stores an empty string.
        value = params.optString("value");
        if (CLEAR.equals(action)) {
            return true;
        }
        // clear needs no key; set, get and remove need a non-empty key, and any other action fails
        // the check.
        return (SET.equals(action) || GET.equals(action) || REMOVE.equals(action)) && !TextUtils.isEmpty(key);
    }

    @Override
    public Object execute(Activity activity) {
        LocalStorage localStorage = new LocalStorage(activity);
        String result = null;
        if (SET.equals(action)) {
            localStorage.set(key, value);
            // set sends back the value it stored.
            result = value;
        } else if (GET.equals(action)) {
            result = localStorage.get(key);
        } else if (REMOVE.equals(action)) {
            result = localStorage.remove(key);
        } else if (CLEAR.equals(action)) {
            localStorage.clear();
        }
        JSONObject object = new JSONObject();
        try {
            // A null result, from clear or whenever LocalStorage returns null, is sent as "",
            // giving {"value":""}.
            object.put("value", result == null ? "" : result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String getActionName() {
        return "storage";
    }
}
