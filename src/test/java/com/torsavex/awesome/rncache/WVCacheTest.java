/*
 * Tests WVCache, the offline bundle cache. Packages live as folders under WVCache.CACHE_DIR_NAME
 * in the files directory, and each folder holds a PROJECT_JSON that maps bundle names to files.
 * The first test writes such a folder by hand; init then enters it into GRNBundleManager's package
 * map, loadBundleContent returns the file's path, and clearCache removes both. The second test
 * feeds a zipped package through PackageDownloadListener, which checks its MD5, puts it in place,
 * records the version and hands bundles to the preload callback. The third test shows that a
 * second request for a package already downloading is turned away.
 */
package com.torsavex.awesome.rncache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torsavex.awesome.rncache.bundle_preload.PreloadBundle;
import com.torsavex.awesome.rncache.download.PackageDownloadListener;
import com.torsavex.awesome.rncache.download.WVCacheDownloader;
import com.torsavex.awesome.rncache.remote.model.Package;
import com.torsavex.beetle.mp.brl.rn.base.GRNOfflineCallback;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.galaxy.common.base.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WVCacheTest {

    @Test
    public void cachedPackageBundlesReachTheRnBundleListAndLoadFromFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Common is set up before WVCache.init in every test, so each test works on its own
        // whatever the order.
        Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        // The folder name "mall" becomes the bundle's package name.
        File packageDir = new File(new File(app.getFilesDir(), WVCache.CACHE_DIR_NAME), "mall");
        packageDir.mkdirs();
        write(new File(packageDir, "index.android.bundle"), "var a = 1;");
        // PROJECT_JSON maps the bundle name MallHome to the file written just above.
        write(new File(packageDir, WVCache.PROJECT_JSON),
                "{\"bundleData\":[{\"bundleName\":\"MallHome\",\"fileName\":\"index.android.bundle\"}]}");

        // init runs after the files exist, so the cache finds the folder when it starts.
        WVCache.getInstance().init(new Config.Builder(app).offlineCallback(new GRNOfflineCallback()).build());

        // loadBundleContent returns the absolute path of the bundle file, not its text.
        assertEquals(new File(packageDir, "index.android.bundle").getAbsolutePath(),
                WVCache.getInstance().loadBundleContent("MallHome"));
        GRNBundleInfo info = GRNBundleManager.getInstance().getPackageInfoMap().get("MallHome");
        assertEquals("index.android.bundle", info.getLunaFileName());
        assertEquals("mall", info.getLunaPackageName());
        // An unknown bundle name gives null.
        assertNull(WVCache.getInstance().loadBundleContent("Unknown"));

        // After clearCache, the bundle is no longer found and the folder is deleted.
        WVCache.getInstance().clearCache();
        assertNull(WVCache.getInstance().loadBundleContent("MallHome"));
        assertTrue(!packageDir.exists());
    }

    @Test
    public void downloadedPackageReplacesTheFolderAndIsRecordedAndPreloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        List<PreloadBundle> preloaded = new ArrayList<>();
        // The preload callback collects every PreloadBundle list it is given.
        WVCache.getInstance().init(new Config.Builder(app).staticMode(true)
                .offlineCallback(new GRNOfflineCallback()).bundlePreloadCallback(preloaded::addAll).build());
        // The zip, built in the temporary cache directory, holds a PROJECT_JSON naming main.bundle
        // and the bundle file itself.
        File zip = new File(WVCache.getTmpCacheDir(), "ucenter.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(WVCache.PROJECT_JSON));
            out.write("{\"bundleData\":[{\"bundleName\":\"ucenter_taro\",\"fileName\":\"main.bundle\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("main.bundle"));
            out.write("var u = 2;".getBytes(StandardCharsets.UTF_8));
        }
        Package remote = new Package("ucenter", "1.10", Package.STATUS_ENABLE);
        remote.url = "https://cdn.example/ucenter.zip";
        // The hash the listener checks against is the lowercase hex MD5 of the zip's bytes.
        remote.url_hash = md5(zip);

        PackageDownloadListener listener = new PackageDownloadListener(remote);
        // A package with the same name and version but no url_hash is refused.
        assertFalse(listener.handleFile(new Package("ucenter", "1.10", 1), zip.getAbsolutePath()));
        assertTrue(listener.handleFile(remote, zip.getAbsolutePath()));
        // Finishing the download puts the package in place, records its version and preloads its
        // bundles, as the assertions below check.
        listener.onDownloadFinish(remote, zip.getAbsolutePath());

        // The bundle lies in a folder named after the package, "ucenter".
        assertTrue(WVCache.getInstance().loadBundleContent("ucenter_taro").endsWith("ucenter/main.bundle"));
        assertEquals("1.10", GRNBundleManager.getInstance().getPackageInfoMap().get("ucenter_taro").getLunaPackageVersion());
        assertEquals(1, preloaded.size());
        // One bundle is handed to preload, and its scene is "packageSuccess".
        assertEquals("packageSuccess", preloaded.get(0).getScene());
        // Versions compare by number: 1.9 is older than the 1.10 in use, 1.11 newer.
        assertFalse(WVCacheDownloader.getInstance().isNewerVersion(new Package("ucenter", "1.9", 1)));
        assertTrue(WVCacheDownloader.getInstance().isNewerVersion(new Package("ucenter", "1.11", 1)));
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so an MD5 gives 32 characters, the form
     * url_hash is compared in.
     */
    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(java.nio.file.Files.readAllBytes(file.toPath()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /**
     * Writes the text as UTF-8, replacing any earlier content of the file.
     */
    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aPackageStillDownloadingIsNotDownloadedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        WVCache.getInstance().init(new Config.Builder(app).staticMode(true).build());
        // The downloader is made ready before any download is added.
        WVCacheDownloader.getInstance().ensureHandler();
        Package remote = new Package("mallhome", "3.0", Package.STATUS_ENABLE);
        remote.url = "http://127.0.0.1:9/mallhome.zip";
        List<String> second = new ArrayList<>();

        // The first request passes no callback.
        WVCacheDownloader.getInstance().addDownload(remote, false, null);
        // the same package again while the first download runs (as a poll and a retry may ask)
        WVCacheDownloader.getInstance().addDownload(remote, false,
                new com.torsavex.awesome.rncache.remote.TagPackageUtil.OnTagResultCallback() {
                    @Override
                    public void onTagResult(String version) {
                        second.add(version);
                    }

                    @Override
                    public void onError(String message) {
                        second.add(message);
                    }
                });

        // The second callback must have been called exactly once before addDownload returned,
        // since nothing waits between the call and these checks, and its message must end in
        // "ignore".
        assertEquals(1, second.size());
        assertTrue(second.get(0), second.get(0).endsWith("ignore"));
    }
}
