/*
 * The tests drive the shared UploadManager singleton, whose queue of uploading tasks holds the one
 * upload slot. Task rows in TaskDao record each task's state and current block. The first test
 * shows that addMultiBlockRequest refuses work before init and that a failed token request frees
 * the slot. The second test points the cloud-disk service at a local test server. It pauses the
 * first upload in its listener and watches the waiting task take over. Each test deletes its task
 * rows in a finally block, because the store outlives the test.
 */
package com.cylavik.im.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.listener.ProgressListener;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskApiService;
import com.cylavik.im.upload.network.cloudDisk.CloudDiskRequest;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Cloud-disk upload: nothing is queued before init; after init a task takes the upload slot and
 * asks the server for its upload id; with no server to answer the task is stored as failed (5),
 * the listener hears it through onStart and the slot is freed. A task paused while one of its middle
 * blocks is sent stops after that block and hands its slot to the next waiting task.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void unansweredTokenRequestMarksTaskFailedAndFreesSlot() throws Exception {
        // A 10 MB file in 4 MB blocks needs three blocks, the last one 2 MB.
        TaskItem task = new TaskItem.Builder().filePath("/doc.pdf").fileName("doc.pdf").fileType("pdf")
                .fileSize(10L * 1024 * 1024).blockLength(4L * 1024 * 1024).currentBlock(0)
                .uploadState(2).uid(42L).isPrivate(1).createTime(1000L).build();
        // Records the upload state seen by each onStart call.
        final List<Integer> started = new ArrayList<>();
        ProgressListener listener = new ProgressListener() {
            @Override public void onStart(TaskItem t) { started.add(t.getUploadState()); }
            @Override public void onProgress(TaskItem t, long currentSize) { }
            @Override public void onBlockUploaded(TaskItem t, int blockCount) { }
            @Override public void onError(TaskItem t) { }
            @Override public void onFinish(TaskItem t) { }
            @Override public void onCancel(TaskItem t) { }
            @Override public void onPause(TaskItem t) { }
        };
        UploadManager manager = UploadManager.getInstance();
        // Before init the manager accepts nothing and returns false.
        assertFalse(manager.addMultiBlockRequest("/disk", task, listener));

        manager.init(RuntimeEnvironment.getApplication());
        // The row must exist so the failed state can be written to it.
        TaskDao.getInstance().insert(task);
        try {
            assertTrue(manager.addMultiBlockRequest("/disk", task, listener));

            // Polls until the listener has been called.
            UiRun.waitUntil(() -> !started.isEmpty());
            // One onStart call, with the task already marked 5.
            assertEquals("[5]", started.toString());
            assertEquals(5, TaskDao.getInstance().queryTasks("filePath=?", new String[]{"/doc.pdf"}, null).get(0).getUploadState());
            // The failed task no longer holds the slot.
            assertTrue(manager.getUploadingQueue().isEmpty());
        } finally {
            // the task store stays open for the whole run
            TaskDao.getInstance().delete("filePath=?", new String[]{"/doc.pdf"});
        }
    }

    @Test
    public void aPauseWhileABlockIsSentStartsTheNextWaitingUpload() throws Exception {
        // Takes the application from UiRun.agreedAndLoggedIn, which the manager is then
        // initialised on.
        android.app.Application app = UiRun.agreedAndLoggedIn();
        UploadManager manager = UploadManager.getInstance();
        manager.init(app);
        File a = new File(app.getFilesDir(), "a.txt");
        File b = new File(app.getFilesDir(), "b.txt");
        try (FileWriter w = new FileWriter(a)) {
            // 12 bytes in 4-byte blocks make the three blocks declared below.
            w.write("aaaabbbbcccc");
        }
        try (FileWriter w = new FileWriter(b)) {
            // 4 bytes make a single block.
            w.write("dddd");
        }
        TaskItem first = new TaskItem.Builder().filePath(a.getPath()).fileName("a.txt").fileType("txt").fileSize(12L)
                .blockLength(4L).totalBlockSize(3).currentBlock(0).uploadState(1).uid(42L).createTime(2000L).build();
        TaskItem next = new TaskItem.Builder().filePath(b.getPath()).fileName("b.txt").fileType("txt").fileSize(4L)
                .blockLength(4L).totalBlockSize(1).currentBlock(0).uploadState(1).uid(42L).createTime(3000L).build();
        // A local test server whose answers are set per path, through ok and the answers map.
        ApiServer api = new ApiServer();
        // the cloud disk's service, as built for its host, sent to this machine instead
        CloudDiskRequest disk = CloudDiskRequest.getInstance();
        // Reads the singleton's private Retrofit instance, so its converters and client are kept.
        retrofit2.Retrofit online = ReflectionHelpers.getField(disk, "retrofit");
        // Only the base URL changes, so every cloud-disk call goes to the local server.
        ReflectionHelpers.setField(disk, "apiService", online.newBuilder().baseUrl(api.server.url("/pigeon-rest-web/")).build()
                .create(CloudDiskApiService.class));
        // Written by the listener and read by the polling wait; copy-on-write lets both go on
        // without a ConcurrentModificationException.
        final List<String> heard = new CopyOnWriteArrayList<>();
        ProgressListener listener = new ProgressListener() {
            @Override public void onStart(TaskItem t) {
                heard.add("start " + t.getFileName());
                // onStart is heard once per block, so the second call is a.txt's middle block;
                // pausing here lets that block finish first.
                if (heard.size() == 2) { // the user pauses as the second block goes out
                    manager.pauseRequest(first);
                }
            }
            @Override public void onProgress(TaskItem t, long currentSize) { }
            @Override public void onBlockUploaded(TaskItem t, int blockCount) { }
            @Override public void onError(TaskItem t) { }
            @Override public void onFinish(TaskItem t) { heard.add("finish " + t.getFileName()); }
            @Override public void onCancel(TaskItem t) { }
            @Override public void onPause(TaskItem t) { heard.add("pause " + t.getFileName()); }
        };
        TaskDao.getInstance().insert(first);
        TaskDao.getInstance().insert(next);
        try {
            // The token answer lists both file names with their paths, and its host is the local
            // server's /bucket, so the blocks go to /bucket/a and /bucket/b.
            api.ok("/pigeon-rest-web/fileHelp/getTempTokenV2", "{\"channel\":4,\"method\":\"PUT\",\"host\":\"" + api.server.url("/bucket")
                    + "\",\"paramsDict\":{\"a.txt\":{\"uri\":\"/a\",\"dbKey\":\"ka\",\"headers\":{}},"
                    + "\"b.txt\":{\"uri\":\"/b\",\"dbKey\":\"kb\",\"headers\":{}}}}");
            // Each block upload is answered with an etag.
            api.answers.put("/bucket/a", "{\"etag\":\"ea\"}");
            api.answers.put("/bucket/b", "{\"etag\":\"eb\"}");
            // Answers the upload callback that follows the last block.
            api.ok("/pigeon-rest-web/fileHelp/uploadCallBack", "{}");
            // The first task takes the free slot.
            assertTrue(manager.addMultiBlockRequest("/disk", first, listener));
            // The slot is taken, so this task is queued and false is returned.
            assertFalse(manager.addMultiBlockRequest("/disk", next, listener)); // it waits for the slot

            // Waits until the second task has run to its end.
            assertTrue(UiRun.waitUntil(() -> heard.contains("finish b.txt")));
            // a.txt is heard starting two blocks and pausing, then b.txt starts and finishes in
            // the freed slot.
            assertEquals("[start a.txt, start a.txt, pause a.txt, start b.txt, finish b.txt]", heard.toString());
            // Blocks 0 and 1 were sent, so the stored position is 2, the block to resume from.
            assertEquals(2, TaskDao.getInstance().queryTasks("filePath=?", new String[]{a.getPath()}, null).get(0).getCurrentBlock());
        } finally {
            TaskDao.getInstance().delete("filePath=?", new String[]{a.getPath()});
            TaskDao.getInstance().delete("filePath=?", new String[]{b.getPath()});
            // Clears the replaced service field on the shared singleton after the run.
            ReflectionHelpers.setField(disk, "apiService", null);
            api.close();
        }
    }
}
