/*
 * Drives group presenters against a scripted ApiServer and checks what the recording view is told
 * and what DataManager, ConversationManager and EntityHelper hold afterwards. Each test attaches a
 * presenter to a view from the shared Calls recorder and sets the endpoint's answer with ok or
 * fail before calling the presenter. It then waits for a named view call, or polls with
 * ApiServer.until, because results land off the test thread. setUp seeds group 5 with member 42
 * and a conversation of the same id, which later tests read and change; tearDown closes the
 * server.
 */
package com.cylavik.im.main.presenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;

import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.EditAnnouncementContract;
import com.cylavik.im.main.presenter.contract.fragment.GroupChangeNameContract;
import com.cylavik.im.main.presenter.contract.fragment.GroupDingSelectContract;
import com.cylavik.im.main.presenter.contract.fragment.GroupMemberListContract;
import com.cylavik.im.main.presenter.contract.fragment.GroupManagerContract;
import com.cylavik.im.main.presenter.contract.fragment.GroupManagerSettingsContract;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.local.util.EntityHelper;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Group presenters with the server's answers: rename, dissolve and leave, the @all switch, the announcement, the DING picker, the member search, a group's sync (one row a member, stored and held). Local state follows only an accepted change. */
@RunWith(RobolectricTestRunner.class)
public class GroupPresentersTest {

    /**
     * Built fresh in setUp and closed in tearDown, so each test starts with no scripted answers or
     * recorded requests.
     */
    private ApiServer api;
    /**
     * One recorder is shared by every view attached within a test; JUnit builds a new test
     * instance per method, so recorded names never leak between tests.
     */
    private final ApiServer.Calls calls = new ApiServer.Calls();
    /**
     * Tests assert on this reference after the presenter acts, so they observe the very object
     * saved in setUp.
     */
    private GroupEntity group;

