/*
 * Checks that the auth secret is the message key encrypted with an RSA public key read from the
 * app's manifest metadata. It also checks that asking for no secret turns message encryption off.
 * The test makes its own key pair and places the public half in the package info before init reads
 * it. It then decrypts the result with the private half. The two getEncryptedToken calls also flip
 * the shared message-encryption switch read from MsgSecretUtils.
 */
package com.cylavik.im.model.local.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;

import com.cylavik.im.wrapper.util.MsgSecretUtils;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The auth secret is the message AES key, RSA-encrypted with the configured server key. */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

    @Test
    public void secretIsTheMessageKeyEncryptedForTheServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // With PKCS#1 padding a 1024-bit key fits 128 less 11, or 117 bytes of plain data in one
        // block, enough for the message key.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Context context = RuntimeEnvironment.getApplication();
        // Edits the package info Robolectric hands back, so the metadata is there when init reads
        // the application info.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("IM_AUTH_RSA_PUBLIC_KEY",
                Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));

        // This must come after the metadata is set, since init is where the key is read.
        RSAUtils.getInstance().init(context);
        String secret = RSAUtils.getInstance().getEncryptedToken(true);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        // Decrypts with the private half using the same RSA/ECB/PKCS1 transformation; the plain
        // bytes are the key as UTF-8.
        String key = new String(cipher.doFinal(Base64.decode(secret, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        assertEquals(MsgSecretUtils.getInstance().getRandomKey(), key);
        assertTrue(MsgSecretUtils.getInstance().isEncryptEnabled());

        // auth without secret: empty secret, messages not encrypted
        assertEquals("", RSAUtils.getInstance().getEncryptedToken(false));
        assertFalse(MsgSecretUtils.getInstance().isEncryptEnabled());
    }
}
