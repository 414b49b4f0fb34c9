/*
 * Opens the cloud file preview on a chat's pictures and drives the long-press menu on the shown
 * picture. setUp fills the static picture list the preview reads, starts the preview from a bare
 * activity, and runs the captured intent through UiRun. Each menu test selects one item of the
 * dialog that longPressShownPicture returns and checks the intent that follows. The last test
 * reaches the cloud disk from the workspace route instead.
 */
package com.cylavik.im.main.ui.cloudDisk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.activity.HistoryMsgActivity;
import com.cylavik.im.main.ui.activity.UploadStateActivity;
import com.cylavik.im.main.ui.cloudDisk.fragment.CloudDiskFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.UserFilePhotoFragment;
import com.cylavik.im.main.ui.fragment.FileListFragment;
import com.cylavik.im.model.remote.bean.UserFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Jobs 21, 23 (cloud disk, cloud file preview): a chat's pictures page from the tapped one; the long-press menu leads on (to the disk's folder choice); the workspace's disk. */
@RunWith(RobolectricTestRunner.class)
public class UserFilesPreviewActivityTest {

    private UserFilesPreviewActivity preview;

    /**
     * Every picture has content type 1, 100 by 80 size, and a URL built from its id. The id later
     * shows up as the message id in the history intent.
     */
    private static UserFile picture(int id) {
        UserFile file = new UserFile();
        file.setId(id);
        file.setContentType(1);
        file.setUrl("https://files.example/" + id + ".png");
        file.setWidth(100);
        file.setHeight(80);
        return file;
    }

    @Before
    public void setUp() {
        UiRun.started();
        // as the chat-file list hands its pictures to the preview when one is tapped
        FileListFragment.mImageVideoList = new ArrayList<>();
        FileListFragment.mImageVideoList.add(picture(11));
        FileListFragment.mImageVideoList.add(picture(12));
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The history test reads these values back as conversation id 5 and conversation type 2.
        UserFilesPreviewActivity.startActivity(list, 1, 2, 5L, 1);
        preview = UiRun.start(UserFilesPreviewActivity.class, shadowOf(list).getNextStartedActivity());
    }

    private AlertDialog longPressShownPicture() {
        ViewPager pager = preview.findViewById(R.id.viewpager);
        // The pager must open on index 1, the picture with id 12, which shows it starts from the
        // tapped picture rather than the first one.
        assertEquals(1, pager.getCurrentItem());
        // instantiateItem on an already-populated pager returns the fragment for that page.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(page instanceof UserFilePhotoFragment);
        ImageView photo = page.getView().findViewById(R.id.photo_image_preview);
        photo.setImageDrawable(new ColorDrawable(Color.GRAY)); // as when the picture has loaded
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the touch is still held when the looper
        // runs past the long-press timeout.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // held past the long-press time
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void locatingAPictureOpensTheChatHistoryAtItsMessage() {
        // The menu order the tests rely on is: item 0 locates the message, item 1 forwards it, and
        // item 2 saves it to the disk.
        shadowOf(longPressShownPicture()).clickOnItem(0);
        Intent history = shadowOf(preview).getNextStartedActivity();
        assertEquals(HistoryMsgActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("5", history.getStringExtra("convId"));
        // The message id comes from the shown picture's id, 12, which is passed on as a string.
        assertEquals("12", history.getStringExtra("msgId"));
        assertEquals(2, history.getIntExtra("convType", 0));
    }

    @Test
    public void forwardingAPictureAsksForTheTargetConversation() {
        shadowOf(longPressShownPicture()).clickOnItem(1);
        Intent forward = shadowOf(preview).getNextStartedActivity();
        assertEquals(ForwardMsgActivity.class.getName(), forward.getComponent().getClassName());
        // The forward intent carries -1 as conversation_id.
        assertEquals(-1L, forward.getLongExtra("conversation_id", 0));
    }

    @Test
    public void transferSavingAPictureOpensTheCloudDiskToChooseWhere() {
        shadowOf(longPressShownPicture()).clickOnItem(2);
        Intent choose = shadowOf(preview).getNextStartedActivity();
        assertEquals(ChatFileActivity.class.getName(), choose.getComponent().getClassName());
        ChatFileActivity disk = UiRun.start(ChatFileActivity.class, choose);
        assertEquals(View.VISIBLE, disk.findViewById(R.id.transfer_save_layout).getVisibility());
        // Both the file list and the save button need a non-zero height, so the save bar must not
        // push the list out of view.
        assertTrue(disk.findViewById(R.id.refreshLayout).getHeight() > 0 && disk.findViewById(R.id.transfer_save_btn).getHeight() > 0);
    }

    @Test
    public void theWorkspacesCloudDiskOffersUploadsAndTheTransferList() {
        Activity workspace = Robolectric.buildActivity(Activity.class).setup().get();
        // The cloud_disk route is expected to start ChatFileActivity holding a CloudDiskFragment.
        UiController.handleRoute(workspace, "cloud_disk", "", 0);
        ChatFileActivity disk = UiRun.start(ChatFileActivity.class, shadowOf(workspace).getNextStartedActivity());
        assertTrue(disk.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof CloudDiskFragment);
        UiRun.click(disk.findViewById(R.id.add_img));
        assertEquals(FileManagerActivity.class.getName(), shadowOf(disk).getNextStartedActivity().getComponent().getClassName());
        UiRun.click(disk.findViewById(R.id.iv_right));
        assertEquals(UploadStateActivity.class.getName(), shadowOf(disk).getNextStartedActivity().getComponent().getClassName());
    }
}