    @Before
    public void setUp() throws Exception {
        UiRun.started(); // the preload is done: presenters take local events
        api = new ApiServer(IGuaGuaDataService.class);
        // Id 5 serves as both the group id and the conversation id in every test.
        group = new GroupEntity(5L, "Team", "team");
        // Member 42 is present so the leave test can see it removed.
        group.getUserList().add(42L);
        DataManager.getInstance().saveGroup(5L, group);
        // The conversation starts named "Team" so the rename test can check that its title follows
        // an accepted rename.
        ConversationManager.getInstance().addConversation(5L, 2, "Team");
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    /**
     * Returns the recorded form body for the path; readUtf8 drains the okio buffer, so each
     * recorded body can be read only once.
     */
    private String form(String path) {
        return api.requests.get(path).getBody().readUtf8();
    }

    @Test
    public void aRenameIsKeptOnlyWhenTheServerAcceptsIt() throws Exception {
        GroupChangeNamePresenter presenter = new GroupChangeNamePresenter();
        presenter.attachView(calls.view(GroupChangeNameContract.View.class));
        // A refusal with code 3: the toast carries the server's own message and the stored name
        // must stay "Team".
        api.fail("/userGroup/changeGroupName", 3, "no right");
        presenter.changeGroupName("Core", 5L);
        assertEquals("no right", calls.waitFor("showToast")[0]);
        assertEquals("Team", DataManager.getInstance().getGroup(5L).getName());

        // The same rename accepted with a "null" body.
        api.ok("/userGroup/changeGroupName", "null");
        presenter.changeGroupName("Core", 5L);
        calls.waitFor("exeBtnEvent");
        // The stored name can change after exeBtnEvent reaches the view, so the test polls before
        // asserting.
        ApiServer.until(() -> "Core".equals(DataManager.getInstance().getGroup(5L).getName()));
        assertEquals("Core", DataManager.getInstance().getGroup(5L).getName());
        // The conversation title is updated along with the group.
        assertEquals("Core", ConversationManager.getInstance().getConversationById(5L).getConvName());
    }

    @Test
    public void dissolvingAndLeavingMarkTheGroup() throws Exception {
        GroupManagerPresenter presenter = new GroupManagerPresenter();
        presenter.attachView(calls.view(GroupManagerContract.View.class));
        // The presenter acts on the conversation seeded in setUp.
        presenter.bindGroup(5L, ConversationManager.getInstance().getConversationById(5L));
        api.ok("/userGroup/exitFromGroup", "null");
        presenter.exitGroup();
        calls.waitFor("executeBtnEvent");
        // Leaving sets status 1 on the held group; dissolving below sets 2.
        ApiServer.until(() -> group.getStatus() == 1);
        // The signed-in member 42 is dropped from the held group's user list.
        assertEquals(false, group.getUserList().contains(42L));
        // The leave request sends the group id as the form field groupId=5.
        assertEquals(true, form("/userGroup/exitFromGroup").contains("groupId=5"));

        // The same presenter dissolves the group it has just left.
        api.ok("/userGroup/deleteGroup", "null");
        presenter.dissolveGroup();
        calls.waitFor("executeBtnEvent");
        ApiServer.until(() -> group.getStatus() == 2);
    }

    @Test
    public void theAtAllSwitchAsksForTheOppositeAndKeepsTheAnswer() throws Exception {
        GroupManagerSettingsPresenter presenter = new GroupManagerSettingsPresenter();
        presenter.attachView(calls.view(GroupManagerSettingsContract.View.class));
        // Loads group 5's current @all setting, which starts off here; the first request below
        // asks for 1.
        presenter.loadGroup(5L);
        ConnectivityManager network = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the presenter refuse before any request is sent.
        shadowOf(network).setActiveNetworkInfo(null);
        presenter.toggleAtAll();
        assertEquals(R.string.settings_error, calls.waitFor("showToast")[0]); // offline: nothing is asked
        // A connected Wi-Fi NetworkInfo lets the toggle go out.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device names it
        shadowOf(network).setActiveNetworkInfo(wifi);
        api.ok("/userGroup/changeAllowAtAll", "null");
        presenter.toggleAtAll();
        calls.waitFor("dismissProgressDialog");
        // Worked case: off, so it asks for atallEnable=1; once accepted, the presenter holds true.
        assertEquals(true, form("/userGroup/changeAllowAtAll").endsWith("atallEnable=1"));
        // The held value flips only after the answer lands, so the test polls it.
        ApiServer.until(presenter::isAllowAtAll);

        // Now on, so the toggle asks for 0; the server refuses with "busy".
        api.fail("/userGroup/changeAllowAtAll", 9, "busy");
        presenter.toggleAtAll();
        assertEquals("busy", calls.waitFor("showToast")[0]);
        assertEquals(true, form("/userGroup/changeAllowAtAll").endsWith("atallEnable=0"));
        // A refusal leaves the held value on.
        assertEquals(true, presenter.isAllowAtAll());
    }

    @Test
    public void aPublishedAnnouncementClosesTheEditorAndARefusedOneIsTold() throws Exception {
        // A separate recorder for the editor screen's activity presenter, so its calls do not mix
        // with the fragment's.
        ApiServer.Calls host = new ApiServer.Calls();
        // The activity presenter is attached but not kept; the test only watches the host
        // recorder's names.
        new com.cylavik.im.main.presenter.activity.EditAnnouncementPresenter().attachView(
                host.view(com.cylavik.im.main.presenter.contract.activity.EditAnnouncementContract.View.class));
        EditAnnouncementPresenter presenter = new EditAnnouncementPresenter();
        presenter.attachView(calls.view(EditAnnouncementContract.View.class));
        presenter.initGroup(5L);

        // Unlike a rename, a refused announcement shows the fixed publish_fail text rather than
        // the server's message.
        api.fail("/userGroup/changeAnnouncement", 2, "no right");
        presenter.publishAnnouncement("Meeting at 3", 5L);
        assertEquals(R.string.publish_fail, calls.waitFor("showToast")[0]);
        api.ok("/userGroup/changeAnnouncement", "null");
        presenter.publishAnnouncement("Meeting at 3", 5L);
        assertEquals(R.string.has_published, calls.waitFor("showToast")[0]);
        // the announcement screen's own presenter hears of it and closes the editor
        ApiServer.until(() -> {
            // Each poll runs posted main-thread work so the notice reaches the host view.
            ShadowLooper.idleMainLooper();
            return host.names.contains("changeAnnouncementSuccess");
        });
    }

    @Test
    public void theDingPickerListsUnreadMembersPickedFirstThenByPinyin() throws Exception {
        // Pinyin for users 2 to 5 in that order; user 4 has none.
        String[] pinyins = {"wang", "li", "", "zhao"};
        for (int i = 0; i < pinyins.length; i++) {
            com.cylavik.im.model.entity.UserEntity user = new com.cylavik.im.model.entity.UserEntity();
            user.setUin(2L + i);
            user.setNamePinYin(pinyins[i]);
            DataManager.getInstance().cacheAllUser(2L + i, user);
        }
        GroupDingSelectPresenter presenter = new GroupDingSelectPresenter();
        presenter.attachView(calls.view(GroupDingSelectContract.View.class));
        // All four users are unread.
        api.ok("/receipt/c2g/msgreceiptdetail", "{\"readUsers\":[],\"unReadUsers\":[{\"uid\":\"2\"},{\"uid\":\"3\"},{\"uid\":\"4\"},{\"uid\":\"5\"}]}");
        // User 4 is passed in as already picked.
        presenter.pullReceiptDetails(5L, 77L, "42", java.util.Collections.singletonList(4L));
        StringBuilder order = new StringBuilder();
        // The second argument of initReceiptPager is the unread list in display order.
        for (Object user : (java.util.List<?>) calls.waitFor("initReceiptPager")[1]) {
            order.append(((com.cylavik.im.model.entity.UserEntity) user).getUin()).append(' ');
        }
        // Worked order: 4 first as picked, then by pinyin li (3), wang (2), zhao (5).
        assertEquals("4 3 2 5", order.toString().trim());
    }

    @Test
    public void aMemberSearchMatchesNamesPinyinAndGroupNicknames() throws Exception {
        // User 2 is "Wang Wu"/"wangwu" with no group nickname; user 3 is "Li"/"li" with a group
        // nickname.
        java.util.Set<GroupAndMemberTable> rows = new java.util.HashSet<>();
        for (long uin : new long[]{2L, 3L}) {
            com.cylavik.im.model.entity.UserEntity user = new com.cylavik.im.model.entity.UserEntity();
            user.setUin(uin);
            user.setName(uin == 2L ? "Wang Wu" : "Li");
            user.setNamePinYin(uin == 2L ? "wangwu" : "li");
            DataManager.getInstance().cacheAllUser(uin, user);
            GroupAndMemberTable row = new GroupAndMemberTable();
            row.setGroupId(5L);
            row.setMemberId(uin);
            row.setNickname(uin == 3L ? "张三" : null);
            rows.add(row);
        }
        // The member rows are held for group 5 before the search runs.
        com.cylavik.im.main.model.group.GroupMemberUtils.getInstance().setMembers(rows, group);
        GroupMemberListPresenter presenter = new GroupMemberListPresenter();
        presenter.attachView(calls.view(GroupMemberListContract.View.class));
        presenter.searchMembers(5L, "zhang"); // the group nickname's pinyin
        // Only user 3 matches, through the group nickname alone.
        java.util.List<?> found = (java.util.List<?>) awaitMembers()[0];
        assertEquals(1, found.size());
        assertEquals("张三", ((com.cylavik.im.model.entity.UserEntity) found.get(0)).getGroupNickname());
        presenter.searchMembers(5L, "WANG"); // input is lowercased
        found = (java.util.List<?>) awaitMembers()[0];
        assertEquals(1, found.size());
        // Only user 2's pinyin "wangwu" contains "wang".
        assertEquals(2L, ((com.cylavik.im.model.entity.UserEntity) found.get(0)).getUin());
    }

    @Test
    public void aGroupSyncedTwiceKeepsOneRowAMemberWithTheLatestNicknameAndItsRobots() throws Exception {
        // A row for member 9 with roleType 1 is stored before any sync, and the sync's user list
        // never names it.
        GroupAndMemberTable robot = new GroupAndMemberTable();
        robot.setGroupId(5L);
        robot.setMemberId(9L);
        robot.setRoleType(1);
        com.cylavik.im.main.model.group.GroupMemberUtils.getInstance().replaceMembers(5L, new java.util.HashSet<>(java.util.Collections.singleton(robot)));
        // Two syncs of the same group: member 3 first with an empty nickname, then with "Wei
        // (Eng)".
        for (String nickname : new String[]{"", "Wei (Eng)"}) {
            api.ok("/userGroup/pullUserGroup/v1/list", "[{\"groupId\":\"5\",\"groupName\":\"Team\",\"groupUsers\":["
                    + "{\"userId\":2},{\"userId\":3,\"nickname\":\"" + nickname + "\"}]}]");
            new com.cylavik.im.main.model.group.GroupInfoUtils(null).syncGroupInfos("1", "0", "0", "5", false);
        }
        // Polls until the second sync's nickname is stored.
        ApiServer.until(() -> EntityHelper.getInstance().queryGroupMembers(5L).stream().anyMatch(m -> "Wei (Eng)".equals(m.getNickname())));
        // The count is 3: members 2 and 3 once each despite two syncs, plus robot 9.
        assertEquals(3, EntityHelper.getInstance().queryGroupMembers(5L).size()); // the robot's row stays
        assertEquals("Wei (Eng)", com.cylavik.im.main.model.group.GroupNicknameUtils.getInstance().getGroupNickname(group, 3L)); // as the chat rows read it
    }

    /**
     * Polls, idling the main looper, until an updateMember call is recorded, then removes one
     * occurrence so the next call must wait for a fresh one, and returns that call's arguments.
     */
    private Object[] awaitMembers() throws InterruptedException {
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper();
            return calls.names.contains("updateMember");
        });
        calls.names.remove("updateMember");
        return calls.waitFor("updateMember");
    }
}
