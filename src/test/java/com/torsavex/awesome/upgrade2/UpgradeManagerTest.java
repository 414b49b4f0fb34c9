/*
 * Tests UpgradeManager.checkApkValidity, which takes an expected MD5 and a file path and returns a
 * ResultModel with a success flag and a message. The cases are a matching hash given in upper
 * case, a wrong hash, a missing file, and an empty expected hash.
 */
package com.torsavex.awesome.upgrade2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torsavex.awesome.upgrade2.model.ResultModel;
import com.torsavex.awesome.utils.encrypt.MD5Util;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Whether a downloaded package may be installed: it must exist and match the server's MD5.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    /**
     * A fresh manager is built for each test, with the app id and provider authority as given.
     */
    private UpgradeManager manager() {
        return new UpgradeManager.Builder()
                .setAppId(39)
                .setContext(RuntimeEnvironment.getApplication())
                .setProviderAuthorities("com.cylavik.im.main.upgrade")
                .build();
    }

    @Test
    public void packageMatchingTheServerMd5IsValid() throws Exception {
        File apk = File.createTempFile("upgrade", ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("package bytes".getBytes("UTF-8"));
        }
        String md5 = MD5Util.fileMd5(apk.getPath());
        UpgradeManager manager = manager();

        // An upper-case hash still matches, so the comparison ignores case.
        assertTrue(manager.checkApkValidity(md5.toUpperCase(), apk.getPath()).success);
        // A well-formed 32-digit hash that differs from the file's own must fail with a "md5
        // validate failure" message.
        ResultModel wrong = manager.checkApkValidity("0123456789abcdef0123456789abcdef", apk.getPath());
        assertFalse(wrong.success);
        assertTrue(wrong.message.startsWith("md5 validate failure"));
    }

    @Test
    public void missingPackageIsInvalidAndMissingMd5IsAccepted() throws Exception {
        UpgradeManager manager = manager();
        ResultModel missing = manager.checkApkValidity("abc", "/no/such/file.apk");
        assertFalse(missing.success);
        // The file check comes first: the message names the missing file, with its path in braces,
        // and says nothing of the hash.
        assertEquals("local File is not exist {/no/such/file.apk}", missing.message);

        File apk = File.createTempFile("upgrade", ".apk");
        // An empty expected hash is accepted for an existing file, even one that is empty.
        assertTrue(manager.checkApkValidity("", apk.getPath()).success);
    }
}
