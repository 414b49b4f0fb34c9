/*
 * Tests the write queue of BraImpl against an in-memory Store whose puts on the writer thread
 * block on a latch. open() sends a first put and waits until the writer is stuck inside it, so
 * every later put stays pending. The tests then check reads and commits against that backlog and
 * open the gate to let the queue drain. The last test builds the store from a configuration with a
 * password and checks which password matches the owner.
 */
package com.torsavex.galaxy.bra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.main.ui.UiRun;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BraImplTest {

    /** Rows in memory; the write thread's first put waits until the gate opens, so later puts stay queued. */
    private static final class GatedStore implements Store<Entity<byte[]>> {
        final Map<String, Entity<byte[]>> rows = new ConcurrentHashMap<>();
        final CountDownLatch writerWaiting = new CountDownLatch(1);
        final CountDownLatch gate = new CountDownLatch(1);

        @Override
        public long put(String key, Entity<byte[]> entity) {
            // Only puts on the thread named Bra-WriteDispatcher block here; puts from any other
            // thread are stored at once.
            if ("Bra-WriteDispatcher".equals(Thread.currentThread().getName())) {
                // Signals open() that the writer has entered its first put.
                writerWaiting.countDown();
                try {
                    // The wait is bounded at 30 s, so a gate that never opens cannot block the
                    // writer forever; after the timeout the put goes ahead.
                    gate.await(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and still stores the row.
                    Thread.currentThread().interrupt();
                }
            }
            rows.put(key, entity);
            return 1;
        }

        @Override
        public long remove(String key) {
            return rows.remove(key) != null ? 1 : 0;
        }

        @Override
        public Entity<byte[]> get(String key) {
            return rows.get(key);
        }

        @Override
        public boolean contains(String key) {
            return rows.containsKey(key);
        }
    }

    private static BraImpl open(GatedStore store) throws InterruptedException {
        BraImpl bra = new BraImpl("gated", 16, 0, store, GsonConverterFactory.create(), null, null);
        bra.putString("other", "first");
        // Once the writer is blocked inside the first put, every put made by the test waits in the
        // queue.
        assertTrue(store.writerWaiting.await(30, TimeUnit.SECONDS));
        return bra;
    }

    @Test
    public void aReadWhileWritesArePendingGetsTheLatestValue() throws Exception {
        GatedStore store = new GatedStore();
        BraImpl bra = open(store);
        bra.putString("k", "v1");
        bra.putString("k", "v2");
        // Clearing the cache means the read cannot be answered from memory, and the store holds
        // neither v1 nor v2 yet, so v2 has to come from the pending writes.
        bra.clearCache();

        assertEquals("v2", bra.getString("k", null));
        // Opening the gate lets the writer finish instead of waiting out its 30 s.
        store.gate.countDown();
    }

    @Test
    public void aCommitIsNotOverwrittenByAnEarlierQueuedPut() throws Exception {
        GatedStore store = new GatedStore();
        BraImpl bra = open(store);
        bra.putString("k", "old");
        // The commit of "new" is made while the earlier put of "old" still waits in the queue.
        assertTrue(bra.edit().putString("k", "new").commit());
        bra.putString("done", "yes");
        store.gate.countDown();

        // "done" was queued last, so waiting for it to reach the store gives the earlier puts time
        // to drain.
        assertTrue(UiRun.waitUntil(() -> store.rows.containsKey("done")));
        // Clearing the cache forces the read from the store, where the queued "old" must not have
        // replaced "new".
        bra.clearCache();
        assertEquals("new", bra.getString("k", null));
    }

    @Test
    public void theConfiguredPasswordIsTheOnlyOwner() {
        BraImpl bra = new BraImpl(new BraConfiguration("owned", 16, 0, new GatedStore(), "right".toCharArray()));

        // A wrong password is refused and only the configured one is accepted as the owner.
        assertFalse(bra.checkOwner("wrong".toCharArray()));
        assertTrue(bra.checkOwner("right".toCharArray()));
    }
}
