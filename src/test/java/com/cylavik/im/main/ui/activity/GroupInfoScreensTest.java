/*
 * Robolectric tests that drive the group avatar, rename and mute screens on a started app,
 * checking laid-out sizes, shown text and the form bodies sent to a local API server. Before each
 * test, setUp stores group 5, owned by uin 42 (the id these tests treat as the current user),
 * together with its group conversation. Each test starts a screen with an intent extra naming the
 * group and, where sizes matter, lays its window out at 1080x1920. It then taps the screen and
 * reads the requests recorded by ApiServer, polling with ApiServer.until because answers arrive
 * asynchronously. The Uploaded shadow makes every cloud upload succeed at once with a fixed
 * picture address, so the avatar flow never leaves the process.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The group's avatar, name and mute screens open on their layouts and work. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"retrofit2", "com.cylavik.im.image.storage"},
        shadows = {UiRun.MainThreadAnswers.class, GroupInfoScreensTest.Uploaded.class})
public class GroupInfoScreensTest {

    // The started application, used to build intents and to reach system services such as
    // connectivity.
    private Application app;

    @Before
    public void setUp() {
        // Starts the app through the shared helper before anything is stored, then keeps the
        // Application for the tests.
        app = UiRun.started();
        GroupEntity group = new GroupEntity(5L, "Team", "team");
        group.setGroupOwnerId(42L);
        // Group 5 is put in the in-memory store with owner 42, so screens opened by id find it and
        // treat the current user as its owner.
        DataManager.getInstance().saveGroup(5L, group);
        // Conversation type 2 is the group kind across these tests (type 1 marks a single chat),
        // so the screens resolve id 5 as a group chat.
        ConversationManager.getInstance().addConversation(5L, 2, "Team");
    }

    // Measures exactly at 1080x1920 and then lays out, so measured sizes and child positions
    // exist; without it a measured width or height reads 0 and the size checks mean nothing.
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void theAvatarIsAScreenWideSquare() {
        // The extra_conv_id extra is how the avatar screen learns which group's picture to show.
        GroupAvatarActivity avatar = UiRun.start(GroupAvatarActivity.class,
                new Intent(app, GroupAvatarActivity.class).putExtra("extra_conv_id", 5L));
        View root = avatar.getWindow().getDecorView();
        layOut(root);
        View image = avatar.findViewById(R.id.iv_avatar);
        // Both sides are compared with the width ScreenUtil reports, so the image must be a square
        // whose side equals that width.
        int width = ScreenUtil.getInstance().getScreenWidth();
        assertEquals(width, image.getMeasuredWidth());
        assertEquals(width, image.getMeasuredHeight());
    }

    /** The cloud storage (a host): an upload answers with the picture's address. */
    @org.robolectric.annotation.Implements(value = com.cylavik.im.image.storage.CloudStorageUtils.class, isInAndroidSdk = false)
    public static class Uploaded {
        /**
         * Takes the place of uploadFiles: it ignores the type, paths and compression flag and
         * calls onSuccess on the caller's thread with a one-item address list. The avatar screen
         * therefore goes straight on to its server request.
         */
        @org.robolectric.annotation.Implementation
        protected static void uploadFiles(com.cylavik.im.image.storage.CloudStorageFileType type, java.util.List<String> paths,
                                          com.cylavik.im.image.storage.CloudStorageUploadListener listener, boolean compressed) {
            listener.onSuccess(com.cylavik.im.image.storage.CloudStorageUploadResult.createSuccess(
                    java.util.Collections.singletonList("https://img.example/team.png")));
        }
    }

    @Test
    public void aCroppedPictureUploadedBecomesTheGroupsAvatar() throws Exception {
        // A real temporary file with a short PNG-style header, so the cropped path points at an
        // existing, non-empty file.
        java.io.File picture = java.io.File.createTempFile("crop", ".png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        com.cylavik.im.image.bean.ImageBean cropped = new com.cylavik.im.image.bean.ImageBean();
        cropped.path = picture.getPath();
        long id = 185551202665060009L; // in the app's group range, so its chat is a group's
        // This group id gets its own stored group and group conversation, separate from group 5
        // made in setUp.
        DataManager.getInstance().saveGroup(id, new GroupEntity(id, "Team", "team"));
        ConversationManager.getInstance().addConversation(id, 2, "Team");
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // An empty JSON object is the success answer for the icon change.
            api.ok("/userGroup/customGroupIcon", "{}");
            GroupAvatarActivity avatar = UiRun.start(GroupAvatarActivity.class,
                    new Intent(app, GroupAvatarActivity.class).putExtra("extra_conv_id", id));
            // a picture picked leads to the crop screen, which hands back the cropped picture
            avatar.onActivityResult(100, android.app.Activity.RESULT_OK, new Intent());
            // Request code 100 makes the screen start the crop screen. Answering that started
            // intent with code 1004 and a one-item list under extra_result_items routes the
            // cropped picture back into onActivityResult.
            shadowOf(avatar).receiveResult(shadowOf(avatar).getNextStartedActivity(), 1004,
                    new Intent().putExtra("extra_result_items", new java.util.ArrayList<>(java.util.Collections.singletonList(cropped))));
            // The upload and the icon request run off the test thread, so the test waits until the
            // request is recorded before reading its body.
            ApiServer.until(() -> api.requests.containsKey("/userGroup/customGroupIcon"));
            String form = api.requests.get("/userGroup/customGroupIcon").getBody().readUtf8();
            // The form is URL-encoded, so the address appears with ':' as %3A and '/' as %2F.
            assertTrue(form, form.contains("groupId=" + id) && form.contains("groupIconUrl=https%3A%2F%2Fimg.example%2Fteam.png"));
            // Only after the server's answer does the conversation's icon become the uploaded
            // address, so this wait proves the answer was applied locally.
            ApiServer.until(() -> "https://img.example/team.png".equals(ConversationManager.getInstance().getConversationById(id).getConvIcon()));
        }
    }

    @Test
    public void theNameScreenShowsTheNameAndItsLength() {
        GroupChangeNameActivity name = UiRun.start(GroupChangeNameActivity.class,
                new Intent(app, GroupChangeNameActivity.class).putExtra("extra_conv_id", 5L));
        layOut(name.getWindow().getDecorView());
        // The field starts with the stored name, and the counter reads its length over 30: "Team"
        // has 4 characters, so it shows 4/30.
        assertEquals("Team", ((EditText) name.findViewById(R.id.et_change_name)).getText().toString());
        assertEquals("4/30", ((TextView) name.findViewById(R.id.tv_count)).getText().toString());
        // The clear button shows while the field holds the prefilled name.
        assertEquals(View.VISIBLE, name.findViewById(R.id.iv_clear).getVisibility());
    }

    @Test
    public void theNameFragmentRenamesItsOwnGroupAfterARecreate() throws Exception {
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // The literal body null is the rename endpoint's answer.
            api.ok("/userGroup/changeGroupName", "null");
            org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                    org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new com.cylavik.im.main.ui.fragment.GroupChangeNameFragment(5L)).commitNow();
            // Recreating destroys and rebuilds the host, and the fragment manager restores the
            // fragment. The later groupId=5 check shows the restored fragment still knows the
            // group it was built with.
            host.recreate(); // as after a rotation
            // Lets the restore's posted work finish before the save is tapped.
            ShadowLooper.idleMainLooper();
            UiRun.tap(host.get().findViewById(R.id.tv_right)); // save
            ApiServer.until(() -> api.requests.containsKey("/userGroup/changeGroupName"));
            String form = api.requests.get("/userGroup/changeGroupName").getBody().readUtf8();
            assertTrue(form, form.contains("groupId=5"));
        }
    }

    @Test
    public void muteAllAsksTheServerAndKeepsTheGroupMuted() throws Exception {
        // Writes group 5 to the database as well, so the mute answer has a stored row to update
        // and loadGroupFromDb below can read it.
        DBHelper.getInstance().updateEntityNow(DataManager.getInstance().getGroup(5L), true); // the answer updates the stored group
        // A connected Wi-Fi NetworkInfo made active, so the screen sees the device as online and
        // sends the request.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device names it; offline, nothing is asked
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            api.ok("/userGroup/groupForbidSendMsg", "{}");
            // The mute screen takes the group id under its own extra, extra_mute_group_id.
            GroupMuteActivity mute = UiRun.start(GroupMuteActivity.class,
                    new Intent(app, GroupMuteActivity.class).putExtra("extra_mute_group_id", 5L));
            layOut(mute.getWindow().getDecorView());
            CheckBox all = mute.findViewById(R.id.cb_mute_all);
            // The stored group is not yet muted, so the all-members box starts unchecked.
            assertFalse(all.isChecked());
            UiRun.click(all);
            ApiServer.until(() -> api.requests.containsKey("/userGroup/groupForbidSendMsg"));
            // Each poll first runs pending main-thread work, because the answer is applied through
            // posted tasks; the wait ends when the stored mute status is 1.
            ApiServer.until(() -> {
                ShadowLooper.idleMainLooper();
                return DataManager.getInstance().loadGroupFromDb(5L).getMuteStatus() == 1;
            });
            String form = api.requests.get("/userGroup/groupForbidSendMsg").getBody().readUtf8();
            // Muting everyone sends forbid as the word true, unlike the single-member mute, which
            // sends forbid=1.
            assertTrue(form, form.contains("groupId=5") && form.contains("forbid=true"));
            // The box stays checked once the server has answered.
            assertTrue(all.isChecked());
        }
    }

    @Test
    public void aManagerListedAfterSixMutedMembersCanAddMoreMuted() {
        GroupEntity group = new GroupEntity(5L, "Team", "team");
        // Owner 7 replaces group 5 from setUp, so uin 42 is no longer the owner.
        group.setGroupOwnerId(7L); // someone else owns the group; I am a manager
        DataManager.getInstance().saveGroup(5L, group);
        java.util.List<GroupAndMemberTable> rows = new java.util.ArrayList<>();
        for (long uin = 31L; uin <= 37L; uin++) { // rows load by member id: six muted members, then my manager row
            // Uins 31 to 36 become members 31 to 36 with role 0 and mute status 2. Uin 37 becomes
            // member 42 with role 1 and mute status 0, which is my unmuted manager row.
            long member = uin == 37L ? 42L : uin;
            UserEntity user = new UserEntity();
            user.setUin(uin);
            user.setName("M" + uin);
            // Users are cached under the loop's uin, 31 to 37, while the manager row points at
            // member 42.
            DataManager.getInstance().cacheAllUser(uin, user);
            GroupAndMemberTable row = new GroupAndMemberTable();
            row.setGroupId(5L);
            row.setMemberId(member);
            row.setRole(member == 42L ? 1 : 0);
            row.setMuteStatus(member == 42L ? 0 : 2);
            rows.add(row);
        }
        // The rows go to the database, where the mute screen loads the member list.
        DBManager.getInstance().saveAll(GroupAndMemberTable.class, rows);
        GroupMuteActivity mute = UiRun.start(GroupMuteActivity.class,
                new Intent(app, GroupMuteActivity.class).putExtra("extra_mute_group_id", 5L));
        layOut(mute.getWindow().getDecorView());
        GridView grid = mute.findViewById(R.id.group_manager_grid);
        // Although six members are muted, the grid holds seven cells: five member cells, then the
        // add cell at index 5 and the remove cell at index 6.
        assertEquals("five muted members, then the add and remove cells", 7, grid.getChildCount());
        // Tapping the add cell's image opens the member picker.
        UiRun.tap(grid.getChildAt(5).findViewById(R.id.grid_item_image));
        Intent picker = shadowOf(mute).getNextStartedActivity();
        assertEquals(GroupSelectMembersActivity.class.getName(), picker.getComponent().getClassName());
        // Operation 3 under from_group_mute_operation is the value the picker's mute flow reads;
        // the picker tests start it the same way.
        assertEquals(3, picker.getIntExtra("from_group_mute_operation", 0));
    }
}
