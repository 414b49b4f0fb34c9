/*
 * Exercises the cloud disk, chat file, upload, device media and download presenters with recording
 * views and a local API server that is opened before each test and closed after it. Upload tests
 * reopen the upload database, and media tests register a content provider under the media
 * authority. List helpers render each row as H for a header and as its id otherwise, so a single
 * string captures both grouping and order. Events that cross presenters, such as a delete reaching
 * other lists or upload progress, arrive on the main looper, so those tests idle it and poll until
 * the expected state shows.
 */
package com.cylavik.im.main.presenter.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.presenter.contract.fragment.CloudDiskContract;
import com.cylavik.im.main.presenter.contract.fragment.CloudDiskListContract;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.presenter.contract.fragment.FileListContract;
import com.cylavik.im.main.presenter.contract.fragment.MediaAudioContract;
import com.cylavik.im.main.presenter.contract.fragment.MediaImageContract;
import com.cylavik.im.main.presenter.contract.fragment.MediaOthersContract;
import com.cylavik.im.main.presenter.contract.fragment.MediaVideoContract;
import com.cylavik.im.main.presenter.contract.fragment.UploadStateContract;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.cylavik.im.model.remote.bean.UserFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Cloud disk and device files: the device's images come under day headers, its videos and audios as queried, a folder lists folders before files; a download's state follows its bytes or saved record; a type's first page is grouped under month headers (one per month, not per file) and a reload lists each file once; a deleted file leaves its own type's list and the all-files list, not another type's; the task badge counts the account's tasks; a chat's files come by month; upload progress merges into the task list. */
@RunWith(RobolectricTestRunner.class)
public class CloudDiskPresentersTest {

    /**
     * One day in milliseconds, 86,400,000. Subtracting one day from t stays in t's month, while
     * subtracting 40 days lands in an earlier one, which is why the lists below get two month
     * headers.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Recreated in setUp and closed in tearDown, so replies set by one test never carry into
     * another.
     */
    private ApiServer api;

    @Before
    public void setUp() throws Exception {
        UiRun.started(); // the preload is done: presenters take local events
        api = new ApiServer(IGuaGuaDataService.class);
    }

    @After
    public void tearDown() throws Exception {
        api.close();
    }

    /**
     * Builds a list presenter for one file list type, loads its first page and blocks until the
     * first refreshDisplay, so callers can read filled grid items straight away.
     */
    private CloudDiskListPresenter list(int fileListType, ApiServer.Calls calls) throws Exception {
        CloudDiskListPresenter presenter = new CloudDiskListPresenter();
        Bundle args = new Bundle();
        args.putInt("file_list_type", fileListType);
        presenter.readArguments(args);
        presenter.attachView(calls.view(CloudDiskListContract.View.class));
        presenter.loadFiles();
        calls.waitFor("refreshDisplay");
        return presenter;
    }

