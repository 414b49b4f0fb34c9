/*
 * Robolectric tests for GroupSelectMembersActivity, each started with the function_type,
 * conversation_id and optional flag extras its caller uses. They cover creating a group, inviting,
 * removing a member, adding a manager and muting a member. setUp starts the app, opens a fresh
 * ApiServer for the data service and stores users 777 and 778, and tearDown closes that server.
 * Helpers build groups owned and managed by uin 42, add a recent single chat with 778 and start
 * the picker. pickAndConfirm finds the user's row in whichever list is visible, taps it, waits for
 * the tick and the enabled confirm, then taps confirm. Each test then waits for the picker to
 * finish and checks the decoded form sent and the group state after the answer.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;
import com.google.common.util.concurrent.MoreExecutors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The member picker's group actions (create, invite, remove, add a manager, mute), each opened as its
 * caller opens it: a member is picked, the confirm sends the request, and the answer is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class GroupMemberPickerActionsTest {

    /**
     * The started application, used to build the picker's intents.
     */
    private Application app;
    /**
     * A new local server for each test, closed in tearDown; tests register answers with ok and
     * read what was sent from its requests map.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        app = UiRun.started();
        api = new ApiServer(IGuaGuaDataService.class);
        user(777L, "Li Si");
        user(778L, "Wang Wu");
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    /**
     * Writes the user to the database at once and also caches it, so both database loads and cache
     * lookups find the name.
     */
    private static void user(long uin, String name) {
        UserEntity user = new UserEntity();
        user.setUin(uin);
        user.setName(name);
        DBHelper.getInstance().updateEntityNow(user, true);
        DataManager.getInstance().cacheAllUser(uin, user);
    }

    /** A group I own and manage, with these members besides me. */
    private static GroupEntity group(long id, Long... others) {
        GroupEntity group = new GroupEntity(id, "G" + id, "g" + id);
        group.setGroupOwnerId(42L);
        // Uin 42 is made the owner and is put in both the manager and member lists, so the picker
        // treats the current user as able to invite, remove, promote and mute.
        group.getManagerList().add(42L);
        group.getUserList().add(42L);
        // The other members follow 42. The returned instance is the one saved, and tests read its
        // lists after the picker's answer has changed them.
        group.getUserList().addAll(Arrays.asList(others));
        DataManager.getInstance().saveGroup(id, group);
        // Type 2 makes the id a group conversation.
        ConversationManager.getInstance().addConversation(id, 2, "G" + id);
        return group;
    }

    /** Wang Wu as a recent single chat, which the picker offers for new members. */
    private static void recentChatWithWangWu() {
        // Type 1 makes 778 a single chat, and a last message line is set on it.
        ConversationManager.getInstance().addConversation(778L, 1, "Wang Wu");
        DataManager.getInstance().getConversation(778L).setLastMsgWithName("Wang Wu: hi");
    }

    /** The picker as its callers start it. */
    private GroupSelectMembersActivity picker(long convId, int functionType, String flag, int operation) {
        // Every caller passes the function type and the conversation it starts from.
        Intent intent = new Intent(app, GroupSelectMembersActivity.class).putExtra("function_type", functionType)
                .putExtra("conversation_id", convId);
        // A flag becomes a true boolean extra plus an int extra named flag + "_operation". For
        // example, from_group_mute with operation 3 puts from_group_mute=true and
        // from_group_mute_operation=3.
        if (flag != null) {
            intent.putExtra(flag, true).putExtra(flag + "_operation", operation);
        }
        return UiRun.start(GroupSelectMembersActivity.class, intent);
    }

    /**
     * Runs pending main-thread work before each check, so results posted back from background
     * answers land before the condition is read.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper();
            return done.getAsBoolean();
        });
    }

    /** A finger on the member's row in the shown list ticks it and enables the confirm, which a finger then taps. */
    private static void pickAndConfirm(GroupSelectMembersActivity picker, long uin) throws InterruptedException {
        // The page is found through its fragment container, and the lists and the confirm live
        // inside that fragment's view.
        View root = picker.getSupportFragmentManager().findFragmentById(R.id.groupMemberSelectFragment).getView();
        ListView contacts = root.findViewById(R.id.all_contact_list);
        // The full contact list is used while it is visible; otherwise the search_list, which
        // holds the recent chats, is used.
        ListView list = contacts.getVisibility() == View.VISIBLE ? contacts : root.findViewById(R.id.search_list);
        waitUntil(() -> position(list.getAdapter(), uin) >= 0); // recent chats come from a pool thread
        // ListView keeps child views only for visible rows, so the child index is the adapter
        // position minus the first visible position.
        int at = position(list.getAdapter(), uin);
        View[] row = new View[1];
        // Waits until that row exists and has a width, so the tap lands on a laid-out view.
        assertTrue(UiRun.waitUntil(() -> (row[0] = list.getChildAt(at - list.getFirstVisiblePosition())) != null && row[0].getWidth() > 0, 20));
        // The confirm is the title bar's right-hand button.
        View confirm = root.findViewById(R.id.tv_right);
        UiRun.tap(row[0]);
        // the list clicks its row once the pressed state has shown
        assertTrue("the row is ticked and the confirm enabled", UiRun.waitUntil(() -> confirm.isEnabled()
                && ((CheckBox) list.getChildAt(at - list.getFirstVisiblePosition()).findViewById(R.id.checkBox)).isChecked(), 20));
        // Tapped only once the row is ticked and the confirm is enabled.
        UiRun.tap(confirm);
    }

    /**
     * A linear scan of the adapter that compares each item's entity id; it returns the first
     * matching position, or -1 when the user is not listed. For example, an adapter holding only
     * 778 gives 0 for uin 778 and -1 for 777.
     */
    private static int position(ListAdapter adapter, long uin) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((PeerEntity) adapter.getItem(i)).getEntityId() == uin) {
                return i;
            }
        }
        return -1;
    }

    /** The form sent to the path, decoded. */
    private String sent(String path) throws Exception {
        // Decoded as UTF-8 so the checks compare plain text, such as comma-joined ids and names
        // with spaces, instead of percent-escapes.
        return URLDecoder.decode(api.requests.get(path).getBody().readUtf8(), "UTF-8");
    }

    @Test
    public void aGroupMadeFromASingleChatHoldsThePeerAndThePickAndOpensItsChat() throws Exception {
        recentChatWithWangWu();
        // The creation answer names the new group 900, which the later checks expect in the opened
        // chat and in the store.
        api.ok("/userGroup/createNewUserGroup", "{\"groupId\":900,\"groupName\":\"Wang Wu、Li Si\"}");
        // the recent chats' pool task may end before the page builds its list: here it runs at once
        java.lang.reflect.Field pool = ThreadPoolUtils.class.getDeclaredField("executor");
        pool.setAccessible(true);
        Object threads = pool.get(ThreadPoolUtils.getInstance());
        pool.set(ThreadPoolUtils.getInstance(), MoreExecutors.newDirectExecutorService());
        GroupSelectMembersActivity picker;
        try {
            picker = picker(777L, 1, null, 0); // the single chat's "add" cell
        } finally {
            pool.set(ThreadPoolUtils.getInstance(), threads);
        }
        // Runs the start's posted work before the recent list is read.
        ShadowLooper.idleMainLooper();
        ListAdapter recent = ((ListView) picker.findViewById(R.id.search_list)).getAdapter();
        // 778 must appear exactly once in the recent list, not repeated.
        assertEquals("Wang Wu is listed once", 1, recent.getCount());
        pickAndConfirm(picker, 778L);
        waitUntil(picker::isFinishing);
        String form = sent("/userGroup/createNewUserGroup");
        // The ids are sent as the picked 778 followed by the single chat's 777, with 42 as
        // creator, and the two names form the group name.
        assertTrue(form, form.contains("userId=778,777") && form.contains("createUser=42") && form.contains("groupName=Wang Wu、Li Si"));
        // After creation the picker opens the new group's chat under conversation id 900.
        Intent chat = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(900L, chat.getLongExtra("conversation_id", 0));
        // The stored group 900 holds the creator, the chat's peer and the picked user.
        assertTrue(DataManager.getInstance().getGroup(900L).getUserList().containsAll(Arrays.asList(42L, 777L, 778L)));
    }

    @Test
    public void aGroupMadeFromAGroupChatHoldsThePickButNotThatGroup() throws Exception {
        group(66L, 777L);
        recentChatWithWangWu();
        api.ok("/userGroup/createNewUserGroup", "{\"groupId\":901,\"groupName\":\"Wang Wu\"}");
        GroupSelectMembersActivity picker = picker(66L, 1, null, 0); // a new group started in group 66
        pickAndConfirm(picker, 778L);
        waitUntil(picker::isFinishing);
        String form = sent("/userGroup/createNewUserGroup");
        // Appending & makes the match end at 778. A value such as 778,66 or 778,777 would fail,
        // which shows the group itself is not sent as a member.
        assertTrue(form, (form + "&").contains("userId=778&"));
    }

    @Test
    public void aManagersInviteAddsThePickToTheGroup() throws Exception {
        GroupEntity group = group(61L, 777L);
        recentChatWithWangWu();
        // The literal body null is the join endpoint's answer.
        api.ok("/userGroup/joinToGroup", "null");
        GroupSelectMembersActivity picker = picker(61L, 2, null, 0); // the group settings' "add" cell
        View page = picker.getSupportFragmentManager().findFragmentById(R.id.groupMemberSelectFragment).getView();
        View contacts = page.findViewById(R.id.all_contact_list);
        View shown = contacts.getVisibility() == View.VISIBLE ? contacts : page.findViewById(R.id.search_list);
        // The search box and whichever list is shown must both have a laid-out height, so both fit
        // on the page.
        assertTrue("the search box and the list have room", page.findViewById(R.id.top_search_view).getHeight() > 0 && shown.getHeight() > 0);
        pickAndConfirm(picker, 778L);
        waitUntil(picker::isFinishing);
        String form = sent("/userGroup/joinToGroup");
        assertTrue(form, form.contains("groupId=61") && form.contains("userId=778"));
        // The group instance saved in setup gains 778 once the join is answered.
        assertTrue(group.getUserList().contains(778L));
    }

    @Test
    public void aRemovedMemberLeavesTheGroup() throws Exception {
        GroupEntity group = group(62L, 777L, 778L);
        api.ok("/userGroup/exitFromGroup", "null");
        // Function type 3 with no flag is the remove flow.
        GroupSelectMembersActivity picker = picker(62L, 3, null, 0); // the group settings' "remove" cell
        pickAndConfirm(picker, 777L);
        waitUntil(picker::isFinishing);
        String form = sent("/userGroup/exitFromGroup");
        assertTrue(form, form.contains("groupId=62") && form.contains("userId=777"));
        // Compared as sets, so the check does not depend on the order of the member list; only 777
        // is gone.
        assertEquals(new java.util.HashSet<>(Arrays.asList(42L, 778L)), new java.util.HashSet<>(group.getUserList()));
    }

    @Test
    public void anAddedManagerJoinsTheManagers() throws Exception {
        GroupEntity group = group(63L, 777L, 778L);
        api.ok("/userGroup/addAdministrator", "null");
        // Function type 2 with from_group_manage and operation 1 is the add-manager flow.
        GroupSelectMembersActivity picker = picker(63L, 2, "from_group_manage", 1); // group management's "add"
        pickAndConfirm(picker, 778L);
        waitUntil(picker::isFinishing);
        String form = sent("/userGroup/addAdministrator");
        assertTrue(form, form.contains("groupId=63") && form.contains("administrators=778"));
        assertTrue(group.getManagerList().contains(778L));
        // Only the picked member becomes a manager; the unpicked 777 does not.
        assertTrue(!group.getManagerList().contains(777L));
    }

    @Test
    public void theManagementPageCountsAManagerAddedInThePickerAtOnce() throws Exception {
        // The managers list is cleared, so even 42 is gone from it and the page starts with no
        // managers.
        group(65L, 777L, 778L).getManagerList().clear(); // the owner alone, no manager
        storedMembers(65L, 42L, 777L, 778L);
        api.ok("/userGroup/addAdministrator", "null");
        GroupManageSettingsActivity page = UiRun.start(GroupManageSettingsActivity.class,
                new Intent(app, GroupManageSettingsActivity.class).putExtra("group_id", 65L));
        TextView count = page.findViewById(R.id.tv_group_manager_count);
        // With no managers, the count is hidden.
        assertEquals(View.GONE, count.getVisibility());
        GroupSelectMembersActivity picker = picker(65L, 2, "from_group_manage", 1); // the page's "add" tile
        pickAndConfirm(picker, 778L);
        waitUntil(picker::isFinishing);
        ShadowLooper.idleMainLooper(); // the page's broadcast
        // One manager is added, so the count shows and reads 1/5 on the page that was already
        // open.
        assertTrue(count.isShown() && "1/5".equals(count.getText().toString()));
    }

    /** The group's stored member list, one row a member. */
    private static void storedMembers(long groupId, long... members) {
        // Rows carry only the group and the member id, and every other column keeps its default.
        List<GroupAndMemberTable> rows = new ArrayList<>();
        for (long member : members) {
            GroupAndMemberTable row = new GroupAndMemberTable();
            row.setGroupId(groupId);
            row.setMemberId(member);
            rows.add(row);
        }
        DBManager.getInstance().saveAll(GroupAndMemberTable.class, rows);
    }

    @Test
    public void aMutedMemberIsStoredAsMuted() throws Exception {
        group(64L, 777L, 778L);
        storedMembers(64L, 42L, 777L, 778L);
        api.ok("/userGroup/groupMemberForbidSendMsg", "null");
        GroupSelectMembersActivity picker = picker(64L, 2, "from_group_mute", 3); // the mute screen's "add"
        pickAndConfirm(picker, 778L);
        waitUntil(picker::isFinishing);
        String form = sent("/userGroup/groupMemberForbidSendMsg");
        // A single-member mute sends the member ids under members and forbid as 1.
        assertTrue(form, form.contains("groupId=64") && form.contains("members=778") && form.contains("forbid=1"));
        int muted = 0;
        // Each stored row with mute status 2 adds 1 if it is member 778 and 100 otherwise. A total
        // of 1 therefore means 778 alone is muted, while 777 also muted would give 101.
        for (GroupAndMemberTable row : GroupMemberUtils.getInstance().loadMembers(64L)) {
            muted += Integer.valueOf(2).equals(row.getMuteStatus()) ? (row.getMemberId() == 778L ? 1 : 100) : 0;
        }
        assertEquals(1, muted);
    }

    @Test
    public void aGroupWithoutStoredMemberRowsCanStillMuteAMember() throws Exception {
        // Unlike the test above, no member rows are stored, so the picker works from the group
        // entity's lists alone.
        group(68L, 777L, 778L); // no member rows stored yet
        api.ok("/userGroup/groupMemberForbidSendMsg", "null");
        GroupSelectMembersActivity picker = picker(68L, 2, "from_group_mute", 3); // the mute screen's "add"
        pickAndConfirm(picker, 778L);
        waitUntil(picker::isFinishing);
        String form = sent("/userGroup/groupMemberForbidSendMsg");
        assertTrue(form, form.contains("groupId=68") && form.contains("members=778"));
    }
}
