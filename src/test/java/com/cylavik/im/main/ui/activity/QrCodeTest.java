/*
 * Covers both directions of QR handling. The scanner side hands HmsScan results straight to
 * ScanActivity.onResult, reads the next started intent from its shadow, and checks that the
 * scanner finished. The display side opens QrCodeActivity and decodes the bitmap it shows back
 * into text with QRUtil. It also sends the local refresh broadcast and expects the new content,
 * and checks that the system brightness setting is unchanged after a full lifecycle. setUp
 * initialises the application and grants the camera permission before any scanner is built.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 35 (QR scanning: ScanActivity routes what it read) and 36 (QR display: QrCodeActivity). */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {
    /**
     * The running application, initialised before each test and used to build intents and to reach
     * the content resolver.
     */
    private MainApplication app;

    @Before
    public void setUp() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initialization();
        // Granted before scan() builds the activity, so the scanner sets up as if the user had
        // allowed the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    private ScanActivity scan() {
        return Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class)).setup().get();
    }

    @Test
    public void aScannedGroupLinkOpensTheJoinPageAndClosesTheScanner() {
        ScanActivity scanner = scan();
        // A link with a ggqr parameter is expected to open GroupJoinActivity, passing the whole
        // link unchanged under "qr_code".
        String link = "https://127.0.0.1/q?ggqr=gcb32fea4486a30faz&id=7&time=1";
        scanner.onResult(new HmsScan[]{new HmsScan(link)});
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(GroupJoinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("qr_code"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannedPlainTextIsShownAsTextInTheWebPage() {
        ScanActivity scanner = scan();
        // Text that is not a link goes to WebviewActivity. The raw text travels as "url" and the
        // title is "0xtext".
        scanner.onResult(new HmsScan[]{new HmsScan("just some words")});
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("just some words", next.getStringExtra("url"));
        assertEquals("0xtext", next.getStringExtra("title"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void theShownCodeReadsBackAndARefreshReplacesIt() {
        // The content to show is passed under "extra_qr_info"; decode reads it back from the
        // rendered image rather than from the extra.
        Intent intent = new Intent(app, QrCodeActivity.class).putExtra("extra_qr_info", "empl:1001");
        QrCodeActivity shown = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        assertEquals("empl:1001", decode(shown));

        // The refresh arrives through LocalBroadcastManager, which delivers on the main looper,
        // hence the idle before decoding again.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(QrCodeActivity.REFRESH_ACTION)
                .putExtra(QrCodeActivity.REFRESH_INTENT, "empl:1001:2"));
        ShadowLooper.idleMainLooper();
        assertEquals("empl:1001:2", decode(shown));
    }

    @Test
    public void theDevicesBrightnessIsBackWhenTheCodeCloses() throws Exception {
        // Writes 100 as the system brightness, runs the page through setup and on to destroy, then
        // expects 100 again.
        android.provider.Settings.System.putInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 100);
        Robolectric.buildActivity(QrCodeActivity.class, new Intent(app, QrCodeActivity.class).putExtra("extra_qr_info", "empl:1001"))
                .setup().pause().stop().destroy();
        assertEquals(100, android.provider.Settings.System.getInt(app.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS));
    }

    /**
     * Assumes the image holds a BitmapDrawable; any other drawable would make the cast throw.
     */
    private static String decode(QrCodeActivity shown) {
        ImageView image = shown.findViewById(R.id.iv_empl_qrcode);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return QRUtil.decodeQrCode(bitmap).getText();
    }
}
