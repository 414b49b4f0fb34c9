/*
 * Serves the storage bridge call, a key-value store backed by LocalStorage on the application
 * context. execute reads action, key and value from the arguments, logs them through IAIService,
 * then runs set, get, remove or clear. For set, get and remove, the reply's value is the relevant
 * string parsed by JsonUtil as a list and re-serialized, or "" when that list is empty. An empty
 * action fails with -1 before any storage work, and an exception during the action fails with -1
 * and a data-error message.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import android.text.TextUtils;
import android.util.Log;

import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.bsal.api.IAIService;
import com.torsavex.beetle.mp.bsl.utils.JsonUtil;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.auto.service.AutoService;

import java.util.ArrayList;
import java.util.List;

import tech.cylavik.component.webviewbridge.sqlite.LocalStorage;

/**
 * 数据存储
 */
@AutoService(ICHDNativeApiInfo.class)
public class StorageNativeApi implements ICHDNativeApiInfo {

    /**
     * Action names are compared exactly, case included, with TextUtils.equals against the action
     * argument.
     */
    public static final String SET = "set";
    public static final String GET = "get";
    public static final String REMOVE = "remove";
    public static final String CLEAR = "clear";

    /**
     * These three fields hold the arguments of the latest execute call and are overwritten on each
     * call; value is also reused for the results of get and remove.
     */
    private String action;
    private String key;
    private String value;

    private static final String ACTION_NAME_KEY = "action";
    private static final String KEY_NAME_KEY = "key";
    private static final String VALUE_NAME_KEY = "value";

    public StorageNativeApi() {
        Log.e("rnAPI", "--StorageNativeApi-");
    }

    @Override
    public void execute(ReadableMap args, Callback callback) {
        // With null args all three become empty strings, and the empty action then fails below.
        action = args != null ? args.getString(ACTION_NAME_KEY) : "";
        key = args != null ? args.getString(KEY_NAME_KEY) : "";
        value = args != null ? args.getString(VALUE_NAME_KEY) : "";

        Common.getService(IAIService.class).appendLogMsg("rn调用storage：", "action=" + action + ",key=" + key + ",value=" + value);

        if (TextUtils.isEmpty(action)) {
            ICHDNativeApiInfo.Companion.callbackFailure(callback, -1, "action为空", null);
            return;
        }

        if (action != null) {
            try {
                // A new LocalStorage is created on every call from the application context, so no
                // store handle is kept between calls.
                LocalStorage localStorage = new LocalStorage(Common.getInstance().getApplicationContext());
                if (TextUtils.equals(action, SET)) {
                    // set stores the raw string, but the reply echoes it only in list-normalized
                    // form. A stored "[1,2]" is answered with JsonUtil's serialization of the
                    // parsed list, and a value whose parsed list is empty is answered with "".
                    localStorage.set(key, value);
                    List<Object> data = null;
                    data = JsonUtil.parseList(value, Object.class);
                    WritableMap info = Arguments.createMap();
                    if (EmptyUtil.isEmpty(data)) {
                        info.putString("value", "");
                    } else {
                        info.putString("value", JsonUtil.toJson(data));
                    }
                    ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "", info);
                } else if (TextUtils.equals(action, GET)) {
                    // get replaces the value field with the string stored under key, which is then
                    // normalized the same way.
                    value = localStorage.get(key);
                    List<Object> data = null;
                    data = JsonUtil.parseList(value, Object.class);
                    WritableMap info = Arguments.createMap();
                    if (EmptyUtil.isEmpty(data)) {
                        info.putString("value", "");
                    } else {
                        info.putString("value", JsonUtil.toJson(data));
                    }
                    ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "", info);
                } else if (TextUtils.equals(action, REMOVE)) {
                    // remove uses the string that LocalStorage.remove returns for key as the reply
                    // value.
                    value = localStorage.remove(key);
                    List<Object> data = null;
                    data = JsonUtil.parseList(value, Object.class);
                    WritableMap info = Arguments.createMap();
                    if (EmptyUtil.isEmpty(data)) {
                        info.putString("value", "");
                    } else {
                        info.putString("value", JsonUtil.toJson(data));
                    }
                    ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "", info);
                } else if (TextUtils.equals(action, CLEAR)) {
                    // clear empties the store and replies with an empty map that has no value key.
                    localStorage.clear();
                    WritableMap info = Arguments.createMap();
                    ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "", info);
                }
            } catch (Exception e) {
                ICHDNativeApiInfo.Companion.callbackFailure(callback, -1, "数据异常", null);
            }
        }
    }

    // 将列表中的每一项转为JSON字符串后返回数组
    public ReadableArray getArray(List<Object> items) {
        // Returns null when serializing any item throws; a null items list also ends here through
        // the caught exception.
        try {
            List valueList = new ArrayList();
            for (Object item : items) {
                valueList.add(JsonUtil.toJson(item));
            }
            return Arguments.fromList(valueList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getName() {
        return "storage";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext context) {
        // The context is not needed because the store is opened on Common's application context.
        return new StorageNativeApi();
    }
}
