/*
 * Writes solid-colour PNGs of chosen sizes into the app's files directory and hands their paths to
 * the compressor singleton. It checks the output list position by position, then reads back the
 * output picture's dimensions without decoding its pixels. The second test counts the compressor's
 * cache folder before and after a failing batch, to see that no copies stay behind.
 */
package com.torsavex.awesome.file.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Compression before an upload (UploadServiceV2 with compression on): large pictures are scaled
 * down to JPEG copies, other files pass unchanged, and one missing file fails the whole batch.
 */
@RunWith(RobolectricTestRunner.class)
// (native graphics' decodeFile needs java.io opened to the class path; the legacy bitmaps keep their sizes)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FileCompressorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a bitmap of the given size, fills it with blue and saves it as a lossless PNG under
     * the given name; the file is returned so its path can be used.
     */
    private File picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void largePictureIsScaledDownAndOtherFilesPass() throws Exception {
        // 4000 by 3000 comes back as 2000 by 1500, each side halved. The empty PDF keeps its own
        // path at index 1, so output order follows input order.
        File photo = picture("photo.png", 4000, 3000);
        File doc = new File(context.getFilesDir(), "terms.pdf");
        new FileOutputStream(doc).close();

        List<String> out = FileCompressor.getInstance(context).compressImages(
                Arrays.asList(photo.getPath(), doc.getPath()));

        assertEquals(doc.getPath(), out.get(1));
        assertTrue(out.get(0), out.get(0).contains("compress"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size fields are filled in.
        BitmapFactory.decodeFile(out.get(0), size);
        assertEquals(2000, size.outWidth);
        assertEquals(1500, size.outHeight);
    }

    @Test
    public void oneMissingFileFailsTheBatchAndDropsItsCopies() throws Exception {
        File photo = picture("a.png", 2000, 3000);
        File cacheDir = com.torsavex.awesome.file.compress.util.FileHelper.getCacheDir(context, "compress");
        int before = cacheDir.list().length;

        // The second path names a file that was never written. The whole call returns null, and
        // the folder's file count must equal the count taken before.
        assertNull(FileCompressor.getInstance(context).compressImages(
                Arrays.asList(photo.getPath(), new File(context.getFilesDir(), "gone.jpg").getPath())));

        assertEquals(before, cacheDir.list().length);
    }
}
