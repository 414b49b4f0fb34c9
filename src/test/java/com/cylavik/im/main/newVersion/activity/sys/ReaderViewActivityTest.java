/*
 * Runs ReaderViewActivity under Robolectric on two small files written into the app's files
 * directory, and checks which view it shows for each. Both files hold the same three bytes, so
 * only their names differ. The ".jpg" must show the image view and hide the reader view. The
 * ".docx" must hide the image view and start another activity with a VIEW intent whose data is a
 * content URI.
 */
package com.cylavik.im.main.newVersion.activity.sys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** File viewer: an image is shown in the image view; a file the reader can't show is handed to another app. */
@RunWith(RobolectricTestRunner.class)
public class ReaderViewActivityTest {

    /**
     * Each test starts as the splash screen would after the privacy terms are agreed, with the
     * application initialized before any activity is built.
     */
    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    /**
     * Writes three bytes so the file exists and is not empty; they form no real image or document.
     * The path and name then go in a Bundle passed as the "bundle" extra.
     */
    private ReaderViewActivity open(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        Bundle b = new Bundle();
        b.putString("filePath", file.getPath());
        b.putString("name", file.getName());
        Intent intent = new Intent(MainApplication.getInstance(), ReaderViewActivity.class).putExtra("bundle", b);
        return Robolectric.buildActivity(ReaderViewActivity.class, intent).setup().get();
    }

    @Test
    public void imageIsShownInPlaceAndOtherFilesGoToAnotherApp() throws Exception {
        File dir = MainApplication.getInstance().getFilesDir();
        ReaderViewActivity image = open(new File(dir, "scan.jpg"));
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.readerView).getVisibility());

        ReaderViewActivity doc = open(new File(dir, "plan.docx"));
        assertEquals(View.GONE, doc.findViewById(R.id.iv_img).getVisibility());
        // The intent the ".docx" open started; the scheme "content" shows the file is handed over
        // through a content URI, not a plain file path.
        Intent handOff = shadowOf(doc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handOff.getAction());
        assertEquals("content", handOff.getData().getScheme());
    }
}
