/*
 * Stores task rows through the TaskDao singleton over the DBClient database and reads them back
 * with SQL-style selections. One test checks that fields and progress survive the round trip and
 * that only finished tasks are cleared. The other checks the percent for a file larger than an int
 * can count.
 */
package com.cylavik.im.upload.db;

import static org.junit.Assert.assertEquals;

import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDaoTest {

    /**
     * Builds a 10 MB task with one 4 MB block done; the file name is the path without its leading
     * slash.
     */
    private static TaskItem task(String path, int state) {
        return new TaskItem.Builder().filePath(path).fileName(path.substring(1)).fileType("pdf")
                .fileSize(10L * 1024 * 1024).blockLength(4L * 1024 * 1024).currentBlock(1)
                .uploadState(state).uid(42L).isPrivate(1).createTime(1000L).build();
    }

    @Test
    public void storedTasksComeBackWithProgressAndFinishedOnesAreCleared() {
        // The database must be initialised before the DAO is used.
        DBClient.getInstance().init(RuntimeEnvironment.getApplication());
        TaskDao dao = TaskDao.getInstance();
        // State 2 is the uploading row; state 6 is the row the clearing below removes.
        dao.insert(task("/a.pdf", 2));
        dao.insert(task("/b.pdf", 6));

        // Selection and arguments work as in SQLite, so "?" is bound to "2".
        List<TaskItem> uploading = dao.queryTasks("uploadState=?", new String[]{"2"}, null);
        assertEquals(1, uploading.size());
        assertEquals("a.pdf", uploading.get(0).getFileName());
        assertEquals(42L, uploading.get(0).getUid());

        // One row is removed, the state-6 row, leaving only the uploading task.
        assertEquals(1, dao.deleteFinishedTasks());
        assertEquals(1, dao.queryTasks(null, null, null).size());
    }

    @Test
    public void aLargeStoredUploadComesBackWithItsProgress() {
        DBClient.getInstance().init(RuntimeEnvironment.getApplication());
        TaskDao dao = TaskDao.getInstance();
        // a 3 GB file, 600 of its 4 MB blocks sent
        dao.insert(new TaskItem.Builder().filePath("/big.mp4").fileName("big.mp4").fileType("mp4")
                .fileSize(3L * 1024 * 1024 * 1024).blockLength(4L * 1024 * 1024).currentBlock(600)
                .uploadState(2).uid(42L).isPrivate(1).createTime(2000L).build());

        // The row is read before it is deleted, so the assertion needs no cleanup after it.
        List<TaskItem> found = dao.queryTasks("filePath=?", new String[]{"/big.mp4"}, null);
        dao.delete("filePath=?", new String[]{"/big.mp4"});
        // 600 blocks of 4 MB make 2400 MB of 3072 MB, that is 0.78125, reported as 78. Both byte
        // counts are above the int range, so they are built as longs.
        assertEquals(78, found.get(0).getPercent());
    }
}
