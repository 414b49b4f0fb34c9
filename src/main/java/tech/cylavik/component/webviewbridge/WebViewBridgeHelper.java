/*
 * Holds bridge configuration in one lazily created shared instance: a context stored by init, a
 * host allow-list, and two caller-supplied callbacks for device info and register checks. isInit
 * reports whether init has stored a context, and callers can return notInitObject or
 * paramsErrorObject as ready-made JSON error replies. Callers get the instance through
 * getsInstance, call init before relying on getContext, and set the callbacks; each getter returns
 * null until its setter runs.
 */
package tech.cylavik.component.webviewbridge;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewBridgeHelper {
    private static WebViewBridgeHelper sInstance;
    private List<String> defaultWhiteList;
    private QueryDeviceInfo queryDeviceInfo;
    private RegisterHandlerListener registerListener;
    private Context context;

    public interface QueryDeviceInfo {
        String getDeviceInfo();
    }

    public interface RegisterHandlerListener {
        boolean isCanRegister(String response);
    }

    private WebViewBridgeHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * field below is shared by all callers.
     */
    public static WebViewBridgeHelper getsInstance() {
        if (sInstance == null) {
            sInstance = new WebViewBridgeHelper();
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    public List<String> getDefaultWhiteList() {
        // 不能为empty
        if (defaultWhiteList == null || defaultWhiteList.isEmpty()) {
            defaultWhiteList = new ArrayList<>();
            defaultWhiteList.add("site-one.example");
            defaultWhiteList.add("site-two.example");
            defaultWhiteList.add("static-host.example");
            defaultWhiteList.add("apps-host.example");
            defaultWhiteList.add("cloud-host.example");
            defaultWhiteList.add("net-host.example");
            defaultWhiteList.add("market-host.example");
        }
        return defaultWhiteList;
    }

    public RegisterHandlerListener getRegisterListener() {
        return registerListener;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * True only after init has received a non-null context; calling init with null makes this
     * false again.
     */
    public boolean isInit() {
        return context != null;
    }

    public JSONObject notInitObject() {
        JSONObject notInit = new JSONObject();
        try {
            // The code is stored as a JSON string, not a number: "-2" here versus "-1" from
            // paramsErrorObject.
            notInit.put("error", "-2");
            notInit.put("msg", "WebViewBridgeHelper is not init");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notInit;
    }

    public JSONObject paramsErrorObject() {
        JSONObject error = new JSONObject();
        try {
            error.put("error", "-1");
            error.put("msg", "参数错误");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return error;
    }

    /**
     * Returns null until setQueryDeviceInfo has been called.
     */
    public QueryDeviceInfo queryDeviceInfo() {
        return queryDeviceInfo;
    }

    public void setQueryDeviceInfo(QueryDeviceInfo queryDeviceInfo) {
        this.queryDeviceInfo = queryDeviceInfo;
    }

    public void setRegisterListener(RegisterHandlerListener registerListener) {
        this.registerListener = registerListener;
    }
}
