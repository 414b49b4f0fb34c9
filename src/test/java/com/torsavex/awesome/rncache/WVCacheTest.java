package com.torsavex.awesome.rncache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.torsavex.beetle.mp.brl.rn.base.GRNOfflineCallback;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.galaxy.common.base.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WVCacheTest {

    @Test
    public void cachedPackageBundlesReachTheRnBundleListAndLoadFromFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Common.getInstance().initialize(new Common.Configuration(app));
        File packageDir = new File(new File(app.getFilesDir(), WVCache.CACHE_DIR_NAME), "mall");
        packageDir.mkdirs();
        write(new File(packageDir, "index.android.bundle"), "var a = 1;");
        write(new File(packageDir, WVCache.PROJECT_JSON),
                "{\"bundleData\":[{\"bundleName\":\"MallHome\",\"fileName\":\"index.android.bundle\"}]}");

        WVCache.getInstance().init(new Config.Builder(app).offlineCallback(new GRNOfflineCallback()).build());

        assertEquals(new File(packageDir, "index.android.bundle").getAbsolutePath(),
                WVCache.getInstance().loadBundleContent("MallHome"));
        GRNBundleInfo info = GRNBundleManager.getInstance().getPackageInfoMap().get("MallHome");
        assertEquals("index.android.bundle", info.getLunaFileName());
        assertEquals("mall", info.getLunaPackageName());
        assertNull(WVCache.getInstance().loadBundleContent("Unknown"));

        WVCache.getInstance().clearCache();
        assertNull(WVCache.getInstance().loadBundleContent("MallHome"));
        assertTrue(!packageDir.exists());
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
