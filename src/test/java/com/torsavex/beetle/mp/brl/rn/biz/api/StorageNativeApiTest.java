package com.torsavex.beetle.mp.brl.rn.biz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.torsavex.beetle.mp.bsal.api.IAIService;
import com.torsavex.beetle.mp.bsl.ai.AIServiceImpl;
import com.torsavex.galaxy.common.base.Common;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageNativeApiTest {

    @Test
    public void storageCallsAreLoggedToTheAiServiceAndAnswered() {
        // The program's start (MainApplication names a tag); once per process.
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(RuntimeEnvironment.getApplication()).setTag("guagua"));
        }
        List<Object[]> answers = new ArrayList<>();

        new StorageNativeApi().execute(args("set", "k", "[1,2]"), answers::add);
        new StorageNativeApi().execute(args("", "k", ""), answers::add);

        assertEquals(2, answers.size());
        List<String> log = ((AIServiceImpl) Common.getService(IAIService.class)).getLogMsgs();
        assertTrue(log.get(log.size() - 2).endsWith("action=set,key=k,value=[1,2]"));
        assertEquals(0, code(answers.get(0)));
        // An empty action is refused.
        assertEquals(-1, code(answers.get(1)));
    }

    private static JavaOnlyMap args(String action, String key, String value) {
        JavaOnlyMap map = new JavaOnlyMap();
        map.putString("action", action);
        map.putString("key", key);
        map.putString("value", value);
        return map;
    }

    private static int code(Object[] answer) {
        return ((Number) ((ReadableMap) answer[0]).toHashMap().get("code")).intValue();
    }
}
