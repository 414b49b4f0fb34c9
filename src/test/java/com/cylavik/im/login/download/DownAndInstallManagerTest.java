package com.cylavik.im.login.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app download: one completion receiver waits per download, and a later download gets its own. */
@RunWith(RobolectricTestRunner.class)
public class DownAndInstallManagerTest {

    private static final Intent COMPLETE = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

    @Test
    public void aRetriedDownloadLeavesOneReceiverAndALaterDownloadGetsOne() {
        Application app = RuntimeEnvironment.getApplication();
        DownAndInstallManager.startDownLoad(app, "https://apps.example/vg.apk");
        DownAndInstallManager.startDownLoad(app, "https://apps.example/vg.apk");
        assertEquals(1, shadowOf(app).getReceiversForIntent(COMPLETE).size());

        // a finished download (one the manager no longer knows) lets its receiver go
        app.sendBroadcast(new Intent(COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(app).getReceiversForIntent(COMPLETE).size());

        DownAndInstallManager.startDownLoad(app, "https://apps.example/vg.apk");
        assertEquals(1, shadowOf(app).getReceiversForIntent(COMPLETE).size());
    }
}
