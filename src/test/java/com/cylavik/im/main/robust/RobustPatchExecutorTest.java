package com.cylavik.im.main.robust;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cylavik.im.main.robust.util.PatchCacheUtils;
import com.cylavik.im.main.ui.UiRun;
import com.meituan.robust.PatchExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Hot fix: a downloaded patch is loaded, and its version is kept as the one installed. */
@RunWith(RobolectricTestRunner.class)
public class RobustPatchExecutorTest {

    @Test
    public void aPatchThatIsNotAppliedLeavesTheInstalledVersion() throws Exception {
        Application app = UiRun.agreedAndLoggedIn();
        File patch = new File(Config.getPatchPath());
        patch.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(patch)) {
            out.write(new byte[]{1, 2, 3});
        }
        RobustPatchExecutor.loadPatch(app, "3"); // the patch runtime here applies no patch code
        UiRun.threadsEnded(thread -> thread instanceof PatchExecutor);
        assertEquals(0, PatchCacheUtils.getInstance().getPatchVersion());
    }
}
