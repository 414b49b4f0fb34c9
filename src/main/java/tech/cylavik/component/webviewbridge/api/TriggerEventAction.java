/*
 * Takes an event id and optional params from a JSON message in checkParams and passes them to the
 * static reporter in execute, so checkParams must run first on the same instance.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 触发埋点事件：参数 eventId 与可选的 params，交给宿主设置的 impl 上报
 */
public class TriggerEventAction extends BaseJsAction {

    public static EventReporter impl;

    private String eventId;
    private JSONObject params;

    public interface EventReporter {
        void onEvent(String eventId, JSONObject params);
    }

    @Override
    public boolean checkParams(Object data) {
        if (!(data instanceof JSONObject)) {
            return false;
        }
        // A missing eventId becomes an empty string and fails the check below; params is null when
        // absent or not an object.
        eventId = ((JSONObject) data).optString("eventId");
        params = ((JSONObject) data).optJSONObject("params");
        return !TextUtils.isEmpty(eventId);
    }

    @Override
    public Object execute(Activity activity) {
        if (impl != null) {
            impl.onEvent(eventId, params);
        }
        return null;
    }

    @Override
    public String getActionName() {
        return "triggerEvent";
    }
}
