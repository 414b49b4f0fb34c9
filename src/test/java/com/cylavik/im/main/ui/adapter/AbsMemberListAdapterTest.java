/*
 * Checks the local member search of ContactAdapter. The search hands its result back through the
 * main looper, and the test's listener counts finished searches. One test shows that a shorter
 * keyword searches the whole member list again. The other shows that recover drops a result still
 * queued on the main looper and brings back every member.
 */
package com.cylavik.im.main.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AbsMemberListAdapterTest {

    /** A group's local member search: shortening the keyword brings back the members it matches again. */
    @Test
    public void aShorterKeywordFindsTheMembersAgain() throws Exception {
        List<PeerEntity> members = new ArrayList<>();
        for (String name : new String[]{"Anna", "Andy"}) {
            UserEntity user = new UserEntity();
            // Uins 1 and 2 come from the list size before each add.
            user.setUin(members.size() + 1);
            user.setName(name);
            members.add(user);
        }
        ContactAdapter adapter = new ContactAdapter(members);
        AtomicInteger searches = new AtomicInteger();
        // Each finished search bumps the counter, which lets the test wait for one search at a
        // time.
        adapter.setOnSearchListener(hasResult -> searches.incrementAndGet());

        adapter.onSearch("Ann", 3);
        assertTrue(UiRun.waitUntil(() -> searches.get() == 1));
        // With "Ann" only Anna matches; with "An" both Anna and Andy match, so the count must grow
        // from 1 to 2.
        assertEquals(1, adapter.getCount());
        adapter.onSearch("An", 3);
        assertTrue(UiRun.waitUntil(() -> searches.get() == 2));
        assertEquals(2, adapter.getCount());
        adapter.release();
    }

    /** Clearing the search while its finished result waits on the main thread brings back every member. */
    @Test
    public void aClearedSearchDropsAResultStillOnItsWay() throws Exception {
        List<PeerEntity> members = new ArrayList<>();
        for (String name : new String[]{"Anna", "Bob"}) {
            UserEntity user = new UserEntity();
            user.setUin(members.size() + 1);
            user.setName(name);
            members.add(user);
        }
        ContactAdapter adapter = new ContactAdapter(members);
        // Drains setup work first, so that later the only queued main-looper task is the search
        // result.
        ShadowLooper.idleMainLooper();

        adapter.onSearch("Ann", 3);
        // the search thread hands its result to the main thread, which has not run it yet
        for (int look = 0; look < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); look++) {
            Thread.sleep(20);
        }
        assertTrue(!shadowOf(Looper.getMainLooper()).isIdle());
        // recover runs while the Anna-only result is still queued; after idling, both members must
        // be shown.
        adapter.recover();
        ShadowLooper.idleMainLooper();
        assertEquals(2, adapter.getCount());
        adapter.release();
    }
}
