/*
 * Writes two contacts into the org tree, makes RxJava's io work run inline, then runs
 * SearchManager searches whose answers are posted to the main looper. The first search checks
 * contact matching by one Chinese character. The second case starts two searches before the looper
 * runs and expects only the later one to be reported, with its pinyin keyword matching a function
 * entry. The scheduler hook and the manager are reset in finally.
 */
package com.cylavik.im.main.utils.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Global search: a keyword finds contacts and, by pinyin, the file-transfer helper; a search overtaken by a newer keyword reports nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchManagerTest {

    /**
     * Collects each reported result in the order the callbacks arrive.
     */
    private final List<MultiSearchResult> done = Collections.synchronizedList(new ArrayList<>());

    private static String ids(List<PeerEntity> peers) {
        List<Long> ids = new ArrayList<>();
        for (PeerEntity peer : peers) {
            ids.add(peer.getEntityId());
        }
        return ids.toString();
    }

    @Test
    public void aKeywordFindsContactsAndFunctionsAndOnlyTheLatestSearchIsReported() throws Exception {
        StartedData.start();
        // The database is opened before any staff rows can be written.
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        List<UserEntity> staff = new ArrayList<>();
        for (long uin : new long[]{7001L, 7002L}) {
            UserEntity user = new UserEntity();
            user.setUin(uin);
            user.setName(uin == 7001L ? "张三" : "李四");
            user.setStatus(1);
            staff.add(user);
        }
        // Both users are written as the whole org tree, tagged with version v1.
        DBHelper.getInstance().updateOrgTreeAllEmp(staff, "v1");
        // each search's lookup runs as it is asked; its answer waits on the main looper until the looper runs
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            SearchManager.getInstance().search("张", done::add);
            ShadowLooper.idleMainLooper();
            // Only 7001, whose name contains the character, matches, and no function matches.
            assertEquals("[7001]", ids(done.get(0).contactResults));
            assertEquals(0, done.get(0).functionResults.size());

            done.clear();
            SearchManager.getInstance().search("李", done::add);
            // Both lookups finish inline before the looper runs, so both answers are pending at
            // once. The earlier one is dropped as overtaken.
            SearchManager.getInstance().search("wenjian", done::add);
            ShadowLooper.idleMainLooper();
            assertEquals(1, done.size());
            assertEquals("wenjian", done.get(0).keyData.keyword);
            // The single function found for wenjian has id 123.
            assertEquals("[123]", ids(done.get(0).functionResults));
        } finally {
            // Passing null restores the default io scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
            SearchManager.getInstance().release();
        }
    }
}
