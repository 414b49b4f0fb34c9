/*
 * Builds the secret sent with long-connection authentication. init(Context) parses the RSA public
 * key from manifest meta-data into publicKey. getEncryptedToken then RSA-encrypts the
 * MsgSecretUtils message key and returns it as Base64, or returns "". On every path it sets the
 * MsgSecretUtils encrypt flag to match, so message encryption is on only when a non-empty token is
 * returned. init must run first; otherwise publicKey is null and the result is always "".
 */
package com.cylavik.im.model.local.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.cylavik.im.wrapper.util.MsgSecretUtils;
import com.tencent.mars.xlog.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 长连接鉴权的 secret：随机生成的消息 AES 密钥(MsgSecretUtils)用服务端 RSA 公钥加密后 Base64。
 * 公钥是部署配置，取自 manifest 的 meta-data "IM_AUTH_RSA_PUBLIC_KEY"(X.509, Base64)；
 * 没有配置公钥时不带 secret 鉴权，消息不加密。
 */
public class RSAUtils {
    private static final String TAG = "RSAUtils";
    private static final String META_PUBLIC_KEY = "IM_AUTH_RSA_PUBLIC_KEY";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile RSAUtils instance;
    /**
     * Stays null until init parses a key. A missing or unparsable key leaves its earlier value in
     * place.
     */
    private PublicKey publicKey;

    private RSAUtils() {
    }

    public static RSAUtils getInstance() {
        if (instance == null) {
            synchronized (RSAUtils.class) {
                if (instance == null) {
                    instance = new RSAUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 读取 manifest 里配置的公钥
     */
    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // metaData is null when the app declares no meta-data, so the key lookup is guarded
            // instead of calling getString on null.
            String key = meta == null ? null : meta.getString(META_PUBLIC_KEY);
            if (!TextUtils.isEmpty(key)) {
                // Base64.DEFAULT also accepts a key string that contains line breaks. A bad
                // encoding or key spec throws and is caught below.
                publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "read public key failed");
        }
    }

    /**
     * @param useSecret true：带加密后的消息密钥鉴权；false 或没有公钥：返回 ""，消息不加密
     */
    public String getEncryptedToken(boolean useSecret) {
        MsgSecretUtils secretUtils = MsgSecretUtils.getInstance();
        if (!useSecret || publicKey == null) {
            secretUtils.setEncryptEnabled(false);
            return "";
        }
        try {
            // PKCS#1 v1.5 padding limits the plaintext to the key size minus 11 bytes. For a
            // 2048-bit key that is 245 bytes, so the UTF-8 random key must fit within it.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(secretUtils.getOrCreateRandomKey().getBytes(StandardCharsets.UTF_8));
            // The flag is turned on only after doFinal succeeds, so a failed encryption never
            // leaves messages marked as encrypted.
            secretUtils.setEncryptEnabled(true);
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "encrypt secret failed");
            secretUtils.setEncryptEnabled(false);
            return "";
        }
    }
}
