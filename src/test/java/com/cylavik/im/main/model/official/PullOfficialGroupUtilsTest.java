/*
 * Two checks on official accounts. The first seeds a stored diff version, queues two paged
 * answers, runs the incremental pull and reads the version parameter from each logged request. The
 * second stores a micro app, saves it again under a new name with no pinyin, and reads back the
 * name and pinyin that were kept.
 */
package com.cylavik.im.main.model.official;

import static org.junit.Assert.assertEquals;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.api.IOfficialDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Incremental sync of the official accounts: each page is asked from the version the page before it gave. */
@RunWith(RobolectricTestRunner.class)
public class PullOfficialGroupUtilsTest {

    /**
     * Reads the same current-user preference key that the first test seeds, so the wait can see
     * when the pull has stored a new version.
     */
    private static long storedVersion() {
        return PreferenceManager.getInstance().getLong(AccountCacheInfo.getCurrentUserFile(), "last_new_official_diff_version");
    }

    @Test
    public void theNextPageIsAskedFromTheVersionOfThePageBefore() throws Exception {
        StartedData.start();
        // Seeding 3 fixes what the first request must carry.
        PreferenceManager.getInstance().putLong(AccountCacheInfo.getCurrentUserFile(), "last_new_official_diff_version", 3L);
        try (ApiServer api = new ApiServer(IOfficialDataService.class)) {
            // The first answer says hasNext with version 5; the second stops with version 9.
            api.inTurn("/offacc/v2/subscriptions/getIncre",
                    "{\"hasNext\":true,\"version\":5,\"subscriptions\":[]}",
                    "{\"hasNext\":false,\"version\":9,\"subscriptions\":[]}");
            PullOfficialGroupUtils.getInstance().pullIncrementOfficial();
            // The pull finishes off the test's own flow, so the test polls until the stored
            // version reaches 9, the last page's version, before reading the log.
            ApiServer.until(() -> storedVersion() == 9L);
            List<String> asked = new ArrayList<>();
            for (String request : api.log) {
                // Keeps only the digits after version=; a request without that parameter is kept
                // whole, so a mismatch shows the full request.
                Matcher version = Pattern.compile("version=(\\d+)").matcher(request);
                asked.add(version.find() ? version.group(1) : request);
            }
            // Worked trace: page one is asked with the seeded 3 and returns 5, and page two is
            // asked with 5. Its hasNext is false, so 9 is stored but never sent.
            assertEquals("[3, 5]", asked.toString());
        }
    }

    @Test
    public void aRenamedServiceTakesThePinyinOfItsNewName() {
        StartedData.start();
        DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication());
        // The stored entry starts out with the pinyin of its old name.
        DBManager.getInstance().save(new MicroAppEntity("7", "Alpha", T9SearchSupport.toPinyin("Alpha")));
        // The new entity has a null pinyin, so the second assertion passes only if the pinyin is
        // derived again from "Beta" rather than kept or left null.
        OfficialManager.getInstance().saveMicroApp(7L, new MicroAppEntity("7", "Beta", null));
        MicroAppEntity renamed = DataManager.getInstance().getMicroApp(7L);
        assertEquals("Beta", renamed.getServiceName());
        assertEquals(T9SearchSupport.toPinyin("Beta"), renamed.getNamePinYin());
    }
}
