/*
 * Robolectric tests for the group screens: management settings, joining by a group code, invite
 * detail, group info and its QR code with the validity chooser, editing the announcement, the @
 * picker, member search, the robot card, and leaving the QR screen during a send. Two kinds of
 * server are used. Most tests use ApiServer. The others use answering(), which starts a
 * MockWebServer that gives one body to one path prefix and a 404 to every other path, and points
 * the data service at it through HttpManager. sent() drains recorded requests until it meets the
 * wanted path, skipping the ones the started app sends by itself. Tests store groups, users and
 * conversations through DataManager, DBHelper and ConversationManager before starting a screen
 * with UiRun.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.base.BaseFragment;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.fragment.GroupJoinFragment;
import com.cylavik.im.main.ui.fragment.GroupManageSettingsFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;
import com.cylavik.im.model.remote.util.ConverterHelper;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/** Jobs 10-15: group info and its code (and its validity), the announcement, group admin, the @ picker, join by code, invite detail. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class GroupScreensTest {

    /**
     * The started application, used to build intents and to read string resources.
     */
    private Application app;

    @Before
    public void setUp() {
        app = UiRun.started();
    }

    /**
     * A group chat message from uin 42 in group conversation 5, with message type 100 and server
     * id 9. The invite test replaces its content with an invite's JSON.
     */
    private static ChatMsgEntity groupMsg() {
        ChatMsgEntity msg = new ChatMsgEntity();
        msg.setMsgType(100);
        msg.setSenderId(42L);
        msg.setConvId(5L);
        msg.setConvType(2);
        msg.setMsgSvrId(9L);
        msg.setContent("hi");
        return msg;
    }

    /**
     * Returns the first fragment the activity's manager holds, and throws if there is none.
     */
    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** The main data service pointed at a local server that gives this answer to the path, a 404 to the rest. */
    private static MockWebServer answering(String path, String body) throws java.io.IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Matching by prefix lets a path with a query string, such as one ending in
                // ?sign=, still get the answer.
                return request.getPath().startsWith(path) ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The remote manager's singleton is created before the data service is pointed at the
        // local server.
        RemoteDataSourceManager.getInstance();
        // The data service's base address becomes the server root, so every data request from here
        // on reaches this server.
        HttpManager.getInstance().initDataSourceService(server.url("/").toString(), IGuaGuaDataService.class, ConverterHelper.gsonFactory());
        return server;
    }

    /** The request to that path, past the ones the started app sends on its own. */
    private static RecordedRequest sent(MockWebServer server, String path) throws InterruptedException {
        // Each take waits up to 30 seconds and returns null on timeout, which ends the loop and
        // raises the AssertionError. Requests to other paths are taken and dropped, so a later
        // call cannot see them.
        for (RecordedRequest r = server.takeRequest(30, TimeUnit.SECONDS); r != null; r = server.takeRequest(30, TimeUnit.SECONDS)) {
            if (r.getPath().startsWith(path)) {
                return r;
            }
        }
        throw new AssertionError("nothing sent to " + path);
    }

    @Test
    public void groupManagementNeedsAGroup() {
        // With no group_id extra, the management screen closes at once.
        GroupManageSettingsActivity none = UiRun.start(GroupManageSettingsActivity.class,
                new Intent(app, GroupManageSettingsActivity.class));
        assertTrue(none.isFinishing());
        GroupEntity group = new GroupEntity(8L, "Owned", "owned");
        group.setGroupOwnerId(42L);
        DataManager.getInstance().saveGroup(8L, group);
        // With a stored group that 42 owns, the screen stays open and hosts the management
        // fragment.
        GroupManageSettingsActivity settings = UiRun.start(GroupManageSettingsActivity.class,
                new Intent(app, GroupManageSettingsActivity.class).putExtra("group_id", 8L));
        assertFalse(settings.isFinishing());
        assertTrue(shown(settings) instanceof GroupManageSettingsFragment);
    }

    @Test
    public void aMemberScanningTheGroupCodeGoesStraightToTheChat() {
        GroupEntity group = new GroupEntity(5L, "Team", "team");
        HashSet<Long> members = new HashSet<>();
        members.add(42L);
        // The current user 42 is already a member, so the code needs no join step.
        group.setUserList(members);
        DataManager.getInstance().saveGroup(5L, group);
        ConversationManager.getInstance().addConversation(5L, 2, "Team");

        // The group id 5 in the scanned code selects the stored group, and the join screen opens
        // its chat and closes itself.
        Intent intent = new Intent(app, GroupJoinActivity.class)
                .putExtra("qr_code", "guagua://groupcode/?id=5&time=1&encryptStr=x");
        GroupJoinActivity join = UiRun.start(GroupJoinActivity.class, intent);
        assertTrue(join.isFinishing());
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, next.getLongExtra("conversation_id", 0));
    }

    @Test
    public void aGroupCodeWithoutAnAnswerShowsNoData() throws Exception {
        Intent intent = new Intent(app, GroupJoinActivity.class)
                .putExtra("qr_code", "https://qr.example/g#?id=6&encryptStr=x&ggqr=gcb32fea4486a30faz");
        // The code is given in its other form, a web address carrying the parameters after '#?'.
        GroupJoinActivity join = UiRun.start(GroupJoinActivity.class, intent);
        BaseFragment fragment = (GroupJoinFragment) shown(join);
        // No answer arrives for this code, so the join page switches to its no-data layout and the
        // activity stays open.
        UiRun.waitUntil(() -> fragment.noDataLayout.getVisibility() == View.VISIBLE, 1000);
        assertEquals(View.VISIBLE, fragment.noDataLayout.getVisibility());
        assertFalse(join.isFinishing());
    }

    @Test
    public void anInviteShowsWhoInvitedWhomAndItsConfirmGoesToTheServer() throws Exception {
        ChatMsgEntity msg = groupMsg();
        // The mask group is set to an empty JSON object, which the screen reads together with the
        // invite content.
        msg.setMaskGroup("{}");
        // The content holds the invite id, the inviter, a reason and two invitees, so the screen
        // shows the inviter's name, a count of 2 and the reason.
        msg.setContent("{\"inviteId\":\"inv1\",\"content\":\"Zhang San invited Li and Wu, 请确认\",\"inviteReason\":\"New hires\",\"inviteFrom\":{\"uid\":\"7\",\"userName\":\"Zhang San\"},"
                + "\"inviteTo\":[{\"uid\":\"8\",\"userName\":\"Li\"},{\"uid\":\"9\",\"userName\":\"Wu\"}]}");
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // The invite state 0 is what shows the confirm button, and the confirm endpoint
            // answers with an empty object.
            api.ok("/userGroup/getInviteInfo", "{\"inviteConfirmResult\":0}").ok("/userGroup/inviteConfirm", "{}");
            InviteDetailActivity invite = UiRun.start(InviteDetailActivity.class,
                    new Intent(app, InviteDetailActivity.class).putExtra("extra_invite_msg", msg));
            assertEquals("Zhang San", ((TextView) invite.findViewById(R.id.group_invite_name)).getText().toString());
            assertEquals(invite.getString(R.string.invite_group_count, "2"),
                    ((TextView) invite.findViewById(R.id.group_invite_count)).getText().toString());
            assertEquals("New hires", ((TextView) invite.findViewById(R.id.group_invite_reason)).getText().toString());
            View confirm = invite.findViewById(R.id.tv_invite_confirm);
            ApiServer.until(() -> confirm.getVisibility() == View.VISIBLE); // shown once the server tells the invite's state
            UiRun.click(confirm);
            // The screen finishes once the confirm has been answered.
            ApiServer.until(invite::isFinishing);
            String form = api.requests.get("/userGroup/inviteConfirm").getBody().readUtf8();
            // The confirm sends the message's group, the invite id and the result 1.
            assertTrue(form, form.contains("groupId=5") && form.contains("inviteId=inv1") && form.contains("inviteConfirmResult=1"));
        }
    }

    @Test
    public void groupInfoLeadsToTheGroupCodeThatTheServerDates() throws Exception {
        ConversationManager.getInstance().addConversation(5L, 2, "Team");
        DataManager.getInstance().saveGroup(5L, new GroupEntity(5L, "Team", "team"));
        GroupInfoActivity info = UiRun.start(GroupInfoActivity.class,
                new Intent(app, GroupInfoActivity.class).putExtra(GroupInfoActivity.EXTRA_CONV_ID, 5L));
        assertEquals("Team", ((TextView) info.findViewById(R.id.tv_group_info_name)).getText().toString());
        // The QR row starts the code screen with the group's id, and that started intent is reused
        // below.
        UiRun.click(info.findViewById(R.id.ll_group_info_qr));
        Intent qr = shadowOf(info).getNextStartedActivity();
        assertEquals(5L, qr.getLongExtra("group_id", 0));

        // The server gives the code's base timestamp in milliseconds and the string the code is
        // built with.
        MockWebServer server = answering("/userGroup/v1/getGroupTimestamp", "{\"code\":0,\"data\":{\"timestamp\":\"1700000000000\",\"encryptStr\":\"k1\"}}");
        try {
            GroupQrcodeActivity code = UiRun.start(GroupQrcodeActivity.class, qr);
            // The timestamp is asked for under a signed query, and the prefix match ignores the
            // signature's value.
            RecordedRequest asked = sent(server, "/userGroup/v1/getGroupTimestamp?sign=");
            String form = asked.getBody().readUtf8();
            assertTrue(form, form.contains("groupId=5") && form.contains("expireDay=7")); // a week's code first
            TextView valid = code.findViewById(R.id.qrcode_time);
            // The expected tip is the month and day of the server time plus seven days, that is
            // plus 7 × 86,400,000 = 604,800,000 ms, formatted by the app's own CommonUtils.
            String week = code.getString(R.string.group_code_date_tip, CommonUtils.formatMonthDay(1700000000000L + 7 * 86400000L));
            UiRun.waitUntil(() -> week.equals(valid.getText().toString()));
            assertEquals(week, valid.getText().toString());
            // A drawable on the image shows that the QR code was drawn from the answer.
            assertTrue(((ImageView) code.findViewById(R.id.group_qr_code)).getDrawable() != null);
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void theOwnerEditsTheAnnouncementAndPublishesItToTheServer() throws Exception {
        GroupEntity group = new GroupEntity(8L, "Owned", "owned");
        group.setGroupOwnerId(42L);
        group.setAnnouncement("Old");
        // The group is written only to the database, the store this page reads from.
        DBHelper.getInstance().updateEntityNow(group, true); // the page reads the group from the database
        MockWebServer server = answering("/userGroup/changeAnnouncement", "{\"code\":0,\"data\":{}}");
        try {
            EditAnnouncementActivity edit = UiRun.start(EditAnnouncementActivity.class,
                    new Intent(app, EditAnnouncementActivity.class).putExtra("group_id", 8L));
            // The same title button first switches to editing and then asks to publish.
            View editOrFinish = edit.findViewById(R.id.tv_right);
            UiRun.click(editOrFinish);
            EditText text = edit.findViewById(R.id.announcement_edit);
            // The editor opens with the stored announcement.
            assertEquals("Old", text.getText().toString());
            text.setText("Party at five");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // typing outlasts the title button's double-tap guard
            // The second tap on the changed text opens the publish dialog instead of saving at
            // once.
            UiRun.click(editOrFinish);
            Dialog publish = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.announcement_publish_message),
                    ((TextView) publish.findViewById(R.id.dialog_content_tv)).getText().toString());
            // Confirming the dialog sends the announcement.
            UiRun.click(publish.findViewById(R.id.dialog_ok_tv));
            String form = sent(server, "/userGroup/changeAnnouncement").getBody().readUtf8();
            // Spaces in the announcement are sent as %20, and from carries the current user 42.
            assertTrue(form, form.contains("groupId=8") && form.contains("announcement=Party%20at%20five") && form.contains("from=42"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aClearAfterACancelledPublishIsAskedAsAClear() {
        GroupEntity group = new GroupEntity(8L, "Owned", "owned");
        group.setGroupOwnerId(42L);
        group.setAnnouncement("Old");
        DBHelper.getInstance().updateEntityNow(group, true);
        EditAnnouncementActivity edit = UiRun.start(EditAnnouncementActivity.class,
                new Intent(app, EditAnnouncementActivity.class).putExtra("group_id", 8L));
        View editOrFinish = edit.findViewById(R.id.tv_right);
        // The first tap enters editing, and the second, after the guard's second has passed, opens
        // a dialog that is cancelled.
        UiRun.tap(editOrFinish);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UiRun.tap(editOrFinish);
        UiRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_tv));
        ((EditText) edit.findViewById(R.id.announcement_edit)).setText("");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UiRun.tap(editOrFinish);
        // The dialog now asks to clear rather than to publish.
        assertEquals(app.getString(R.string.sure_to_clear_announcement),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_tv)).getText().toString());
    }

    @Test
    public void aMemberOnlyReadsTheAnnouncement() {
        GroupEntity group = new GroupEntity(9L, "Other", "other");
        // The owner is 7, so the current user 42 is only a member.
        group.setGroupOwnerId(7L);
        DBHelper.getInstance().updateEntityNow(group, true);
        EditAnnouncementActivity read = UiRun.start(EditAnnouncementActivity.class,
                new Intent(app, EditAnnouncementActivity.class).putExtra("group_id", 9L));
        // A member gets no title button, so there is nothing to edit.
        assertEquals(View.GONE, read.findViewById(R.id.btn_right).getVisibility());
        // No announcement is stored, so the read-only text shows the hint.
        assertEquals(app.getString(R.string.announcement_hint),
                ((TextView) read.findViewById(R.id.announcement_tv)).getText().toString());
    }

    @Test
    public void anAtPicksAMemberOtherThanMeOrEveryone() {
        UserEntity colleague = new UserEntity();
        colleague.setUin(777L);
        colleague.setName("Li Si");
        DBHelper.getInstance().updateEntityNow(colleague, true); // stored, so the start's own data load keeps them
        DataManager.getInstance().cacheAllUser(777L, colleague);
        GroupEntity group = new GroupEntity(15L, "Pick", "pick");
        HashSet<Long> members = new HashSet<>();
        members.add(42L);
        members.add(777L);
        group.setUserList(members);
        // The group with both members is stored in the database and in memory, and its
        // conversation is added as a group chat.
        DBHelper.getInstance().updateEntityNow(group, true);
        DataManager.getInstance().saveGroup(15L, group);
        ConversationManager.getInstance().addConversation(15L, 2, "Pick");
        // as typing '@' in the group's chat opens it
        AtMemberActivity at = UiRun.start(AtMemberActivity.class, new Intent(app, AtMemberActivity.class).putExtra("conversation_id", 15L));
        ListView list = at.findViewById(R.id.all_contact_list);
        assertEquals(2, list.getAdapter().getCount()); // everyone, then Li Si
        // The everyone row comes first, under entity id -1001.
        assertEquals(-1001L, ((UserEntity) list.getAdapter().getItem(0)).getEntityId());
        // Position 1 is the first real member, because 42 is left out and only 777 follows the
        // everyone row.
        list.performItemClick(null, 1, 1);
        assertTrue(at.isFinishing());
        // The picker returns result code 2001 with the member's id and name, then closes.
        assertEquals(2001, shadowOf(at).getResultCode());
        assertEquals(777L, shadowOf(at).getResultIntent().getLongExtra("user_id", 0));
        assertEquals("Li Si", shadowOf(at).getResultIntent().getStringExtra("username"));
    }

    @Test
    public void aNewValidityForTheGroupCodeIsHandedBack() {
        GroupChooseValidDateActivity choose = UiRun.start(GroupChooseValidDateActivity.class, new Intent(app, GroupChooseValidDateActivity.class)
                .putExtra(GroupChooseValidDateActivity.EXTRA_SERVER_TIME, 1700000000000L));
        // The week option shows the month and day of the server time plus seven days, inside the
        // screen's own label text.
        assertEquals("7天内（" + CommonUtils.formatMonthDay(1700000000000L + 7 * 86400000L) + "）",
                ((TextView) choose.findViewById(R.id.tv_valid_week)).getText().toString());
        // Choosing the permanent option and then confirming hands the choice back.
        UiRun.click(choose.findViewById(R.id.ll_container_permanent));
        UiRun.click(choose.findViewById(R.id.tv_right));
        assertTrue(choose.isFinishing());
        assertEquals(GroupChooseValidDateActivity.VALID_DATE_RESULT_CODE, shadowOf(choose).getResultCode());
        // Permanent validity comes back as the string -1 under the result key.
        assertEquals("-1", shadowOf(choose).getResultIntent().getStringExtra(GroupChooseValidDateActivity.EXTRA_RESULT_TIME_KEY));
    }

    @Test
    public void aMemberSearchListsTheMembersWhoseNameHoldsTheText() throws Exception {
        UserEntity colleague = new UserEntity();
        colleague.setUin(778L);
        colleague.setName("Wang Wu");
        // The pinyin field is set because the search matches against it.
        colleague.setNamePinYin("wangwu");
        DBHelper.getInstance().updateEntityNow(colleague, true);
        DataManager.getInstance().cacheAllUser(778L, colleague);
        GroupEntity group = new GroupEntity(16L, "Find", "find");
        java.util.ArrayList<Long> members = new java.util.ArrayList<>();
        members.add(42L);
        members.add(778L);
        // GroupMemberUtils adds both ids to the group's members, and the group is then saved in
        // memory.
        com.cylavik.im.main.model.group.GroupMemberUtils.getInstance().addMembers(members, group);
        DataManager.getInstance().saveGroup(16L, group);
        SearchGroupMemberActivity search = UiRun.start(SearchGroupMemberActivity.class,
                new Intent(app, SearchGroupMemberActivity.class).putExtra("GROUPID", 16L));
        androidx.recyclerview.widget.RecyclerView list = search.findViewById(R.id.list);
        ((EditText) search.findViewById(R.id.set_search)).setText("WU");
        // The results come asynchronously, so the test waits for the first one before counting.
        UiRun.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount()); // only Wang Wu, by the pinyin of the name; the text is matched in lower case
        assertEquals(View.GONE, search.findViewById(R.id.empty_view).getVisibility());
        assertTrue("the search box and the found members have room", search.findViewById(R.id.set_search).getHeight() > 0 && list.getHeight() > 0);
        ((EditText) search.findViewById(R.id.set_search)).setText("nobody");
        UiRun.waitUntil(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aRobotsCardShowsWhatTheServerSaysOfIt() throws Exception {
        // The answer lists group 26 with one robot, id 901, and its name and description.
        MockWebServer server = answering("/robot/listRobotInfo", "{\"code\":0,\"data\":[{\"groupId\":26,\"robotInfoList\":"
                + "[{\"robId\":901,\"robName\":\"Build bot\",\"robotDesc\":\"Posts builds\",\"robGroupId\":26}]}]}");
        // The robot service is also pointed at the same server, so both services' requests are
        // recorded there.
        HttpManager.getInstance().initDataSourceService(server.url("/").toString(), com.cylavik.im.model.remote.api.IRobotService.class, ConverterHelper.gsonFactory());
        try {
            DataManager.getInstance().saveGroup(26L, new GroupEntity(26L, "Bots", "bots"));
            ConversationManager.getInstance().addConversation(26L, 2, "Bots");
            // The chat is started with the extras it reads, including the conversatino_type key
            // exactly as spelled.
            ChatActivity chat = UiRun.start(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("conversation_id", 26L)
                    .putExtra("conversation_name", "Bots").putExtra("conversatino_type", 2));
            android.os.Bundle robot = new android.os.Bundle();
            robot.putLong("user_id", 901L);
            robot.putString("name", "901");
            chat.onTransitFragment(com.cylavik.im.main.ui.fragment.GroupRobotInfoFragment.class, robot); // as a tap on the robot's avatar in the chat
            // Runs the fragment transaction and its start before the card is read.
            ShadowLooper.idleMainLooper();
            TextView desc = chat.findViewById(R.id.tv_robot_desc);
            String form = "";
            // Each pass takes the next listRobotInfo request and decodes its JSON body. Passes
            // continue until the card's own request for robot 901 appears; if it never comes, sent
            // throws after its wait.
            while (!form.contains("\"robotId\":\"901\"")) { // the chat itself asks for all of the group's robots too
                form = java.net.URLDecoder.decode(sent(server, "/robot/listRobotInfo").getBody().readUtf8(), "UTF-8");
            }
            // The card's request also names the group the robot belongs to.
            assertTrue(form, form.contains("\"groupId\":26"));
            // The description arrives with the answer, so the test waits before checking it and
            // the name.
            UiRun.waitUntil(() -> "Posts builds".equals(desc.getText().toString()));
            assertEquals("Posts builds", desc.getText().toString());
            assertEquals("Build bot", ((TextView) chat.findViewById(R.id.tv_robot_name)).getText().toString());
        } finally {
            server.shutdown();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone tall enough to show the send button
    public void leavingTheGroupCodeRightAfterSendOpensNoForwardLater() throws Exception {
        DataManager.getInstance().saveGroup(5L, new GroupEntity(5L, "Team", "team"));
        MockWebServer server = answering("/userGroup/v1/getGroupTimestamp", "{\"code\":0,\"data\":{\"timestamp\":\"1700000000000\",\"encryptStr\":\"k1\"}}");
        try {
            // A controller is kept so the test can drive the activity's lifecycle by hand.
            ActivityController<GroupQrcodeActivity> screen = Robolectric.buildActivity(GroupQrcodeActivity.class,
                    new Intent(app, GroupQrcodeActivity.class).putExtra(GroupQrcodeActivity.GROUP_ID, 5L)).setup();
            GroupQrcodeActivity code = screen.get();
            TextView valid = code.findViewById(R.id.qrcode_time);
            UiRun.waitUntil(() -> valid.getText().length() > 0); // the code is drawn
            // Tapping send starts the save and the delayed move to forwarding.
            UiRun.tap(code.findViewById(R.id.btn_group_send));
            screen.pause().stop().destroy(); // back, within the send's 300 ms
            // Runs a whole second of main-looper time, well past the send's 300 ms delay.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(UiRun.waitUntil(() -> ShadowToast.getLatestToast() != null)); // the save's answer from its own thread, before the next test
            // Every activity started on the application is taken in turn, and the test fails if
            // any of them is ForwardMsgActivity.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                assertFalse(started.toString(), started.toString().contains("ForwardMsgActivity"));
            }
        } finally {
            server.shutdown();
        }
    }
}
