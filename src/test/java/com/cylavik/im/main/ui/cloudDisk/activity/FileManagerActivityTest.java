/*
 * Drives the upload flow end to end under Robolectric: FileManagerActivity picks a file from
 * device storage, and the result is checked in the upload task table, the failure notice and the
 * HTTP traffic. Each test first sets up the app and account, calls UploadManager.init, and for
 * storage access grants the read and write permissions. The third test swaps the cloud disk's
 * Retrofit service for one that points at a local mock server and restores it in finally. The
 * shown helper finds a view by walking only visible views, because hidden layouts reuse the same
 * ids.
 */
package com.cylavik.im.main.ui.cloudDisk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.UploadResultActivity;
import com.cylavik.im.main.ui.activity.UploadStateActivity;
import com.cylavik.im.main.ui.activity.UserInfoActivityTest;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.db.bean.TaskItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/** Job 22 (upload flow): pick a file from storage in FileManagerActivity and queue its upload; a failed upload's notice. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    @Test
    public void aPickedFileIsQueuedAsAPrivateUploadTask() throws Exception {
        // This is called first, before any activity that binds clicks is built.
        UserInfoActivityTest.rearmButterKnifeClicks();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initialization();
        AccountCacheInfo.getAccountInfo();
        // The uid set here, 4242, is the one the queued task must carry.
        AccountCacheInfo.setUin(4242L);
        // UploadManager needs init with the application before FileManagerActivity can queue
        // tasks.
        UploadManager.getInstance().init(app); // as MainActivity does after login
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // The body is 8 ASCII characters, which gives the file size of 8 bytes asserted for the
        // task.
        try (FileWriter w = new FileWriter(new File(root, "report.pdf"))) {
            w.write("pdf body");
        }

        Activity picker = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ListView drawer = picker.findViewById(R.id.list_view);
        // Position 3 in the drawer's list is used as both position and id.
        drawer.performItemClick(null, 3, 3); // "others": the storage browser
        // Idling the main looper lets the storage listing posted by the click fill the list before
        // it is read.
        ShadowLooper.idleMainLooper();

        // shown returns the first visible match in depth-first order, so a hidden list with the
        // same id is skipped.
        RecyclerView files = shown(picker, R.id.recycler_view); // the hidden image list has the same ids
        assertTrue("the file list has room", files.getHeight() > 0);
        // Clicking the row at position 0 assumes the newly written report.pdf is listed first in
        // the storage root.
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        shown(picker, R.id.upload_tv).performClick();
        ShadowLooper.idleMainLooper();

        List<TaskItem> tasks = new ArrayList<>();
        // A null selection returns every task, so filtering on the path suffix keeps only rows for
        // this file and ignores any others in the table.
        for (TaskItem queued : TaskDao.getInstance().queryTasks(null, null, null)) {
            if (queued.getFilePath().endsWith("/report.pdf")) {
                tasks.add(queued);
            }
        }
        // Exactly one task is expected, so picking the file twice or queuing it twice fails the
        // test.
        assertEquals(1, tasks.size());
        TaskItem task = tasks.get(0);
        assertEquals("report.pdf", task.getFileName());
        assertEquals("pdf", task.getFileType());
        assertEquals(8L, task.getFileSize());
        assertEquals(1, task.getIsPrivate());
        assertEquals(4242L, task.getUid());
        // After queuing, the picker is expected to finish itself.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aFailedUploadIsNoticedAndLeadsToTheTransferList() {
        // UiRun.started sets up the app and a logged-in account, whose id the task below uses as
        // 42.
        Application app = UiRun.started();
        UploadManager.getInstance().init(app);
        TaskItem mine = new TaskItem();
        mine.setUid(42L);
        mine.setFileName("plan.doc");
        mine.setFilePath("/sdcard/plan.doc");
        // The task is stored before the notice opens so that the transfer list has at least one
        // row for this account.
        TaskDao.getInstance().insert(mine);

        // start takes no context, so the activity must be launched from the application, and
        // Android then needs FLAG_ACTIVITY_NEW_TASK, which is checked next.
        UploadResultActivity.start(); // as the upload listener does when a task fails
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertTrue((notice.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity failed = Robolectric.buildActivity(UploadResultActivity.class, notice).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.you_have_fail_task), ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
        // Confirming the dialog must finish the notice activity and start the transfer list, in
        // that order.
        UiRun.click(dialog.findViewById(R.id.dialog_ok_tv));
        assertTrue(failed.isFinishing());
        Activity state = UiRun.start(UploadStateActivity.class, shadowOf(failed).getNextStartedActivity());
        RecyclerView list = shown(state, R.id.recyclerView);
        // Counting with a uid=42 selection and comparing to the adapter's count shows that the
        // list holds this account's tasks only. Table rows from other uids would make the two
        // numbers differ.
        int mineCount = TaskDao.getInstance().queryTasks("uid=?", new String[]{"42"}, null).size();
        assertTrue(mineCount >= 1);
        assertEquals(mineCount, list.getAdapter().getItemCount()); // this account's tasks only
        assertTrue("the task list has room", list.getHeight() > 0);
    }

    @Test
    public void anUploadStartedFromTheCloudDiskReachesItsHostAndIsDone() throws Exception {
        Application app = UiRun.started();
        UploadManager.getInstance().init(app); // as MainActivity does after login
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The private static mRootDir is read by reflection, so the file lands in the folder the
        // browser actually lists.
        File file = new File((String) ReflectionHelpers.getStaticField(com.cylavik.im.main.ui.cloudDisk.fragment.MediaOthersFragment.class,
                "mRootDir"), "minutes.txt"); // the storage browser lists the storage it found first in this process
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("minutes body");
        }
        // ApiServer wraps a mock web server. ok and answers map request paths to bodies, and
        // requests records what arrived at each path.
        ApiServer api = new ApiServer(com.cylavik.im.model.remote.api.IGuaGuaDataService.class);
        // the cloud disk's service, as built for its host, sent to this machine instead
        com.cylavik.im.upload.network.cloudDisk.CloudDiskRequest disk = com.cylavik.im.upload.network.cloudDisk.CloudDiskRequest.getInstance();
        // The singleton's existing Retrofit is cloned with only its base URL changed, which keeps
        // its converters and client, and the clone's service is injected into apiService.
        retrofit2.Retrofit online = ReflectionHelpers.getField(disk, "retrofit");
        ReflectionHelpers.setField(disk, "apiService", online.newBuilder().baseUrl(api.server.url("/pigeon-rest-web/")).build()
                .create(com.cylavik.im.upload.network.cloudDisk.CloudDiskApiService.class));
        try {
            // The token answer points the upload host at /bucket and maps minutes.txt to uri
            // /k1.txt with dbKey k1 and header x-sign s1. The asserts below check that each of
            // these values is used.
            api.ok("/pigeon-rest-web/fileHelp/getTempTokenV2", "{\"channel\":4,\"method\":\"PUT\",\"host\":\"" + api.server.url("/bucket")
                    + "\",\"paramsDict\":{\"minutes.txt\":{\"uri\":\"/k1.txt\",\"dbKey\":\"k1\",\"headers\":{\"x-sign\":\"s1\"}}}}");
            api.answers.put("/bucket/k1.txt", "{\"etag\":\"e1\"}");
            api.ok("/pigeon-rest-web/fileHelp/uploadCallBack", "{}");
            api.ok("/pigeon-rest-web/fileHelp/getUrlV2", "\"" + api.server.url("/bucket/k1.txt") + "\"");
            api.ok("/cloudDisk/save", "{}");

            ChatFileActivity files = UiRun.start(ChatFileActivity.class, new Intent(app, ChatFileActivity.class).putExtra("func_type", 2));
            UiRun.click(files.findViewById(R.id.add_img));
            Activity picker = Robolectric.buildActivity(FileManagerActivity.class, shadowOf(files).getNextStartedActivity()).setup().get();
            ((ListView) picker.findViewById(R.id.list_view)).performItemClick(null, 3, 3); // "others": the storage browser
            ShadowLooper.idleMainLooper();
            RecyclerView list = shown(picker, R.id.recycler_view);
            // Measuring and laying the list out at 1080 by 1920 creates view holders for the
            // visible positions, which the search loop needs.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            int at = 0;
            // The loop scans positions until a row's name matches. If the file is not among the
            // laid-out rows, the lookup at the next position returns null and the test fails with
            // an exception.
            while (!"minutes.txt".equals(((TextView) list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.name_tv)).getText().toString())) {
                at++;
            }
            list.findViewHolderForAdapterPosition(at).itemView.performClick();
            shown(picker, R.id.upload_tv).performClick();

            // until keeps polling, and each round idles the main looper because the network
            // callbacks are delivered there.
            ApiServer.until(() -> { // the answers come on the main looper
                ShadowLooper.idleMainLooper();
                return api.requests.containsKey("/pigeon-rest-web/fileHelp/uploadCallBack");
            });
            assertEquals("minutes.txt", api.requests.get("/pigeon-rest-web/fileHelp/getTempTokenV2").getRequestUrl().queryParameter("fileName"));
            okhttp3.mockwebserver.RecordedRequest block = api.requests.get("/bucket/k1.txt");
            // Method, signature header and body are joined into one string, so a single assert
            // checks that the PUT used the token's header and sent the file content unchanged.
            assertEquals("PUT s1 minutes body", block.getMethod() + " " + block.getHeader("x-sign") + " " + block.getBody().readUtf8());
            assertEquals("k1", api.requests.get("/pigeon-rest-web/fileHelp/uploadCallBack").getRequestUrl().queryParameter("dbKey"));
            // The task is found by its file path, and the wait lasts until its upload state
            // reaches 6.
            ApiServer.until(() -> {
                ShadowLooper.idleMainLooper();
                return TaskDao.getInstance().queryTasks("filePath=?", new String[]{file.getPath()}, null)
                        .get(0).getUploadState() == 6;
            });
            // the done upload is saved into the disk's top folder, which lists it
            ApiServer.until(() -> {
                ShadowLooper.idleMainLooper();
                return api.requests.containsKey("/cloudDisk/save");
            });
            // The save request's body is read as text and must contain fid=0 followed by the file
            // name.
            assertTrue(api.requests.get("/cloudDisk/save").getBody().readUtf8().contains("fid=0&fileName=minutes.txt"));
        } finally {
            // Deleting the file, clearing the injected service and closing the server run even
            // when an assert fails, so later tests do not see this test's file or service.
            file.delete();
            ReflectionHelpers.setField(disk, "apiService", null);
            api.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T shown(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return (T) found.get(0);
    }

    private static void collect(View view, int id, List<View> found) {
        // Returning at a view that is not visible skips its whole subtree, so matches inside a
        // hidden parent are never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }
}
