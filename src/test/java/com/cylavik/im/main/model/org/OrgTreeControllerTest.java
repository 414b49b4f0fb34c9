/*
 * Drives the incremental staff pull against a scripted server. The test seeds a stored org
 * version, queues the pages, waits for the stored version to change and then checks the request
 * log and the saved users. A forced server failure follows, and the test checks that it raises a
 * counter and leaves the version alone. A second test shows that an empty leader id is stored as
 * 0.
 */
package com.cylavik.im.main.model.org;

import static org.junit.Assert.assertEquals;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.api.INewOrgTreeDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Incremental org sync: pages are pulled from the stored version on, each page's staff applied and its version kept; a failed pull is counted. */
@RunWith(RobolectricTestRunner.class)
public class OrgTreeControllerTest {

    /**
     * Reads the failure counter that each failed pull is expected to raise.
     */
    private static int failCount() {
        return PreferenceManager.getInstance().getInt(AccountCacheInfo.getCurrentUserFile(), "update_orgtree_fail_count");
    }

    @Test
    public void incrementalPagesAreAppliedFromTheStoredVersionAndFailuresCounted() throws Exception {
        UiRun.started();
        // Seeding "v1" makes it the version of the first request.
        AccountCacheUtils.getInstance().setLastNewOrgDataVersion("v1");
        try (ApiServer api = new ApiServer(INewOrgTreeDataService.class)) {
            // Page one continues (nextPage true) and returns v2; page two ends the pull at v3.
            api.inTurn("/org/v1/getIncrementStaff",
                    "{\"version\":\"v2\",\"nextPage\":true,\"staffList\":[{\"userId\":\"7\",\"userName\":\"Peer\",\"staffStatus\":1}]}",
                    "{\"version\":\"v3\",\"nextPage\":false,\"staffList\":[{\"userId\":\"8\",\"userName\":\"Newcomer\",\"staffStatus\":1}]}");
            OrgTreeController.getInstance().pullIncrementStaff();
            // Waits until the last page's version is stored, which happens only after both pages
            // have been handled.
            ApiServer.until(() -> "v3".equals(AccountCacheUtils.getInstance().getLastNewOrgDataVersion()));
            // The sign parameter is stripped with a regex so that only the path, clientType and
            // version are compared. The second request carries v2, the version page one returned.
            assertEquals("[/org/v1/getIncrementStaff?clientType=0&version=v1, /org/v1/getIncrementStaff?clientType=0&version=v2]",
                    api.log.toString().replaceAll("&sign=\\w+", ""));
            // Staff from both pages are saved, so applying page two does not drop page one's
            // users.
            assertEquals("Peer", DataManager.getInstance().getUser(7L).getName());
            assertEquals("Newcomer", DataManager.getInstance().getUser(8L).getName());

            // The count is captured first, so the wait tests for an increase whatever the counter
            // held before.
            int failed = failCount();
            // From now on the path answers with status 500 and the body "busy".
            api.fail("/org/v1/getIncrementStaff", 500, "busy");
            OrgTreeController.getInstance().pullIncrementStaff();
            ApiServer.until(() -> failCount() > failed);
            // The failed pull does not move the stored version off v3, so the next pull asks from
            // the last good page again.
            assertEquals("v3", AccountCacheUtils.getInstance().getLastNewOrgDataVersion());
        }
    }

    @Test
    public void aStaffRecordWithAnEmptyLeaderIdIsAppliedWithoutLeader() throws Exception {
        UiRun.started();
        // The test starts from v1 again so that this single page's v2 marks the end of the pull.
        AccountCacheUtils.getInstance().setLastNewOrgDataVersion("v1");
        try (ApiServer api = new ApiServer(INewOrgTreeDataService.class)) {
            api.inTurn("/org/v1/getIncrementStaff",
                    "{\"version\":\"v2\",\"nextPage\":false,\"staffList\":[{\"userId\":\"9\",\"userName\":\"Trainee\",\"leaderUid\":\"\",\"staffStatus\":1}]}");
            OrgTreeController.getInstance().pullIncrementStaff();
            ApiServer.until(() -> "v2".equals(AccountCacheUtils.getInstance().getLastNewOrgDataVersion()));
            assertEquals("Trainee", DataManager.getInstance().getUser(9L).getName());
            // The empty leaderUid string in the JSON comes back as 0 rather than causing the
            // record to be rejected.
            assertEquals(0L, DataManager.getInstance().getUser(9L).getLeaderUid());
        }
    }
}
