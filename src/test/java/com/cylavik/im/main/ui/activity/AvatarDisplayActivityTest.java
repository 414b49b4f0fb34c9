/*
 * Drives the avatar screen through a full change of picture. The right-hand button opens a popup
 * menu, and its gallery button starts the image grid in head-picking mode and closes the menu. The
 * grid's result starts the crop screen, and the crop's result, a real JPEG in the cache directory,
 * brings up an upload dialog. The test then idles the main looper until that dialog closes and
 * checks the failure toast.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.PopupWindow;

import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.gallery.ui.ImageCropActivity;
import com.cylavik.im.gallery.ui.ImageGridActivity;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;

/** Job 26 (own avatar): the menu picks a photo from the album, the crop's result is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AvatarDisplayActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = UiRun.started();
        // The media and storage permissions are granted before any screen starts, so the gallery
        // path meets permissions already held rather than a request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void anAlbumPhotoIsCroppedThenUploadedAndAFailedUploadIsReported() throws Exception {
        AvatarDisplayActivity avatar = UiRun.start(AvatarDisplayActivity.class,
                new Intent(app, AvatarDisplayActivity.class).putExtra("avatar", "https://img.example/me.png"));
        UiRun.click(avatar.findViewById(R.id.iv_right));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        UiRun.click(menu.getContentView().findViewById(R.id.btn_gallery));
        Intent album = shadowOf(avatar).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("type_head", album.getStringExtra("IMAGEPICKERTYPE"));
        assertFalse(menu.isShowing());

        // The grid's result comes back with code 1004 and an empty intent. Only the start of the
        // crop screen is checked here, not what the grid picked.
        shadowOf(avatar).receiveResult(album, 1004, new Intent());
        Intent crop = shadowOf(avatar).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());

        ImageItem photo = new ImageItem();
        photo.path = app.getCacheDir() + "/me.jpg"; // the crop screen's picture
        try (FileOutputStream out = new FileOutputStream(photo.path)) {
            // A 40x40 bitmap is written as a JPEG at quality 90, so the path holds a real,
            // decodable image file for the upload step to read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<IImageFile> cropped = new ArrayList<>();
        cropped.add(photo);
        // The cropped list goes back under extra_result_items, with the same code 1004. The upload
        // dialog must be showing as soon as this call returns.
        shadowOf(avatar).receiveResult(crop, 1004, new Intent().putExtra("extra_result_items", cropped));
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertTrue(uploading.isShowing());
        // Each check of the condition first idles the main looper, so callbacks posted back from
        // the upload can run and close the dialog.
        ApiServer.until(() -> {
            ShadowLooper.idleMainLooper(); // the upload runs off the main thread
            return !uploading.isShowing();
        }); // the storage host is not there
        // The toast must be the avatar_upload_fail string, so a failed upload is reported and not
        // silently dropped.
        assertEquals(app.getString(R.string.avatar_upload_fail), ShadowToast.getTextOfLatestToast());
    }
}
