/*
 * Runs StorageNativeApi with set, get, remove and empty actions, each through a new instance. A
 * value set by one instance is therefore read back by another. Answers are appended in call order
 * and read back by index. The code and data helpers unpack the answer map.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.torsavex.galaxy.common.base.Common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageNativeApiTest {

    @Test
    public void aStoredValueIsReadBackAndAnEmptyActionIsRefused() {
        // The program's start (MainApplication names a tag); once per process.
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        List<Object[]> answers = new ArrayList<>();

        // The value goes in as the string "[1,2]" and comes back as that same string.
        new StorageNativeApi().execute(args("set", "k", "[1,2]"), answers::add);
        new StorageNativeApi().execute(args("get", "k", ""), answers::add);
        // The key is still given here, so the refusal comes from the action alone.
        new StorageNativeApi().execute(args("", "k", ""), answers::add);

        assertEquals(3, answers.size());
        assertEquals(0, code(answers.get(0)));
        assertEquals("[1,2]", data(answers.get(1)).get("value"));
        // An empty action is refused.
        assertEquals(-1, code(answers.get(2)));
    }

    /**
     * Builds the params map with all three keys, putting empty strings rather than leaving a key
     * out.
     */
    private static JavaOnlyMap args(String action, String key, String value) {
        JavaOnlyMap map = new JavaOnlyMap();
        map.putString("action", action);
        map.putString("key", key);
        map.putString("value", value);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Object[] answer) {
        // Returns the answer's "data" entry as a plain map. A missing entry gives null.
        return (Map<String, Object>) ((ReadableMap) answer[0]).toHashMap().get("data");
    }

    private static int code(Object[] answer) {
        // "code" is read through Number because the converted map may hold it as a Double.
        // intValue turns 0 or -1 into an int.
        return ((Number) ((ReadableMap) answer[0]).toHashMap().get("code")).intValue();
    }

    @Test
    public void removeAnswersTheValueItRemoved() {
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        List<Object[]> answers = new ArrayList<>();

        new StorageNativeApi().execute(args("set", "gone", "[3]"), answers::add);
        // remove answers with the value it removed, "[3]".
        new StorageNativeApi().execute(args("remove", "gone", ""), answers::add);
        new StorageNativeApi().execute(args("get", "gone", ""), answers::add);

        assertEquals("[3]", data(answers.get(1)).get("value"));
        // Once the key is removed, get answers an empty string rather than null.
        assertEquals("", data(answers.get(2)).get("value"));
    }
}
