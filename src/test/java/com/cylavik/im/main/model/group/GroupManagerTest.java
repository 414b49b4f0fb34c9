/*
 * Pulls three groups in a row through GroupManager against an ApiServer that stubs the
 * pullUserGroup endpoint of IGuaGuaDataService, replacing the stubbed reply before each pull.
 * pull() starts a pull and runs the main looper, and ApiServer.until then polls for the callback
 * flag or, for the failure case, for the toast. The stored GroupEntity and conversation are read
 * through DataManager after each successful pull.
 */
package com.cylavik.im.main.model.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** A group's info pulled from the server: members, managers and state are kept and its conversation made; a group without the account is marked left; a failure is toasted, cut to 25 characters. */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {

    /**
     * The callback only sets the given flag; callers poll that flag, because the pull finishes
     * after this method returns.
     */
    private static void pull(long groupId, AtomicBoolean done) throws InterruptedException {
        GroupManager.getInstance().pullGroupWithCallback(groupId, () -> done.set(true));
        ShadowLooper.idleMainLooper(); // the pull starts on the main looper
    }

    @Test
    public void aPulledGroupIsKeptWithItsMembersAndState() throws Exception {
        UiRun.started();
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // User 42 has role 1 and user 7 role 0; the check below expects only 42 in the manager
            // list.
            api.ok("/userGroup/pullUserGroup", "{\"groupId\":\"9\",\"groupName\":\"Ops\",\"announcement\":\"公告\",\"isDeleted\":\"false\","
                    + "\"groupUsers\":[{\"userId\":42,\"role\":1},{\"userId\":7,\"role\":0}]}");
            AtomicBoolean done = new AtomicBoolean();
            pull(9L, done);
            ApiServer.until(done::get);
            GroupEntity group = DataManager.getInstance().getGroup(9L);
            assertEquals("Ops", group.getName());
            assertEquals("", group.getAnnouncement());
            // Status 0 marks a group that is kept; the second pull expects 1 for a group that was
            // left.
            assertEquals(0, (int) group.getStatus());
            assertTrue(group.getManagerList().contains(42L) && !group.getManagerList().contains(7L));
            assertEquals("Ops", DataManager.getInstance().getConversation(9L).getConvName());

            // Only user 7 is listed and no roles are given, so this group ends up with status 1.
            api.ok("/userGroup/pullUserGroup", "{\"groupId\":\"10\",\"groupName\":\"Sales\",\"isDeleted\":\"false\",\"groupUsers\":[{\"userId\":7}]}");
            AtomicBoolean left = new AtomicBoolean();
            pull(10L, left);
            ApiServer.until(left::get);
            assertEquals(1, (int) DataManager.getInstance().getGroup(10L).getStatus());

            // The toast holds the first 25 characters of this message, "this group was closed by "
            // with its trailing space, and the wait below matches that exact text.
            api.fail("/userGroup/pullUserGroup", 5, "this group was closed by the administrator yesterday");
            // This flag is never checked; the test waits on the toast text instead.
            pull(11L, new AtomicBoolean());
            ApiServer.until(() -> "this group was closed by ".equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
