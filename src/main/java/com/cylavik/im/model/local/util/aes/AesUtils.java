/*
 * Encrypts and decrypts strings with AES-CBC. Both the key and the IV come from the caller's key
 * string through createCipher. encrypt and decrypt build a new Cipher on each call and convert the
 * bytes with Base64Encoder. They return null on null input or on any exception, after logging it.
 */
package com.cylavik.im.model.local.util.aes;

import com.tencent.mars.xlog.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC 加解密，密钥和向量由传入的密钥串派生。同一密钥下同一明文总得到同一密文，
 * 所以加密后的 key 可以直接用来查找 sp 里的数据。结果为 Base64 文本。
 */
public class AesUtils {
    private static final String TAG = "AesUtils";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static class Holder {
        private static final AesUtils instance = new AesUtils();
    }

    public static AesUtils getInstance() {
        return Holder.instance;
    }

    private AesUtils() {
    }

    /**
     * @return 密文，加密失败或入参为空时返回 null
     */
    public String encrypt(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, key);
            // PKCS5 padding rounds the data up to a whole 16-byte block. For example, "hello" (5
            // bytes) becomes 16 bytes of ciphertext and 24 Base64 characters.
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64Encoder.encode(encrypted);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "encrypt");
            return null;
        }
    }

    /**
     * @return 明文，解密失败或入参为空时返回 null
     */
    public String decrypt(String key, String content) {
        if (key == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key);
            // Invalid Base64 or a wrong key, which usually fails the padding check, throws here
            // and ends up as null instead of a garbled string.
            byte[] decrypted = cipher.doFinal(Base64Encoder.decode(content));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "decrypt");
            return null;
        }
    }

    /**
     * SHA-256 always gives 32 bytes. Bytes 0–15 become an AES-128 key and bytes 16–31 the IV, so
     * the same key string always yields the same key and IV.
     */
    private Cipher createCipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, keySpec, ivSpec);
        return cipher;
    }
}
