/*
 * Checks the local event bus through a Recorder handler that maps a single event id to a callback
 * storing each payload and the thread it ran on. The test registers the handler twice and posts
 * once from a worker thread and once with an id the handler leaves unmapped. It then runs the main
 * looper and expects exactly one delivery, made on the main thread. Next it posts with a delay and
 * moves Robolectric's virtual clock past it. Finally it unregisters the handler and checks that
 * later posts no longer reach it.
 */
package com.cylavik.im.main.event;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The local event bus: posts reach registered handlers on the main thread, in order, once each. */
@RunWith(RobolectricTestRunner.class)
public class LocalEventManagerTest {

    /**
     * Handler under test; got and threads grow together, one entry per delivered event, so index i
     * of each describes the same delivery.
     */
    private static class Recorder extends EventHandler {
        final List<Object> got = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Override
        protected Map<Integer, RunnableEvent> createEventMap() {
            Map<Integer, RunnableEvent> map = new HashMap<>();
            // Only 268435488 has an entry, so an event with any other id finds nothing in this map
            // and adds nothing to got.
            map.put(268435488, new RunnableEvent() {
                @Override
                public void run(Object obj) {
                    got.add(obj);
                    threads.add(Thread.currentThread());
                }
            });
            return map;
        }
    }

    @Test
    public void postFromAnotherThreadRunsOnMainOnceAndOnlyForMappedIds() throws Exception {
        LocalEventManager bus = LocalEventManager.getInstance();
        Recorder r = new Recorder();
        bus.registerHandler(r);
        bus.registerHandler(r); // a second registration is ignored
        try {
            // join makes sure the worker's post has been handed to the bus before the main looper
            // is run below.
            Thread t = new Thread(() -> bus.postEvent(268435488, "peer"));
            t.start();
            t.join();
            bus.postEventNoData(268435457); // an id the handler doesn't map
            // Delivery waits for the main looper, so nothing reaches got until this call runs its
            // queued work.
            ShadowLooper.idleMainLooper();
            // One entry, not two, shows two things: the repeated registration added no second
            // delivery, and the unmapped id 268435457 was dropped.
            assertEquals(1, r.got.size());
            assertEquals("peer", r.got.get(0));
            assertEquals(Looper.getMainLooper().getThread(), r.threads.get(0));

            bus.postEventDelayed(268435488, 500, "later");
            // The delay is 500 ms of virtual time, so 400 ms falls short and got still holds one
            // entry; another 200 ms (600 in all) passes the delay and the second payload arrives.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            assertEquals(1, r.got.size());
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals("later", r.got.get(1));
        } finally {
            // getInstance hands back one shared bus, so the handler is removed even when an
            // assertion above fails.
            bus.unregisterHandler(r);
        }
        bus.postEvent(268435488, "gone");
        ShadowLooper.idleMainLooper();
        // After unregistering, "gone" is posted and the looper run, yet got stays at two entries.
        assertEquals(2, r.got.size());
    }
}
