/*
 * Checks that the module JS reaches as "CHDNativeAPI" sends a call to the handler registered under
 * its name, and reports an unknown name both through the callback and through the synchronous
 * call. The broadcast handler's effect is seen through the default EventBus. The receiver is
 * subscribed before the call and removed after it. Every callback invocation is kept as its
 * argument array, so replies are indexed in call order.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.torsavex.beetle.mp.brl.rn.biz.api.BroadcastAllContainerNativeApi;
import com.torsavex.beetle.mp.bsal.api.IHybridService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** JS calls CHDNativeAPI.callNativeAPI(name, params, callback); the module hands it to the API of that name. */
@RunWith(RobolectricTestRunner.class)
public class CHDNativeApiModuleTest {

    /**
     * Keeps each BroadcastAllContainerEvent delivered on the default bus, in arrival order, so the
     * assertions can read its name and data.
     */
    public static class Receiver {
        final List<IHybridService.BroadcastAllContainerEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(IHybridService.BroadcastAllContainerEvent event) {
            events.add(event);
        }
    }

    @Test
    public void dispatchesByNameAndReportsUnknownNames() throws Exception {
        CHDNativeApiModule module = new CHDNativeApiModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        assertEquals("CHDNativeAPI", module.getName());
        module.register("broadcastAllContainer", new BroadcastAllContainerNativeApi());

        Receiver receiver = new Receiver();
        // Subscribed before the call so the broadcast reaches it. The event count is asserted
        // after unsubscribing, so delivery must happen while the call runs.
        EventBus.getDefault().register(receiver);
        List<Object[]> replies = new ArrayList<>();
        try {
            JavaOnlyMap params = new JavaOnlyMap();
            params.putString("action", "refreshOrder");
            params.putString("orderId", "42");
            // replies::add stores the whole argument array of each callback invocation, so
            // replies.get(0)[0] is the first argument of the first reply.
            module.callNativeAPI("broadcastAllContainer", params, replies::add);
        } finally {
            EventBus.getDefault().unregister(receiver);
        }
        assertEquals(1, replies.size());
        // On success the first argument is a map whose numeric "code" is 0. It is read as a double
        // and compared with a delta of 0.
        assertEquals(0, ((ReadableMap) replies.get(0)[0]).getDouble("code"), 0);
        assertEquals(1, receiver.events.size());
        assertEquals("refreshOrder", receiver.events.get(0).eventName);
        assertEquals("42", receiver.events.get(0).data.getString("orderId"));

        // For an unknown name, the first argument is the failure code itself, not a map. The
        // second is a message that starts with "ApiIsNull(" plus the name.
        module.callNativeAPI("noSuchApi", null, replies::add);
        assertEquals(ICHDNativeApiInfo.RESPONSE_CODE_FAILURE, replies.get(1)[0]);
        assertTrue(((String) replies.get(1)[1]).startsWith("ApiIsNull(noSuchApi)"));

        // The synchronous path returns its answer as a map, and an unknown name gives code -1.
        WritableMap sync = module.callNativeAPISync("noSuchApi", null);
        assertEquals(-1, sync.getDouble("code"), 0);
    }
}
