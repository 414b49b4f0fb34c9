package com.cylavik.im.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.listener.ProgressListener;
import com.cylavik.im.main.ui.UiRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Cloud-disk upload: nothing is queued before init; after init a task takes the upload slot and
 * asks the server for its upload id; with no server to answer the task is stored as failed (5),
 * the listener hears it through onStart and the slot is freed.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void unansweredTokenRequestMarksTaskFailedAndFreesSlot() throws Exception {
        TaskItem task = new TaskItem.Builder().filePath("/doc.pdf").fileName("doc.pdf").fileType("pdf")
                .fileSize(10L * 1024 * 1024).blockLength(4L * 1024 * 1024).currentBlock(0)
                .uploadState(2).uid(42L).isPrivate(1).createTime(1000L).build();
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
        assertFalse(manager.addMultiBlockRequest("/disk", task, listener));

        manager.init(RuntimeEnvironment.getApplication());
        TaskDao.getInstance().insert(task);
        try {
            assertTrue(manager.addMultiBlockRequest("/disk", task, listener));

            UiRun.waitUntil(() -> !started.isEmpty());
            assertEquals("[5]", started.toString());
            assertEquals(5, TaskDao.getInstance().queryTasks("filePath=?", new String[]{"/doc.pdf"}, null).get(0).getUploadState());
            assertTrue(manager.getUploadingQueue().isEmpty());
        } finally {
            // the task store stays open for the whole run
            TaskDao.getInstance().delete("filePath=?", new String[]{"/doc.pdf"});
        }
    }
}
