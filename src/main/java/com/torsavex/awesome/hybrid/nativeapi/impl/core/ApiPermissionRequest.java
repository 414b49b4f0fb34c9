/*
 * Handles a single permission request from the web page in two steps. execute reads the group's
 * status at once and returns an executing response, and the final status arrives later through the
 * callback given to setCallback. When the system must be asked, a dialog shows the caller's
 * rationale and its button starts the system request with code 10000. The bridge event
 * request_permission_finish then calls accept, which re-reads the status, answers and removes the
 * listener. parseParams, setCallback and execute must all run before that event, because accept
 * relies on the context, callback and result map they leave behind.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.PermissionUtils;
import com.torsavex.awesome.hybrid.webview.expend.SimpleDialog;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONObject;

@AutoRegister
@Target
public class ApiPermissionRequest implements NativeApi, Consumer {
    private final Params params;
    /**
     * Maps each group name to its last read status; insertion order is kept, so the first entry is
     * the requested group.
     */
    private Map<String, Integer> permissionResult = new LinkedHashMap<>();
    @NonNull
    private ResponseCallback callback;
    @Inject
    public WebViewWrapper webView;
    private Context context;

    public ApiPermissionRequest() {
        params = new Params();
    }

    @Override
    public void setCallback(@NonNull ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean parseParams(String params) {
        try {
            // All per-call state is reset first because the instance and its Params are reused; if
            // type or rationale is missing, verify then rejects the call.
            this.params.permissions.clear();
            permissionResult.clear();
            this.params.rationale = null;
            JSONObject jsonObject = new JSONObject(params);
            String type = jsonObject.getString("type");
            // Only one group is ever requested, taken from type.
            this.params.permissions.add(type);
            this.params.rationale = jsonObject.getString("rationale");
        } catch (Exception e) {
        }
        return this.params.verify();
    }

    @Override
    public Response execute(Context context) {
        // Stored because the dialog handler and accept run later and need it; it is cast to
        // Activity when the system request is made.
        this.context = context;
        checkAndRequest();
        return Response.executing(1, "executing", null);
    }

    public void checkAndRequest() {
        Set<String> systemPermissions = new HashSet<>();
        for (String group : params.permissions) {
            String permission = PermissionUtils.getPermissionForType(context, group);
            if (TextUtils.equals("unknown", permission)) {
                callback.onResponse(Response.error(-10008, "无效权限"));
                return;
            }
            int status = PermissionUtils.getPermissionStatus(context, permission);
            // Status 2 marks a permission that still has to be requested from the system; any
            // other status is reported as it is.
            if (status == 2) {
                systemPermissions.add(permission);
            }
            permissionResult.put(group, status);
        }
        if (systemPermissions.isEmpty()) {
            // With nothing to request, the answer comes at once and carries the status of the
            // single parsed group.
            callback.onResponse(Response.success(new Result(permissionResult.entrySet().iterator().next().getValue())));
        } else {
            new SimpleDialog.Builder(context, true)
                    .setTitle("提示")
                    .setMessage(params.rationale)
                    .setOneBtnClickListener(v -> {
                        requestSystemPermissions(systemPermissions, v);
                    }).create()
                    .show();
        }
    }

    private void requestSystemPermissions(Set<String> systemPermissions, View v) {
        // Registered just before the request so that the bridge routes the result event to accept.
        webView.getBridge().registerHandler("request_permission_finish", this);
        // 10000 is the request code that accept matches.
        ActivityCompat.requestPermissions((Activity) context, systemPermissions.toArray(new String[0]), 10000);
    }

    @Override
    public void accept(Object o) {
        if (o instanceof Integer) {
            int rcode = (int) o;
            // Other codes are ignored, which leaves the listener registered and the call
            // unanswered.
            if (rcode == 10000) {
                // Statuses are read again because the user's answer in the system dialog may have
                // changed them.
                for (String group : permissionResult.keySet()) {
                    String permission = PermissionUtils.getPermissionForType(context, group);
                    int status = PermissionUtils.getPermissionStatus(context, permission);
                    permissionResult.put(group, status);
                }
                callback.onResponse(Response.success(new Result(permissionResult.entrySet().iterator().next().getValue())));
                webView.getBridge().removeEventListener("request_permission_finish", this);
            }
        }

    }

    @Override
    public String getName() {
        return "requestPermission";
    }

    private static class Result extends Model {

        public final Integer status;

        private Result(Integer status) {
            this.status = status;
        }
    }

    private static class Params extends Request {
        public ArrayList<String> permissions = new ArrayList<>();
        public String rationale;

        @Override
        public boolean verify() {
            return !permissions.isEmpty() && !TextUtils.isEmpty(rationale);
        }
    }
}
