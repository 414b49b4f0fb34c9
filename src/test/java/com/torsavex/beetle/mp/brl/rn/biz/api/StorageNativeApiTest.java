package com.torsavex.beetle.mp.brl.rn.biz.api;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** RN "storage": set keeps a JSON list under a key, get reads it back; an empty action fails. */
@RunWith(RobolectricTestRunner.class)
public class StorageNativeApiTest {

    private static ReadableMap call(StorageNativeApi api, String action, String key, String value) {
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("action", action);
        params.putString("key", key);
        params.putString("value", value);
        List<Object> replies = new ArrayList<>();
        api.execute(params, args -> replies.add(args[0]));
        assertEquals(1, replies.size());
        return (ReadableMap) replies.get(0);
    }

    @Test
    public void setThenGetReturnsTheStoredList() {
        // The program's start: the services registered by Common, IAIService among them.
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        StorageNativeApi api = new StorageNativeApi();

        ReadableMap set = call(api, "set", "orders", "[\"a1\",\"b2\"]");
        assertEquals(0, set.getDouble("code"), 0);

        ReadableMap got = call(api, "get", "orders", null);
        assertEquals(0, got.getDouble("code"), 0);
        assertEquals("[\"a1\",\"b2\"]", ((Map<?, ?>) got.toHashMap().get("data")).get("value"));

        ReadableMap failed = call(api, "", "orders", null);
        assertEquals(-1, failed.getDouble("code"), 0);
    }
}