    /**
     * Header rows have view type 0; for example, two files in one month and one in another render
     * as "H 8 7 H 6".
     */
    private static String ids(java.util.List<UserFile> items) {
        StringBuilder s = new StringBuilder();
        for (UserFile f : items) {
            s.append(f.getViewType() == 0 ? "H" : String.valueOf(f.getId())).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void filesAreGroupedByMonthAndADeleteReachesTheListsOfItsType() throws Exception {
        long t = 1_700_000_000_000L;
        api.ok("/cloudDisk/getUserFilesV2", "[{\"id\":8,\"contentType\":1,\"createdAt\":" + t + "},{\"id\":7,\"contentType\":1,\"createdAt\":"
                + (t - DAY) + "},{\"id\":6,\"contentType\":1,\"createdAt\":" + (t - 40 * DAY) + "}]");
        ApiServer.Calls images = new ApiServer.Calls();
        CloudDiskListPresenter imageList = list(0, images);
        // List type 0 asks the server for contentType 1, the type every file in the reply carries.
        assertEquals("1", api.requests.get("/cloudDisk/getUserFilesV2").getRequestUrl().queryParameter("contentType"));
        // Files 8 and 7 share a month header, and 6, forty days older, gets its own.
        assertEquals("H 8 7 H 6", ids(imageList.getGridItems()));
        // Type 3 lists all files and type 1 is another single type. All three lists load the same
        // reply, so they start with identical rows.
        CloudDiskListPresenter allFiles = list(3, new ApiServer.Calls());
        CloudDiskListPresenter videos = list(1, new ApiServer.Calls());

        api.ok("/cloudDisk/delete", "null");
        // Deletes file 7, content type 1, through the image list.
        imageList.deleteFile(1, 7L);
        images.waitFor("refreshDisplay");
        assertEquals(R.string.delete_success, images.waitFor("showToast")[0]);
        ApiServer.until(() -> { // the answer's thread removes the file, then tells the other lists
            ShadowLooper.idleMainLooper();
            return "H 8 H 6".equals(ids(allFiles.getGridItems()));
        });
        assertEquals("H 8 H 6", ids(imageList.getGridItems()));
        assertEquals("H 8 H 6", ids(allFiles.getGridItems()));
        // The video list also showed file 7 but is a different type, so the delete leaves it
        // unchanged.
        assertEquals("H 8 7 H 6", ids(videos.getGridItems()));
        // The deleted id is sent as a query parameter.
        assertEquals("7", api.requests.get("/cloudDisk/delete").getRequestUrl().queryParameter("id"));

        // A refused delete shows the server's text and removes nothing from the list.
        api.fail("/cloudDisk/delete", 4, "not yours");
        imageList.deleteFile(1, 8L);
        assertEquals("not yours", images.waitFor("showToast")[0]);
        assertEquals("H 8 H 6", ids(imageList.getGridItems()));

        // an upload reloads the first page: the new file comes first, those listed stay once each
        api.ok("/cloudDisk/getUserFilesV2", "[{\"id\":9,\"contentType\":1,\"createdAt\":" + t + "},{\"id\":8,\"contentType\":1,\"createdAt\":" + t
                + "},{\"id\":6,\"contentType\":1,\"createdAt\":" + (t - 40 * DAY) + "}]");
        int seen = images.names.size(); // the delete's event may have refreshed it after the last look
        imageList.loadFiles();
        // Only calls after seen are examined, so a refresh triggered by the earlier delete cannot
        // satisfy the wait.
        ApiServer.until(() -> images.names.subList(seen, images.names.size()).contains("refreshDisplay"));
        // Files 9 and 8 share t's month, and 8 and 6 appear once each even though they were
        // already listed.
        assertEquals("H 9 8 H 6", ids(imageList.getGridItems()));
    }

    @Test
    public void theTaskBadgeCountsTheAccountsTasks() throws Exception {
        openUploadDb();
        TaskDao.getInstance().insert(task("/a.pdf", 42L, 1000L, 0)); // uploading
        TaskItem done = task("/b.pdf", 42L, 2000L, 100);
        // State 6 at 100 percent is the done task; the first task keeps the builder's state 2 at 0
        // percent.
        done.setUploadState(6);
        TaskDao.getInstance().insert(done);
        ApiServer.Calls calls = new ApiServer.Calls();
        CloudDiskPresenter presenter = new CloudDiskPresenter();
        presenter.attachView(calls.view(CloudDiskContract.View.class));
        presenter.refreshBadge();
        UiRun.waitUntil(() -> calls.names.contains("updateBadgeCount"));
        // Two tasks belong to the account and one is done, which gives a badge of 1.
        assertEquals(1, calls.waitFor("updateBadgeCount")[0]);
    }

    @Test
    public void aChatsFilesArriveUnderMonthHeadersAndARefreshReplacesThem() throws Exception {
        long t = 1_700_000_000_000L; // mid-November 2023
        ApiServer.Calls calls = new ApiServer.Calls();
        FileListPresenter presenter = new FileListPresenter();
        presenter.attachView(calls.view(FileListContract.View.class));
        api.ok("/chatFile/get", "[{\"msgId\":3,\"sendTime\":" + t + "},{\"msgId\":2,\"sendTime\":" + (t - DAY)
                + "},{\"msgId\":1,\"sendTime\":" + (t - 40 * DAY) + "}]");
        // The last argument, 0, loads a first page; further down, 1 loads a following page.
        presenter.loadChatFiles("42", "1", "3", "7", "0", "0", "0", "0");
        calls.waitFor("refreshDisplay");
        assertEquals("H 3 2 H 1", chatFiles(presenter.getDisplayFiles()));
        // The smallest msgId among the shown files is 1.
        assertEquals(1, presenter.getMinMsgId());

        api.ok("/chatFile/get", "[{\"msgId\":9,\"sendTime\":" + t + "}]");
        presenter.loadChatFiles("42", "1", "3", "7", "0", "0", "0", "1"); // the next page is appended
        calls.waitFor("refreshDisplay");
        // The appended page gets its own month header even though file 9 falls in t's month, the
        // same as file 3.
        assertEquals("H 3 2 H 1 H 9", chatFiles(presenter.getDisplayFiles()));
        presenter.loadChatFiles("42", "1", "3", "7", "0", "0", "0", "0"); // a pull refresh replaces
        calls.waitFor("refreshDisplay");
        // Only the freshly loaded file 9 remains, under one header.
        assertEquals("H 9", chatFiles(presenter.getDisplayFiles()));
    }

    private static String chatFiles(java.util.List<ChatFile> items) {
        StringBuilder s = new StringBuilder();
        for (ChatFile f : items) {
            // Uses the same header rule as ids, keyed on msgId.
            s.append(f.getViewType() == 0 ? "H" : String.valueOf(f.getMsgId())).append(' ');
        }
        return s.toString().trim();
    }

    /** As the main screen does after login; the upload DB of an earlier test in this JVM is gone with its files. */
    private static void openUploadDb() {
        // Clearing the private database field makes init open the database afresh.
        org.robolectric.util.ReflectionHelpers.setField(com.cylavik.im.upload.db.DBClient.getInstance(), "database", null);
        com.cylavik.im.upload.UploadManager.getInstance().init(MainApplication.getInstance());
    }

    /**
     * Builds a 1 KB pdf task in state 2 for the given account; the file name is the path without
     * its leading slash.
     */
    private static TaskItem task(String path, long uid, long createTime, int percent) {
        return new TaskItem.Builder().filePath(path).fileName(path.substring(1)).fileType("pdf").fileSize(1024L)
                .blockLength(1024L).uploadState(2).uid(uid).isPrivate(1).createTime(createTime).percent(percent).build();
    }

    @Test
    public void theUploadListShowsTheAccountsTasksAndMergesProgressIntoOneRedraw() {
        openUploadDb();
        TaskDao.getInstance().insert(task("/a.pdf", 42L, 1000L, 0));
        TaskDao.getInstance().insert(task("/b.pdf", 42L, 2000L, 0));
        // This task belongs to account 43 and must stay out of the list.
        TaskDao.getInstance().insert(task("/c.pdf", 43L, 3000L, 0));
        ApiServer.Calls calls = new ApiServer.Calls();
        UploadStatePresenter presenter = new UploadStatePresenter();
        presenter.attachView(calls.view(UploadStateContract.View.class));
        presenter.loadTasks();
        // Two of the three tasks belong to account 42.
        assertEquals(2, presenter.getTaskItems().size());
        // Newest first: b, created at 2000, comes before a at 1000.
        assertEquals("/b.pdf", presenter.getTaskItems().get(0).getFilePath());

        // Two progress events for task a in quick succession, posted under the same event id.
        LocalEventManager.getInstance().postEvent(268435493, task("/a.pdf", 42L, 1000L, 30));
        LocalEventManager.getInstance().postEvent(268435493, task("/a.pdf", 42L, 1000L, 60));
        // 300 ms of looper time lets the pending redraw run.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Task a, at index 1, takes the later percent, 60.
        assertEquals(60, presenter.getTaskItems().get(1).getPercent());
        // Both updates together produce a single refreshDisplay.
        assertEquals(1, java.util.Collections.frequency(calls.names, "refreshDisplay"));
    }

    /** The device's media store as the picker screens read it: rows answered for the columns asked, by kind (images/video/audio). */
    public static class MediaStoreRows extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            // The second path segment names the kind; for example, external/images/media gives
            // images.
            String kind = uri.getPathSegments().get(1);
            long sec = 1_700_000_000L;
            // Images get three rows in seconds: now, a minute earlier and three days earlier.
            // Every other kind gets one row.
            long[] times = kind.equals("images") ? new long[]{sec, sec - 60, sec - 3 * 86400} : new long[]{sec};
            for (int n = 0; n < times.length; n++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    // Columns are filled by name. _data and _display_name carry the kind and row
                    // index, date_modified carries the row time, and mime_type carries the first
                    // selection argument, or audio/mpeg when there is none. Any other column is
                    // 1000.
                    row[k] = col.equals("_data") ? "/sdcard/" + kind + n : col.equals("date_modified") ? times[n]
                            : col.equals("mime_type") ? (args == null ? "audio/mpeg" : args[0]) : col.equals("_display_name") ? kind + n : (Object) 1000L;
                }
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Waits for initDisplay, then empties the names so the next presenter's wait sees only its own
     * calls.
     */
    private static void shown(ApiServer.Calls calls) throws InterruptedException {
        UiRun.waitUntil(() -> calls.names.contains("initDisplay"));
        calls.waitFor("initDisplay");
        calls.names.clear();
    }

    @Test
    public void theDevicesImagesComeUnderDayHeadersAndItsVideosAndAudiosAsQueried() throws Exception {
        // Registers the provider under the media authority so the presenters' queries reach it.
        org.robolectric.Robolectric.buildContentProvider(MediaStoreRows.class).create("media");
        ApiServer.Calls calls = new ApiServer.Calls();
        MediaImagePresenter images = new MediaImagePresenter();
        images.attachView(calls.view(MediaImageContract.View.class));
        images.loadImages();
        shown(calls);
        StringBuilder s = new StringBuilder();
        for (com.cylavik.im.main.model.entity.MediaImageBean b : images.getImages()) {
            s.append(b.getViewType() == 1 ? "H" : b.getPath().substring(8)).append(' ');
        }
        // The first two images are a minute apart and share a day header; the third, three days
        // older, gets another.
        assertEquals("H images0 images1 H images2", s.toString().trim());
        // The provider supplies seconds, and the bean holds milliseconds: 1,700,000,000 times
        // 1000.
        assertEquals(1_700_000_000_000L, images.getImages().get(0).getDateModified());

        MediaVideoPresenter videos = new MediaVideoPresenter();
        videos.attachView(calls.view(MediaVideoContract.View.class));
        videos.loadVideos();
        shown(calls);
        // The video kind yields the path /sdcard/video0 from the provider.
        assertEquals("/sdcard/video0", videos.getVideos().get(0).getPath());
        MediaAudioPresenter audios = new MediaAudioPresenter();
        audios.attachView(calls.view(MediaAudioContract.View.class));
        audios.loadMedia();
        shown(calls);
        // The audio query returns one row named audio0.
        assertEquals("audio0", audios.getMediaList().get(0).getDisplayName());
    }

    @Test
    public void aFolderListsItsVisibleFoldersBeforeItsFiles() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("media").toFile();
        new java.io.File(dir, "b.txt").createNewFile();
        new java.io.File(dir, ".hidden").createNewFile();
        // The folder contains one plain file, one dot-file and one folder, and the dot-file is
        // left out of the list.
        new java.io.File(dir, "z").mkdir();
        ApiServer.Calls calls = new ApiServer.Calls();
        MediaOthersPresenter others = new MediaOthersPresenter();
        others.attachView(calls.view(MediaOthersContract.View.class));
        others.loadFiles(dir.getPath());
        calls.waitFor("initDisplay");
        assertEquals(2, others.getFiles().size());
        // The folder z comes first, even though b.txt would come first by name.
        assertEquals("z", others.getFiles().get(0).getDisplayName());
        assertEquals("b.txt", others.getFiles().get(1).getDisplayName());

        // A path that does not exist gives an empty list, still followed by initDisplay.
        others.loadFiles(new java.io.File(dir, "missing").getPath());
        calls.waitFor("initDisplay");
        assertEquals(0, others.getFiles().size());
    }

    @Test
    public void aDownloadsStateFollowsTheBytesOnDiskOrItsSavedRecordAndARemovalRestartsIt() throws Exception {
        ApiServer.Calls calls = new ApiServer.Calls();
        DownloadPresenter known = new DownloadPresenter();
        known.attachView(calls.view(com.cylavik.im.main.presenter.contract.fragment.DownloadContract.View.class));
        Bundle args = new Bundle();
        args.putString("file_name", "a.pdf");
        args.putString("file_url", "http://127.0.0.1:1/file/abc");
        // A known length of 10 bytes lets the state follow the size of the file on disk.
        args.putLong("file_length", 10L);
        known.initFromBundle(args);
        java.io.File local = new java.io.File(known.getLocalPath());
        // With 4 of 10 bytes on disk, the state is in progress.
        java.nio.file.Files.write(local.toPath(), new byte[4]);
        known.refreshDownloadState();
        assertEquals(com.cylavik.im.main.utils.Constants.FileState.ING, calls.waitFor("refreshDownViewState")[0]);
        // With all 10 bytes on disk, the state is finished.
        java.nio.file.Files.write(local.toPath(), new byte[10]);
        known.updateFileState();
        assertEquals(com.cylavik.im.main.utils.Constants.FileState.FINISH, known.getFileState());
        // Removing the file sends the state back to START.
        known.removeDownloadedFile();
        known.updateFileState();
        assertEquals(com.cylavik.im.main.utils.Constants.FileState.START, known.getFileState());
        // a forward with no chat picked sends nothing
        known.handleForwardResult(3001, new android.content.Intent().putExtra("conversation_id", new long[0]));
        assertEquals(R.string.send_fail, calls.waitFor("showToast")[0]);

        DownloadPresenter unknown = new DownloadPresenter(); // no length: the saved record decides
        unknown.attachView(calls.view(com.cylavik.im.main.presenter.contract.fragment.DownloadContract.View.class));
        args.putString("file_url", "http://127.0.0.1:1/file/def");
        // A length of 0 means the file size cannot decide, so 3 bytes on disk leave the state at
        // START.
        args.putLong("file_length", 0L);
        unknown.initFromBundle(args);
        java.nio.file.Files.write(new java.io.File(unknown.getLocalPath()).toPath(), new byte[3]);
        unknown.updateFileState();
        assertEquals(com.cylavik.im.main.utils.Constants.FileState.START, unknown.getFileState());
        // Saving state 1 turns the same 3-byte file into FINISH.
        unknown.saveDownloadState(1);
        unknown.updateFileState();
        assertEquals(com.cylavik.im.main.utils.Constants.FileState.FINISH, unknown.getFileState());
    }
}
